/*
 * Enum with one constant, datum, whose name() returns the string datum.
 */
package alsavia.huiswerk.lib;

public enum DateColumn
{
  datum
}
