/*
 * Callback for ColorPickerDialog results, one form without and one with a chosen colour.
 */
package alsavia.huiswerk.lib;

public interface ResultHandler {
  void handleResult(ColorPickerDialog aField);

  void handleResult(ColorPickerDialog aField, int aColor);
}
