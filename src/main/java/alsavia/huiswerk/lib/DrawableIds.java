/*
 * Declares 223 named int constants and nothing else. Their values fill 2130837504 to 2130837726
 * with no gap or repeat: 2130837726 - 2130837504 + 1 = 223, and each integer in that range appears
 * on exactly one line. Across the whole class the values rise in the character-code order of the
 * names, from abc_ab_share_pack_mtrl_alpha to wissen_menu, though the lines are not written in
 * that order. A new constant therefore needs a value outside that range to stay distinct.
 */
package alsavia.huiswerk.lib;

@SuppressWarnings("javadoc")
public final class DrawableIds {
    /**
     * The lines from here to whatsnew_small are sorted by value among themselves, but their values
     * interleave with the later block. backup_large (2130837566) and backup_small (2130837567) sit
     * between ambilwarna_target (2130837565) and book (2130837568).
     */
    public static final int backup_large = 2130837566;
    public static final int backup_small = 2130837567;
    /**
     * In each _large/_small pair the _large name is one lower, as with classes_large (2130837583)
     * and classes_small (2130837584). The same holds for backup, grades, help, holiday, homework,
     * hours, internet, settings, subjects, temptimetable, timetable and whatsnew.
     */
    public static final int classes_large = 2130837583;
    public static final int classes_small = 2130837584;
    public static final int drawer_shadow = 2130837614;
    public static final int examstab = 2130837618;
    public static final int file = 2130837620;
    public static final int folder = 2130837621;
    public static final int grades_large = 2130837623;
    public static final int grades_small = 2130837624;
    /**
     * Each _done name is one above its base name: grid_huiswerk is 2130837625 and
     * grid_huiswerk_done is 2130837626. grid_toets, roosterhuiswerk and roostertoets follow the
     * same step.
     */
    public static final int grid_huiswerk = 2130837625;
    public static final int grid_huiswerk_done = 2130837626;
    public static final int grid_toets = 2130837627;
    public static final int grid_toets_done = 2130837628;
    public static final int help_large = 2130837630;
    public static final int help_small = 2130837631;
    public static final int holiday_large = 2130837632;
    public static final int holiday_small = 2130837633;
    public static final int homework_large = 2130837634;
    public static final int homework_small = 2130837635;
    /**
     * homeworktab (2130837636) comes after homework_large and homework_small because the
     * underscore (code 95) sorts before the letter t. hours_large then follows at 2130837637.
     */
    public static final int homeworktab = 2130837636;
    public static final int hours_large = 2130837637;
    public static final int hours_small = 2130837638;
    /**
     * icon (2130837644) is lower than icon_add (2130837645) because a name that is a prefix of
     * another sorts first. icon_menu, at 2130837646 and declared much later, fills the gap before
     * icon_notify (2130837647).
     */
    public static final int icon = 2130837644;
    public static final int icon_add = 2130837645;
    public static final int icon_notify = 2130837647;
    public static final int internet_large = 2130837649;
    public static final int internet_small = 2130837650;
    public static final int menubackgrounddrop = 2130837654;
    public static final int menubackgroundselected = 2130837655;
    /**
     * roostercamera (2130837668) and roosterdagtab (2130837669) are adjacent in value even though
     * they are declared far apart.
     */
    public static final int roostercamera = 2130837668;
    public static final int roosterhuiswerk = 2130837670;
    public static final int roosterhuiswerk_done = 2130837671;
    public static final int roostertoets = 2130837672;
    public static final int roostertoets_done = 2130837673;
    public static final int settings_large = 2130837677;
    public static final int settings_small = 2130837678;
    public static final int subjects_large = 2130837683;
    public static final int subjects_small = 2130837684;
    public static final int temptimetable_large = 2130837701;
    public static final int temptimetable_small = 2130837702;
    public static final int timetable_large = 2130837703;
    public static final int timetable_small = 2130837704;
    public static final int whatsnew_large = 2130837715;
    public static final int whatsnew_small = 2130837716;

    /**
     * The abc_ names hold the lowest values, from 2130837504 here to abc_textfield_search_material
     * at 2130837558, in line order with no other name between them.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;

    public static final int abc_btn_check_material = 2130837505;
    /**
     * The _to_on_ names sort after abc_btn_check_material because m comes before t, giving
     * 2130837505, 2130837506 and 2130837507 in that order.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2130837506;
    public static final int abc_btn_check_to_on_mtrl_015 = 2130837507;

    public static final int abc_btn_default_mtrl_shape = 2130837508;
    public static final int abc_btn_radio_material = 2130837509;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2130837510;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2130837511;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837512;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837513;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837514;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837515;
    public static final int abc_cab_background_internal_bg = 2130837516;
    public static final int abc_cab_background_top_material = 2130837517;

    /**
     * This follows abc_cab_background_top_material (2130837517) at 2130837518 because, after
     * top_m, the letter a sorts before t.
     */
    public static final int abc_cab_background_top_mtrl_alpha = 2130837518;

    public static final int abc_edit_text_material = 2130837519;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837520;
    public static final int abc_ic_clear_mtrl_alpha = 2130837521;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837522;
    public static final int abc_ic_go_search_api_mtrl_alpha = 2130837523;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837524;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2130837525;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837526;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837527;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837528;
    public static final int abc_ic_menu_share_mtrl_alpha = 2130837529;
    public static final int abc_ic_search_api_mtrl_alpha = 2130837530;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837531;
    public static final int abc_item_background_holo_dark = 2130837532;
    public static final int abc_item_background_holo_light = 2130837533;
    /**
     * The abc_list_ names fill 2130837534 to 2130837544. Each _holo_dark name is one below its
     * _holo_light partner, as with abc_list_pressed_holo_dark (2130837537) and
     * abc_list_pressed_holo_light (2130837538).
     */
    public static final int abc_list_divider_mtrl_alpha = 2130837534;
    public static final int abc_list_focused_holo = 2130837535;
    public static final int abc_list_longpressed_holo = 2130837536;
    public static final int abc_list_pressed_holo_dark = 2130837537;
    public static final int abc_list_pressed_holo_light = 2130837538;
    public static final int abc_list_selector_background_transition_holo_dark = 2130837539;
    public static final int abc_list_selector_background_transition_holo_light = 2130837540;
    public static final int abc_list_selector_disabled_holo_dark = 2130837541;
    public static final int abc_list_selector_disabled_holo_light = 2130837542;
    public static final int abc_list_selector_holo_dark = 2130837543;
    public static final int abc_list_selector_holo_light = 2130837544;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837545;
    public static final int abc_popup_background_mtrl_mult = 2130837546;
    public static final int abc_ratingbar_full_material = 2130837547;
    public static final int abc_spinner_mtrl_am_alpha = 2130837548;
    public static final int abc_spinner_textfield_background_material = 2130837549;
    public static final int abc_switch_thumb_material = 2130837550;
    public static final int abc_switch_track_mtrl_alpha = 2130837551;
    public static final int abc_tab_indicator_material = 2130837552;
    public static final int abc_tab_indicator_mtrl_alpha = 2130837553;
    public static final int abc_textfield_activated_mtrl_alpha = 2130837554;
    public static final int abc_textfield_default_mtrl_alpha = 2130837555;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2130837556;
    public static final int abc_textfield_search_default_mtrl_alpha = 2130837557;
    public static final int abc_textfield_search_material = 2130837558;

    /**
     * From achteruit at 2130837559, one above the last abc_ value, the values rise line by line
     * and skip those held by the first block, so book follows ambilwarna_target with a step of
     * three.
     */
    public static final int achteruit = 2130837559;
    public static final int alarm = 2130837560;
    public static final int ambilwarna_arrow_down = 2130837561;
    public static final int ambilwarna_arrow_right = 2130837562;
    public static final int ambilwarna_cursor = 2130837563;
    public static final int ambilwarna_hue = 2130837564;
    public static final int ambilwarna_target = 2130837565;
    public static final int book = 2130837568;
    public static final int btn_check_off = 2130837569;
    public static final int btn_check_on = 2130837570;
    public static final int buttonclear = 2130837571;
    public static final int buttonclear_pressed = 2130837572;
    public static final int buttonclear_unpressed = 2130837573;
    public static final int calendar_menu = 2130837574;
    public static final int camera = 2130837575;
    /**
     * cast_ic_notification_0, _1 and _2 take 2130837576 to 2130837578, then _connecting takes
     * 2130837579 and _on takes 2130837580, since digits sort before letters.
     */
    public static final int cast_ic_notification_0 = 2130837576;
    public static final int cast_ic_notification_1 = 2130837577;
    public static final int cast_ic_notification_2 = 2130837578;
    public static final int cast_ic_notification_connecting = 2130837579;
    public static final int cast_ic_notification_on = 2130837580;
    public static final int check = 2130837581;
    public static final int checkbutton = 2130837582;
    public static final int common_full_open_on_phone = 2130837585;
    public static final int common_ic_googleplayservices = 2130837586;
    /**
     * The 24 common_signin_btn_ names fill 2130837587 to 2130837610: twelve _icon_ names, then
     * twelve _text_ names, each block sorted by the rest of the name.
     */
    public static final int common_signin_btn_icon_dark = 2130837587;
    public static final int common_signin_btn_icon_disabled_dark = 2130837588;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837589;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837590;
    public static final int common_signin_btn_icon_disabled_light = 2130837591;
    public static final int common_signin_btn_icon_focus_dark = 2130837592;
    public static final int common_signin_btn_icon_focus_light = 2130837593;
    public static final int common_signin_btn_icon_light = 2130837594;
    public static final int common_signin_btn_icon_normal_dark = 2130837595;
    public static final int common_signin_btn_icon_normal_light = 2130837596;
    public static final int common_signin_btn_icon_pressed_dark = 2130837597;
    public static final int common_signin_btn_icon_pressed_light = 2130837598;
    /**
     * common_signin_btn_text_dark (2130837599) sorts before common_signin_btn_text_disabled_dark
     * (2130837600) because dark is compared with disabled_dark, and a comes before i.
     */
    public static final int common_signin_btn_text_dark = 2130837599;
    public static final int common_signin_btn_text_disabled_dark = 2130837600;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837601;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837602;
    public static final int common_signin_btn_text_disabled_light = 2130837603;
    public static final int common_signin_btn_text_focus_dark = 2130837604;
    public static final int common_signin_btn_text_focus_light = 2130837605;
    public static final int common_signin_btn_text_light = 2130837606;
    public static final int common_signin_btn_text_normal_dark = 2130837607;
    public static final int common_signin_btn_text_normal_light = 2130837608;
    public static final int common_signin_btn_text_pressed_dark = 2130837609;
    public static final int common_signin_btn_text_pressed_light = 2130837610;
    public static final int daytab = 2130837611;
    public static final int dial = 2130837612;
    public static final int down = 2130837613;

    /**
     * drive (2130837615) follows down (2130837613) with a step of two because drawer_shadow,
     * declared in the first block, takes 2130837614.
     */
    public static final int drive = 2130837615;
    public static final int email = 2130837616;
    public static final int empty = 2130837617;
    public static final int fakead = 2130837619;
    public static final int geenfoto = 2130837622;
    public static final int groen_driehoekje = 2130837629;
    public static final int ic_drawer = 2130837639;
    /**
     * The four ic_plusone_ names take 2130837640 to 2130837643, after ic_drawer (2130837639) and
     * before icon (2130837644) from the first block.
     */
    public static final int ic_plusone_medium_off_client = 2130837640;
    public static final int ic_plusone_small_off_client = 2130837641;
    public static final int ic_plusone_standard_off_client = 2130837642;
    public static final int ic_plusone_tall_off_client = 2130837643;
    public static final int icon_menu = 2130837646;
    public static final int iconhuiswerk = 2130837648;
    public static final int leeg = 2130837651;
    public static final int leraar = 2130837652;
    public static final int menubackground = 2130837653;
    public static final int menuhint = 2130837656;
    public static final int menutab = 2130837657;
    /**
     * nieuw (2130837658) and nieuw_menu (2130837659) follow the same prefix rule as icon and
     * icon_add: the shorter name is one lower.
     */
    public static final int nieuw = 2130837658;
    public static final int nieuw_menu = 2130837659;
    public static final int opruimen = 2130837660;
    public static final int opslaan_menu = 2130837661;
    public static final int pijl = 2130837662;
    public static final int pijlorg = 2130837663;
    public static final int playstore = 2130837664;
    public static final int powered_by_google_dark = 2130837665;
    public static final int powered_by_google_light = 2130837666;
    public static final int protab = 2130837667;
    public static final int roosterdagtab = 2130837669;
    public static final int roosterweektab = 2130837674;
    public static final int save_menu = 2130837675;
    public static final int search_menu = 2130837676;
    public static final int share = 2130837679;
    public static final int share_menu = 2130837680;
    public static final int showdone_menu = 2130837681;
    public static final int sms = 2130837682;
    /**
     * The fifteen tab_ names fill 2130837685 to 2130837699. Each _land name is one above its base
     * name, as with tab_drop (2130837685) and tab_drop_land (2130837686), while tab_info is
     * followed by tab_info_dark and tab_info_light.
     */
    public static final int tab_drop = 2130837685;
    public static final int tab_drop_land = 2130837686;
    public static final int tab_focus = 2130837687;
    public static final int tab_focus_land = 2130837688;
    public static final int tab_indicator = 2130837689;
    public static final int tab_indicator_land = 2130837690;
    public static final int tab_info = 2130837691;
    public static final int tab_info_dark = 2130837692;
    public static final int tab_info_light = 2130837693;
    public static final int tab_press = 2130837694;
    public static final int tab_press_land = 2130837695;
    public static final int tab_selected = 2130837696;
    public static final int tab_selected_land = 2130837697;
    public static final int tab_unselected = 2130837698;
    public static final int tab_unselected_land = 2130837699;
    public static final int telefoon = 2130837700;
    /**
     * tts_menu (2130837705) and tts_menu_off (2130837706) come right after the two timetable_
     * values of the first block, which end at 2130837704.
     */
    public static final int tts_menu = 2130837705;
    public static final int tts_menu_off = 2130837706;
    public static final int up = 2130837707;
    public static final int vakantieachtergrond = 2130837708;
    public static final int vakantierow = 2130837709;
    public static final int vandaag = 2130837710;
    public static final int view = 2130837711;
    public static final int vooruit = 2130837712;
    public static final int weektab = 2130837713;
    public static final int whatsapp = 2130837714;
    /**
     * The nine widgetpreview names fill 2130837717 to 2130837725, after whatsnew_small
     * (2130837716). 2x2 and 2x4 come before the 4x names because 2 sorts before 4, and a bare size
     * such as widgetpreview4x1 comes before its huiswerk variant.
     */
    public static final int widgetpreview2x2huiswerk = 2130837717;
    public static final int widgetpreview2x4huiswerk = 2130837718;
    public static final int widgetpreview4x1 = 2130837719;
    public static final int widgetpreview4x1huiswerk = 2130837720;
    public static final int widgetpreview4x2 = 2130837721;
    public static final int widgetpreview4x2huiswerk = 2130837722;
    public static final int widgetpreview4x4 = 2130837723;
    public static final int widgetpreview4x4huiswerk = 2130837724;
    public static final int widgetpreview4x4week = 2130837725;
    /**
     * wissen_menu holds 2130837726, the highest value in the class. A new constant added after it
     * stays distinct only if no other line already uses the chosen number.
     */
    public static final int wissen_menu = 2130837726;

}
