/*
 * Seventeen int constants naming dimension resources. Together they take every value from
 * 0x7f0c0000 to 0x7f0c0010 exactly once, so each name maps to a different number.
 */
package com.privetec.directorypicker;

public final class R$dimen {
    public static final int abs__action_bar_subtitle_bottom_margin=0x7f0c0006;
    public static final int abs__config_prefDialogWidth=0x7f0c0000;
    public static final int abs__dropdownitem_text_padding_right=0x7f0c0009;
    public static final int abs__action_bar_title_text_size=0x7f0c0003;
    public static final int abs__action_bar_subtitle_text_size=0x7f0c0004;
    public static final int abs__search_view_text_min_width=0x7f0c000b;
    /**
     * activity_vertical_margin (0x7f0c0010) is the highest value here, and
     * activity_horizontal_margin (0x7f0c000f) sits just below it. Both are copied into callers
     * like every other constant, so renumbering them requires those callers to be rebuilt.
     */
    public static final int activity_vertical_margin=0x7f0c0010;
    public static final int activity_horizontal_margin=0x7f0c000f;
    public static final int abs__search_view_preferred_width=0x7f0c000c;
    public static final int abs__action_bar_default_height=0x7f0c0001;
    public static final int abs__action_bar_subtitle_top_margin=0x7f0c0005;
    public static final int abs__dropdownitem_text_padding_left=0x7f0c0008;
    public static final int abs__dialog_min_width_major=0x7f0c000d;
    public static final int abs__dialog_min_width_minor=0x7f0c000e;
    public static final int abs__action_bar_icon_vertical_padding=0x7f0c0002;
    public static final int abs__action_button_min_width=0x7f0c0007;
    public static final int abs__dropdownitem_icon_width=0x7f0c000a;
}
