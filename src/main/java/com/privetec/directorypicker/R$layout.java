/*
 * Twenty-five distinct int constants naming layout resources. Every value from 0x7f030001 to
 * 0x7f030015 is taken, and four more sit above them at 0x7f03001a, 0x7f030021, 0x7f030036 and
 * 0x7f030037.
 */
package com.privetec.directorypicker;

public final class R$layout {
    /**
     * activity_directory_picker is 0x7f03001a. As a compile-time constant it is copied into any
     * class that uses it, so a change here requires that class to be recompiled.
     */
    public static final int activity_directory_picker=0x7f03001a;
    public static final int abs__screen_action_bar_overlay=0x7f030010;
    public static final int abs__activity_chooser_view_list_item=0x7f03000a;
    public static final int abs__activity_chooser_view=0x7f030009;
    public static final int abs__action_bar_tab_bar_view=0x7f030003;
    public static final int abs__action_bar_home=0x7f030001;
    public static final int abs__action_bar_tab=0x7f030002;
    public static final int abs__action_bar_title_item=0x7f030004;
    public static final int abs__action_menu_item_layout=0x7f030005;
    public static final int abs__action_menu_layout=0x7f030006;
    public static final int abs__action_mode_bar=0x7f030007;
    public static final int abs__action_mode_close_item=0x7f030008;
    public static final int abs__list_menu_item_checkbox=0x7f03000b;
    public static final int abs__list_menu_item_icon=0x7f03000c;
    public static final int abs__list_menu_item_radio=0x7f03000d;
    public static final int abs__popup_menu_item_layout=0x7f03000e;
    public static final int abs__screen_action_bar=0x7f03000f;
    public static final int abs__screen_simple=0x7f030011;
    public static final int abs__screen_simple_overlay_action_mode=0x7f030012;
    public static final int abs__search_dropdown_item_icons_2line=0x7f030013;
    public static final int abs__search_view=0x7f030014;
    public static final int abs__simple_dropdown_hint=0x7f030015;
    /**
     * directoy_picker_list_item holds 0x7f030021, a different value from
     * activity_directory_picker, so code must use this exact name to get this number.
     */
    public static final int directoy_picker_list_item=0x7f030021;
    public static final int sherlock_spinner_dropdown_item=0x7f030036;
    public static final int sherlock_spinner_item=0x7f030037;
}
