/*
 * Enum with one constant, datum; valueOf accepts only that exact name.
 */
package alsavia.huiswerk.lib;

public enum DateSortKey
{
  datum
}
