package alsavia.huiswerk.lib;

/**
 * Sorteren op naam
 */
public enum SortKey {
    /**
     * The only key defined; its name() is the string "naam".
     */
    naam
}
