package android.support.a;

/**
 * Constant groups whose values cross-reference each other: the values in a_3 reappear inside the
 * d_2 arrays, so a value changed in one place must change in the other.
 */
public final class a_2 {
  /**
   * Each int array here is paired with index constants named after it. Each index selects one
   * position in that array.
   */
  public static final class d_2 {
    public static final int ColorStateListItem_alpha = 2;
    public static final int ColorStateListItem_android_alpha = 1;
    public static final int ColorStateListItem_android_color = 0;
    /**
     * Entries ascend. ColorStateListItem_alpha = 2 selects 2130968615, the same value as
     * a_3.alpha, while the android_ indexes 0 and 1 select the two lower entries.
     */
    public static final int[] ColorStateListItem = { 16843173, 16843551, 2130968615 };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    /**
     * Indexes follow array position, not name order: android_font 0, android_fontWeight 1,
     * android_fontStyle 2. Index 5 selects 2130968819 (a_3.font) and index 9 selects 2130969170
     * (a_3.ttcIndex).
     */
    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130968819, 2130968827, 2130968828, 2130968829, 2130969170 };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    /**
     * Index n picks the a_3 fontProvider value in the same order, e.g.
     * FontFamily_fontProviderFetchTimeout = 3 selects 2130968824.
     */
    public static final int[] FontFamily = { 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826 };
    public static final int GradientColorItem_android_color = 0;
    public static final int GradientColorItem_android_offset = 1;
    /**
     * The first entry equals ColorStateListItem's first entry, so both android_color indexes are
     * 0.
     */
    public static final int[] GradientColorItem = { 16843173, 16844052 };
    public static final int GradientColor_android_centerColor = 7;
    public static final int GradientColor_android_centerX = 3;
    public static final int GradientColor_android_centerY = 4;
    public static final int GradientColor_android_endColor = 1;
    public static final int GradientColor_android_endX = 10;
    public static final int GradientColor_android_endY = 11;
    public static final int GradientColor_android_gradientRadius = 5;
    public static final int GradientColor_android_startColor = 0;
    public static final int GradientColor_android_startX = 8;
    public static final int GradientColor_android_startY = 9;
    public static final int GradientColor_android_tileMode = 6;
    public static final int GradientColor_android_type = 2;
    /**
     * All twelve positions are covered exactly once: startColor 0, endColor 1, type 2 up to endY
     * 11. Reordering the array means renumbering every index here.
     */
    public static final int[] GradientColor = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
  }

  /**
   * Values run 2131165320 to 2131165326, then 2131165482 to 2131165496. Each must stay distinct,
   * since a lookup by value cannot tell two equal ones apart.
   */
  public static final class b_2 {
    public static final int compat_button_inset_horizontal_material = 2131165320;
    public static final int compat_button_inset_vertical_material = 2131165321;
    public static final int compat_button_padding_horizontal_material = 2131165322;
    public static final int compat_button_padding_vertical_material = 2131165323;
    public static final int compat_control_corner_material = 2131165324;
    public static final int compat_notification_large_icon_max_height = 2131165325;
    public static final int compat_notification_large_icon_max_width = 2131165326;
    public static final int notification_action_icon_size = 2131165482;
    public static final int notification_action_text_size = 2131165483;
    public static final int notification_big_circle_margin = 2131165484;
    public static final int notification_content_margin_start = 2131165485;
    public static final int notification_large_icon_height = 2131165486;
    public static final int notification_large_icon_width = 2131165487;
    public static final int notification_main_column_padding_top = 2131165488;
    public static final int notification_media_narrow_margin = 2131165489;
    public static final int notification_right_icon_size = 2131165490;
    public static final int notification_right_side_padding_top = 2131165491;
    public static final int notification_small_icon_background_padding = 2131165492;
    public static final int notification_small_icon_size_as_large = 2131165493;
    public static final int notification_subtext_size = 2131165494;
    public static final int notification_top_pad = 2131165495;
    public static final int notification_top_pad_large_text = 2131165496;
  }

  /**
   * These are the values stored in the d_2 arrays. Changing one here alone leaves a d_2 index
   * pointing at a value that no longer matches.
   */
  public static final class a_3 {
    public static final int alpha = 2130968615;
    public static final int font = 2130968819;
    public static final int fontProviderAuthority = 2130968821;
    public static final int fontProviderCerts = 2130968822;
    public static final int fontProviderFetchStrategy = 2130968823;
    public static final int fontProviderFetchTimeout = 2130968824;
    public static final int fontProviderPackage = 2130968825;
    public static final int fontProviderQuery = 2130968826;
    public static final int fontStyle = 2130968827;
    public static final int fontVariationSettings = 2130968828;
    public static final int fontWeight = 2130968829;
    public static final int ttcIndex = 2130969170;
  }

  /**
   * Listing order carries no meaning. The tag_ values 2131362153 to 2131362155 sit below text, so
   * only the values themselves matter.
   */
  public static final class c_2 {
    public static final int action_container = 2131361811;
    public static final int action_divider = 2131361814;
    public static final int action_image = 2131361815;
    public static final int action_text = 2131361823;
    public static final int actions = 2131361824;
    public static final int async = 2131361843;
    public static final int blocking = 2131361848;
    public static final int chronometer = 2131361917;
    public static final int forever = 2131361972;
    public static final int icon = 2131361987;
    public static final int icon_group = 2131361988;
    public static final int info = 2131361995;
    public static final int italic = 2131362004;
    public static final int line1 = 2131362013;
    public static final int line3 = 2131362014;
    public static final int normal = 2131362036;
    public static final int notification_background = 2131362037;
    public static final int notification_main_column = 2131362038;
    public static final int notification_main_column_container = 2131362039;
    public static final int right_icon = 2131362078;
    public static final int right_side = 2131362079;
    public static final int text = 2131362158;
    public static final int text2 = 2131362159;
    public static final int time = 2131362167;
    public static final int title = 2131362172;
    public static final int tag_transition_group = 2131362153;
    public static final int tag_unhandled_key_event_manager = 2131362154;
    public static final int tag_unhandled_key_listeners = 2131362155;
  }
}
