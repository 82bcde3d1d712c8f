/*
 * Declares 94 named int constants and nothing else. Their values fill 2131361792 to 2131361885
 * with no gap or repeat: 2131361885 - 2131361792 + 1 = 94, and each integer in that range appears
 * on exactly one line. Value order does not follow line order, and the blank lines only group
 * names. A new constant therefore needs a value outside that range to stay distinct.
 */
package alsavia.huiswerk.lib;

/**
 * The annotation only affects warnings for these undocumented public fields; it changes none of
 * the values.
 */
@SuppressWarnings("javadoc")
public final class ColorIds {
    /**
     * Here value order runs against line order: dark_red is 2131361866 but light_red, declared
     * after it, is 2131361865, and pressed (2131361868) comes before transparent (2131361867).
     */
    public static final int dark_red = 2131361866;
    public static final int light_red = 2131361865;
    public static final int pressed = 2131361868;
    public static final int transparent = 2131361867;

    /**
     * These four are consecutive, 2131361815 through 2131361818. They sit between the wallet_
     * values ending at 2131361814 and background_material_dark at 2131361819.
     */
    public static final int abc_search_url_text_normal = 2131361815;
    public static final int abc_search_url_text_selected = 2131361816;
    public static final int abc_search_url_text_pressed = 2131361817;
    public static final int abc_input_method_navigation_guard = 2131361818;

    /**
     * This group surrounds the first one: app_background (2131361864) lies just below light_red
     * (2131361865), and appcolor through gray take 2131361869 to 2131361872, just above pressed
     * (2131361868).
     */
    public static final int appcolor = 2131361869;
    public static final int appcolordark = 2131361870;
    public static final int app_background = 2131361864;
    public static final int white = 2131361871;
    public static final int gray = 2131361872;

    /**
     * The nine names from here through abc_secondary_text_material_light hold 2131361873 to
     * 2131361881 in line order. From accent_material_dark to the end, lines are sorted by name,
     * not by value.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131361873;
    public static final int abc_background_cache_hint_selector_material_light = 2131361874;
    public static final int abc_primary_text_disable_only_material_dark = 2131361875;
    public static final int abc_primary_text_disable_only_material_light = 2131361876;
    public static final int abc_primary_text_material_dark = 2131361877;
    public static final int abc_primary_text_material_light = 2131361878;
    public static final int abc_search_url_text = 2131361879;
    public static final int abc_secondary_text_material_dark = 2131361880;
    public static final int abc_secondary_text_material_light = 2131361881;
    /**
     * Whether the _dark or the _light name is higher changes from pair to pair.
     * accent_material_dark (2131361830) is one above accent_material_light (2131361829), while
     * background_material_dark (2131361819) is one below background_material_light (2131361820).
     */
    public static final int accent_material_dark = 2131361830;
    public static final int accent_material_light = 2131361829;
    public static final int background_floating_material_dark = 2131361821;
    public static final int background_floating_material_light = 2131361822;
    public static final int background_material_dark = 2131361819;
    public static final int background_material_light = 2131361820;
    public static final int bright_foreground_disabled_material_dark = 2131361837;
    public static final int bright_foreground_disabled_material_light = 2131361838;
    public static final int bright_foreground_inverse_material_dark = 2131361839;
    public static final int bright_foreground_inverse_material_light = 2131361840;
    public static final int bright_foreground_material_dark = 2131361835;
    public static final int bright_foreground_material_light = 2131361836;
    public static final int button_material_dark = 2131361831;
    public static final int button_material_light = 2131361832;
    public static final int common_action_bar_splitter = 2131361801;
    /**
     * The nine names from common_signin_btn_dark_text_default to
     * common_signin_btn_default_background fill 2131361792 to 2131361800, the lowest values in the
     * class. For dark text and then light text, the order is default, pressed, disabled, focused.
     */
    public static final int common_signin_btn_dark_text_default = 2131361792;
    public static final int common_signin_btn_dark_text_disabled = 2131361794;
    public static final int common_signin_btn_dark_text_focused = 2131361795;
    public static final int common_signin_btn_dark_text_pressed = 2131361793;
    public static final int common_signin_btn_default_background = 2131361800;
    public static final int common_signin_btn_light_text_default = 2131361796;
    public static final int common_signin_btn_light_text_disabled = 2131361798;
    public static final int common_signin_btn_light_text_focused = 2131361799;
    public static final int common_signin_btn_light_text_pressed = 2131361797;
    /**
     * These two take 2131361882 and 2131361883, far above the other common_ values at 2131361792
     * to 2131361801, so names sharing a prefix need not have nearby values.
     */
    public static final int common_signin_btn_text_dark = 2131361882;
    public static final int common_signin_btn_text_light = 2131361883;
    public static final int dim_foreground_disabled_material_dark = 2131361843;
    public static final int dim_foreground_disabled_material_light = 2131361844;
    public static final int dim_foreground_material_dark = 2131361841;
    public static final int dim_foreground_material_light = 2131361842;
    public static final int highlighted_text_material_dark = 2131361847;
    public static final int highlighted_text_material_light = 2131361848;
    public static final int hint_foreground_material_dark = 2131361845;
    public static final int hint_foreground_material_light = 2131361846;
    public static final int link_text_material_dark = 2131361849;
    public static final int link_text_material_light = 2131361850;
    public static final int material_blue_grey_800 = 2131361861;
    public static final int material_blue_grey_900 = 2131361862;
    public static final int material_blue_grey_950 = 2131361863;
    public static final int material_deep_teal_200 = 2131361859;
    public static final int material_deep_teal_500 = 2131361860;
    public static final int primary_dark_material_dark = 2131361825;
    public static final int primary_dark_material_light = 2131361826;
    public static final int primary_material_dark = 2131361823;
    public static final int primary_material_light = 2131361824;
    /**
     * The eight primary_text_ and secondary_text_ names fill 2131361851 to 2131361858, ordered by
     * state, then light before dark, then primary before secondary. For example, primary default
     * light is 2131361851, secondary default light is 2131361852 and primary default dark is
     * 2131361853.
     */
    public static final int primary_text_default_material_dark = 2131361853;
    public static final int primary_text_default_material_light = 2131361851;
    public static final int primary_text_disabled_material_dark = 2131361857;
    public static final int primary_text_disabled_material_light = 2131361855;
    public static final int ripple_material_dark = 2131361827;
    public static final int ripple_material_light = 2131361828;
    public static final int secondary_text_default_material_dark = 2131361854;
    public static final int secondary_text_default_material_light = 2131361852;
    public static final int secondary_text_disabled_material_dark = 2131361858;
    public static final int secondary_text_disabled_material_light = 2131361856;
    public static final int switch_thumb_normal_material_dark = 2131361833;
    public static final int switch_thumb_normal_material_light = 2131361834;
    /**
     * Thirteen wallet_ names fill 2131361802 to 2131361814. The last two,
     * wallet_primary_text_holo_light and wallet_secondary_text_holo_dark, take 2131361884 and
     * 2131361885, the highest values in the class.
     */
    public static final int wallet_bright_foreground_disabled_holo_light = 2131361807;
    public static final int wallet_bright_foreground_holo_dark = 2131361802;
    public static final int wallet_bright_foreground_holo_light = 2131361808;
    public static final int wallet_dim_foreground_disabled_holo_dark = 2131361804;
    public static final int wallet_dim_foreground_holo_dark = 2131361803;
    public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131361806;
    public static final int wallet_dim_foreground_inverse_holo_dark = 2131361805;
    public static final int wallet_highlighted_text_holo_dark = 2131361812;
    public static final int wallet_highlighted_text_holo_light = 2131361811;
    public static final int wallet_hint_foreground_holo_dark = 2131361810;
    public static final int wallet_hint_foreground_holo_light = 2131361809;
    public static final int wallet_holo_blue_light = 2131361813;
    public static final int wallet_link_text_light = 2131361814;
    public static final int wallet_primary_text_holo_light = 2131361884;
    public static final int wallet_secondary_text_holo_dark = 2131361885;
}
