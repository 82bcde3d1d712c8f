/*
 * Holds the menu identifiers as int compile-time constants, with no state or methods. The
 * seventeen values are distinct, fill 2131689472 through 2131689488 in the alphabetical order of
 * the names, and all lie above every value in LayoutIds.
 */
package alsavia.huiswerk.lib;

/**
 * Menu resources as integers
 */
public final class MenuIds
{
  public static final int menu_edit = 2131689479;
  public static final int homework_list = 2131689473;
  /**
   * homework_day is the smallest value, 2131689472, one below homework_list, because its name
   * sorts first alphabetically.
   */
  public static final int homework_day = 2131689472;
  public static final int menu_edit_no_delete = 2131689480;
  public static final int menu_file_dialog = 2131689481;
  public static final int menu_klassen = 2131689483;
  public static final int menu_cijfersets = 2131689478;
  public static final int menu_schoolurl = 2131689486;
  public static final int menu_roosters = 2131689484;
  public static final int menu_roosterwijzigingen = 2131689485;
  public static final int homework_list_notts = 2131689474;
  public static final int menu_vakken = 2131689488;
  public static final int menu_file_dialog_no_new = 2131689482;
  public static final int menu_vakantie = 2131689487;
  public static final int menu_cijferlist = 2131689477;
  public static final int homework_week = 2131689476;
  public static final int homework_list_ttsoff = 2131689475;
}
