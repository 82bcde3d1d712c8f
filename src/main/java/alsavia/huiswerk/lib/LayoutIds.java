/*
 * Holds the layout identifiers as int constants in one final class, so other code can name a
 * layout by a readable field instead of a raw number. The class has no state and no methods, and
 * every field is a public static final compile-time constant. The Java language copies such a
 * constant into the code that reads it, so a changed value reaches that code only when it is
 * rebuilt. The hundred values are distinct and together fill 2130903040 through 2130903139 with no
 * gap.
 */
package alsavia.huiswerk.lib;

/**
 * Layout resources as integers
 */
public final class LayoutIds
{
  /**
   * The numbers rise with the alphabetical order of the names, not with their order in this file:
   * cijferlist is 2130903065 because backuprestore, just before it alphabetically, is 2130903064,
   * and cijferlistrow follows at 2130903066.
   */
  public static final int cijferlist = 2130903065;
  public static final int roosterdag = 2130903102;
  public static final int edituren = 2130903083;
  public static final int huiswerklist = 2130903091;
  public static final int pro = 2130903101;
  public static final int backuprestore = 2130903064;
  public static final int dial_or_whatsapp = 2130903071;
  public static final int roosters = 2130903105;
  public static final int whatsnew = 2130903124;
  /**
   * action_menu_item, at 2130903062, comes directly after the abc_ entries, which run from
   * 2130903040 to 2130903061, and ambilwarna_dialog comes next at 2130903063.
   */
  public static final int action_menu_item = 2130903062;
  public static final int vakken = 2130903122;
  public static final int spinner_layout = 2130903116;
  public static final int roosterwijzigingen = 2130903112;
  public static final int prefchecklayout = 2130903098;
  public static final int handleiding = 2130903089;
  public static final int file_dialog_row = 2130903088;
  public static final int toetslist_fragment = 2130903119;
  public static final int editvak = 2130903084;
  public static final int huiswerklist_fragment = 2130903092;

  public static final int ambilwarna_dialog = 2130903063;
  public static final int main = 2130903096;
  public static final int mainmenu = 2130903097;
  public static final int preflayout = 2130903100;
  public static final int editroosterwijziging = 2130903082;
  public static final int editroosteruur = 2130903077;
  public static final int widgetbaseweekscroll = 2130903126;
  public static final int huiswerkmain = 2130903095;
  public static final int huiswerklistgroup = 2130903093;
  public static final int editrooster = 2130903076;
  public static final int huiswerkfoto = 2130903090;
  public static final int roostersrow = 2130903106;
  public static final int drawer_list_item = 2130903072;
  public static final int editcijfergewenst = 2130903074;
  public static final int editcijfer = 2130903073;
  public static final int edithuiswerk = 2130903075;
  public static final int cijfersets = 2130903068;
  public static final int empty = 2130903086;
  public static final int widgetbase = 2130903125;
  public static final int roosterwijzigingenrow = 2130903113;
  public static final int preference_toolbar = 2130903099;
  public static final int cijfersetrow = 2130903067;
  public static final int widgetnolicense = 2130903131;
  public static final int editvakantie = 2130903085;
  public static final int cijfervaklist = 2130903069;
  /**
   * The twenty-two abc_ fields take 2130903040 through 2130903061 in the order they are written
   * here, which is also their alphabetical order.
   */
  public static final int abc_action_bar_title_item = 2130903040;
  public static final int abc_action_bar_up_container = 2130903041;
  public static final int abc_action_bar_view_list_nav_layout = 2130903042;
  public static final int abc_action_menu_item_layout = 2130903043;
  public static final int abc_action_menu_layout = 2130903044;
  public static final int abc_action_mode_bar = 2130903045;
  public static final int abc_action_mode_close_item_material = 2130903046;
  public static final int abc_activity_chooser_view = 2130903047;
  public static final int abc_activity_chooser_view_list_item = 2130903048;
  public static final int abc_expanded_menu_layout = 2130903049;
  public static final int abc_list_menu_item_checkbox = 2130903050;
  public static final int abc_list_menu_item_icon = 2130903051;
  public static final int abc_list_menu_item_layout = 2130903052;
  public static final int abc_list_menu_item_radio = 2130903053;
  public static final int abc_popup_menu_item_layout = 2130903054;
  public static final int abc_screen_content_include = 2130903055;
  public static final int abc_screen_simple = 2130903056;
  public static final int abc_screen_simple_overlay_action_mode = 2130903057;
  public static final int abc_screen_toolbar = 2130903058;
  public static final int abc_search_dropdown_item_icons_2line = 2130903059;
  public static final int abc_search_view = 2130903060;
  public static final int abc_simple_dropdown_hint = 2130903061;
  /**
   * support_simple_spinner_dropdown_item is 2130903117, between spinner_layout at 2130903116 and
   * toetslist at 2130903118, so it sits in the same alphabetical sequence as the other names even
   * though it is written with the abc_ block.
   */
  public static final int support_simple_spinner_dropdown_item = 2130903117;

  /**
   * The fields below are not grouped by value either: widgettimetableweek, the largest value at
   * 2130903139, appears between cijferlistrow and editroosterweekcelleeg.
   */
  public static final int widgethuiswerkline = 2130903129;
  public static final int widgettimetabledag = 2130903132;
  public static final int cijferlistrow = 2130903066;
  public static final int widgettimetableweek = 2130903139;
  public static final int editroosterweekcelleeg = 2130903080;
  public static final int roosterdagrowleeg = 2130903104;
  public static final int widgettimetablekop = 2130903136;
  public static final int editroosterweek = 2130903078;
  public static final int roosterweekcel = 2130903108;
  public static final int roosterweekcelleeg = 2130903109;
  public static final int toetslist = 2130903118;
  public static final int widgettimetableline1 = 2130903137;
  public static final int editroosterweekcel = 2130903079;
  public static final int roosterdagrow = 2130903103;
  public static final int roosterweek = 2130903107;
  public static final int widgettimetableline2 = 2130903138;
  public static final int widgettimetabledaguur = 2130903134;
  public static final int editroosterweekkop = 2130903081;
  public static final int cijfervaklistrow = 2130903070;
  public static final int vakkenrow = 2130903123;
  public static final int widgethuiswerkkop = 2130903128;
  public static final int widgettimetabledagvakantie = 2130903135;
  public static final int roosterweekcelvakantie = 2130903110;
  public static final int vakantielist = 2130903120;
  public static final int huiswerklistrow = 2130903094;
  public static final int widgethuiswerkgeen = 2130903127;
  public static final int widgettimetabledagkop = 2130903133;
  public static final int roosterweekkop = 2130903111;
  public static final int file_dialog_main = 2130903087;
  public static final int widgethuiswerklinesmall = 2130903130;
  public static final int schoolurl = 2130903114;
  public static final int sendlogcat = 2130903115;
  /**
   * vakantielistrow, at 2130903121, follows vakantielist at 2130903120. A value reused by two
   * fields would make those two names impossible to tell apart for any code that compares ids, so
   * a new field needs a number that no other field here uses.
   */
  public static final int vakantielistrow = 2130903121;
}
