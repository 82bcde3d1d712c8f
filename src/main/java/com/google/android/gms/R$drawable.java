/*
 * Maps drawable names to fixed int identifiers, the same way the color constants in this package
 * do, covering sign-in button states, plus-one icons, cast notification images and branding
 * images; it holds only constants, and each field has a different value.
 */
package com.google.android.gms;

public final class R$drawable
{
    public static final int powered_by_google_light = 2130837666;
    public static final int powered_by_google_dark = 2130837665;
    /**
     * A blank final like the others assigned in the static block, so its value is fetched from
     * this class at run time rather than inlined; changing 2130837585 there reaches existing
     * callers without recompiling them, unlike the fields given literal values.
     */
    public static final int common_full_open_on_phone;
    public static final int common_ic_googleplayservices;
    public static final int ic_plusone_tall_off_client = 2130837643;
    public static final int ic_plusone_standard_off_client = 2130837642;
    public static final int ic_plusone_small_off_client = 2130837641;
    public static final int ic_plusone_medium_off_client = 2130837640;
    public static final int common_signin_btn_icon_disabled_light = 2130837591;
    public static final int common_signin_btn_icon_disabled_dark = 2130837588;
    public static final int common_signin_btn_icon_normal_light = 2130837596;
    public static final int common_signin_btn_icon_normal_dark = 2130837595;
    public static final int common_signin_btn_icon_focus_light = 2130837593;
    public static final int common_signin_btn_icon_focus_dark = 2130837592;
    public static final int common_signin_btn_icon_pressed_light = 2130837598;
    public static final int common_signin_btn_icon_pressed_dark = 2130837597;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837590;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837589;
    public static final int common_signin_btn_text_disabled_light = 2130837603;
    public static final int common_signin_btn_text_disabled_dark = 2130837600;
    public static final int common_signin_btn_text_normal_light = 2130837608;
    public static final int common_signin_btn_text_normal_dark = 2130837607;
    public static final int common_signin_btn_text_focus_light = 2130837605;
    public static final int common_signin_btn_text_focus_dark = 2130837604;
    public static final int common_signin_btn_text_pressed_light = 2130837610;
    public static final int common_signin_btn_text_pressed_dark = 2130837609;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837602;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837601;
    /**
     * The three numbered cast notification images, 0 to 2, sit at consecutive values 2130837576 to
     * 2130837578, just below the connecting and on images set in the static block at 2130837579
     * and 2130837580.
     */
    public static final int cast_ic_notification_2 = 2130837578;
    public static final int cast_ic_notification_1 = 2130837577;
    public static final int cast_ic_notification_0 = 2130837576;
    public static final int cast_ic_notification_on;
    public static final int cast_ic_notification_connecting;
    public static final int common_signin_btn_icon_light;
    public static final int common_signin_btn_text_light;
    public static final int common_signin_btn_icon_dark;
    public static final int common_signin_btn_text_dark;
    
    static {
        cast_ic_notification_connecting = 2130837579;
        cast_ic_notification_on = 2130837580;
        common_full_open_on_phone = 2130837585;
        common_ic_googleplayservices = 2130837586;
        common_signin_btn_icon_dark = 2130837587;
        common_signin_btn_icon_light = 2130837594;
        common_signin_btn_text_dark = 2130837599;
        common_signin_btn_text_light = 2130837606;
    }
}
