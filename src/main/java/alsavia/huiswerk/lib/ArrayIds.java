/*
 * Declares 24 named int constants whose values run without a gap from 2131623936 to 2131623959 in
 * declaration order, so no two names share a value.
 */
package alsavia.huiswerk.lib;

@SuppressWarnings("javadoc")
public final class ArrayIds {
    /**
     * These are static final ints with literal values, which makes them compile-time constants
     * copied into each class that reads them. A changed value reaches such a class only once it is
     * recompiled.
     */
    public static final int action_list = 2131623936;
    public static final int action_list_old = 2131623937;
    public static final int action_list_free = 2131623938;
    public static final int action_list_free_old = 2131623939;
    /**
     * From here on, each _list name is followed by its _values_list partner, one higher:
     * appmode_list is 2131623940 and appmode_values_list is 2131623941.
     */
    public static final int appmode_list = 2131623940;
    public static final int appmode_values_list = 2131623941;
    public static final int numdays_list = 2131623942;
    public static final int numdays_values_list = 2131623943;
    public static final int numhours_list = 2131623944;
    public static final int numhours_values_list = 2131623945;
    public static final int language_list = 2131623946;
    public static final int language_values_list = 2131623947;
    public static final int tttype_list = 2131623948;
    public static final int tttype_values_list = 2131623949;
    public static final int start_list = 2131623950;
    public static final int start_values_list = 2131623951;
    public static final int numrotating_list = 2131623952;
    public static final int numrotating_values_list = 2131623953;
    public static final int theme_list = 2131623954;
    public static final int theme_values_list = 2131623955;
    public static final int themewidget_list = 2131623956;
    public static final int themewidget_values_list = 2131623957;
    public static final int firstlesson_list = 2131623958;
    public static final int firstlesson_values_list = 2131623959;

}
