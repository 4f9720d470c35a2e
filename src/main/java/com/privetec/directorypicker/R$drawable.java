/*
 * Holds 152 int constants naming drawable resources, from 0x7f020000
 * (ab_background_textured_resizemypix) to 0x7f020160 (tab_unselected_resizemypix), with gaps
 * between some values. The fields are not ordered by value, so finding a neighbour or a free
 * number means scanning the whole list. Every field is a compile-time constant that is copied into
 * any class using it, and nothing here changes at run time.
 */
package com.privetec.directorypicker;

/**
 * All names prefixed abs__ take values between 0x7f020006 and 0x7f020075. Names ending in
 * resizemypix take either 0x7f020000 to 0x7f020005 or values from 0x7f02007d upward, so the two
 * naming groups do not interleave.
 */
public final class R$drawable {
    /**
     * ic_launcher is 0x7f0200cb. In decimal that is 2130706432 + 131072 + 203 = 2130837707, and
     * like every value here it is a positive int.
     */
    public static final int ic_launcher=0x7f0200cb;
    public static final int abs__item_background_holo_dark=0x7f02003c;
    public static final int icon_ab_new=0x7f0200e0;
    /**
     * cab_background_bottom_resizemypix (0x7f0200a0) and cab_background_top_resizemypix
     * (0x7f0200a1) are adjacent values. A mistyped name fails to compile, but a mistyped copied
     * literal would quietly select the other one.
     */
    public static final int cab_background_bottom_resizemypix=0x7f0200a0;
    public static final int tab_selected_pressed_resizemypix=0x7f02015c;
    /**
     * The abs__btn_cab_done constants come in dark and light pairs with distinct values, for
     * example default_holo_dark at 0x7f020018 and default_holo_light at 0x7f020019. Since each is
     * a plain int, passing the dark value where the light one is meant still compiles.
     */
    public static final int abs__btn_cab_done_default_holo_dark=0x7f020018;
    public static final int cab_background_top_resizemypix=0x7f0200a1;
    public static final int spinner_ab_focused_resizemypix=0x7f020152;
    /**
     * btn_cab_done_resizemypix is 0x7f020080, one above btn_cab_done_pressed_resizemypix
     * (0x7f02007f). The default, focused and pressed variants take 0x7f02007d to 0x7f02007f just
     * below it.
     */
    public static final int btn_cab_done_resizemypix=0x7f020080;
    public static final int abs__list_focused_holo=0x7f020041;
    public static final int tab_indicator_ab_resizemypix=0x7f02015a;
    public static final int tab_unselected_pressed_resizemypix=0x7f02015f;
    public static final int spinner_ab_pressed_resizemypix=0x7f020153;
    public static final int selectable_background_resizemypix=0x7f02014f;
    /**
     * ab_solid_resizemypix (0x7f020002) is part of the block 0x7f020000 to 0x7f020005. That block
     * is shared, one value each, with ab_background_textured, ab_bottom_solid, ab_stacked_solid,
     * ab_texture_tile and ab_transparent.
     */
    public static final int ab_solid_resizemypix=0x7f020002;
    public static final int abs__activated_background_holo_dark=0x7f020016;
    public static final int tab_selected_focused_resizemypix=0x7f02015b;
    public static final int progress_secondary_resizemypix=0x7f02013a;
    public static final int ab_stacked_solid_resizemypix=0x7f020003;
    public static final int abs__btn_cab_done_focused_holo_dark=0x7f02001a;
    public static final int abs__btn_cab_done_pressed_holo_dark=0x7f02001e;
    public static final int abs__cab_background_bottom_holo_dark=0x7f020020;
    public static final int abs__ab_bottom_solid_dark_holo=0x7f020006;
    public static final int spinner_ab_default_resizemypix=0x7f020150;
    /**
     * dialog_custom_background_shadow (0x7f0200c1) and dialog_custom_background_shadow_xml
     * (0x7f0200c0) have nearly identical names but different values, so the suffix decides which
     * number a caller gets.
     */
    public static final int dialog_custom_background_shadow=0x7f0200c1;
    public static final int abs__list_selector_background_transition_holo_dark=0x7f020045;
    /**
     * spinner_background_ab_resizemypix (0x7f020154) follows the four spinner_ab states: default
     * 0x7f020150, disabled 0x7f020151, focused 0x7f020152 and pressed 0x7f020153.
     */
    public static final int spinner_background_ab_resizemypix=0x7f020154;
    public static final int progress_horizontal_resizemypix=0x7f020135;
    public static final int abs__ab_bottom_transparent_dark_holo=0x7f020009;
    public static final int progress_bg_resizemypix=0x7f020133;
    public static final int abs__btn_cab_done_holo_light=0x7f02001d;
    public static final int spinner_ab_disabled_resizemypix=0x7f020151;
    public static final int abs__spinner_ab_default_holo_dark=0x7f02005a;
    public static final int menu_dropdown_panel_resizemypix=0x7f020129;
    /**
     * tab_unselected_resizemypix holds 0x7f020160, the highest value in the class, so the first
     * number above every existing one is 0x7f020161.
     */
    public static final int tab_unselected_resizemypix=0x7f020160;
    public static final int ab_transparent_resizemypix=0x7f020005;
    public static final int abs__ab_stacked_solid_dark_holo=0x7f020010;
    public static final int abs__progress_bg_holo_light=0x7f02004e;
    public static final int abs__list_selector_disabled_holo_light=0x7f020048;
    public static final int ab_bottom_solid_resizemypix=0x7f020001;
    public static final int abs__item_background_holo_light=0x7f02003d;
    public static final int tab_selected_resizemypix=0x7f02015d;
    public static final int tab_unselected_focused_resizemypix=0x7f02015e;
    /**
     * list_focused_resizemypix (0x7f020123) and abs__list_focused_holo (0x7f020041) are distinct
     * constants with similar names. Code picks one by name, and the compiler checks only that the
     * name exists.
     */
    public static final int list_focused_resizemypix=0x7f020123;
    public static final int abs__progress_primary_holo_dark=0x7f020052;
    public static final int abs__progress_secondary_holo_light=0x7f020055;
    public static final int ab_background_textured_resizemypix=0x7f020000;
    public static final int dialog_custom_background_shadow_xml=0x7f0200c0;
    public static final int pressed_background_resizemypix=0x7f020130;
    public static final int ab_texture_tile_resizemypix=0x7f020004;
    public static final int abs__ab_bottom_solid_inverse_holo=0x7f020007;
    public static final int abs__ab_bottom_solid_light_holo=0x7f020008;
    public static final int abs__ab_bottom_transparent_light_holo=0x7f02000a;
    public static final int abs__ab_share_pack_holo_dark=0x7f02000b;
    public static final int abs__ab_share_pack_holo_light=0x7f02000c;
    public static final int abs__ab_solid_dark_holo=0x7f02000d;
    public static final int abs__ab_solid_light_holo=0x7f02000e;
    public static final int abs__ab_solid_shadow_holo=0x7f02000f;
    public static final int abs__ab_stacked_solid_light_holo=0x7f020011;
    public static final int abs__ab_stacked_transparent_dark_holo=0x7f020012;
    public static final int abs__ab_stacked_transparent_light_holo=0x7f020013;
    public static final int abs__ab_transparent_dark_holo=0x7f020014;
    public static final int abs__ab_transparent_light_holo=0x7f020015;
    public static final int abs__activated_background_holo_light=0x7f020017;
    public static final int abs__btn_cab_done_default_holo_light=0x7f020019;
    public static final int abs__btn_cab_done_focused_holo_light=0x7f02001b;
    public static final int abs__btn_cab_done_holo_dark=0x7f02001c;
    public static final int abs__btn_cab_done_pressed_holo_light=0x7f02001f;
    public static final int abs__cab_background_bottom_holo_light=0x7f020021;
    public static final int abs__cab_background_top_holo_dark=0x7f020022;
    public static final int abs__cab_background_top_holo_light=0x7f020023;
    /**
     * From abs__ic_ab_back_holo_dark (0x7f020024) to abs__ic_voice_search_api_holo_light
     * (0x7f02003b), the values rise by exactly one per field. This is the longest run in the class
     * where declaration order matches numeric order.
     */
    public static final int abs__ic_ab_back_holo_dark=0x7f020024;
    public static final int abs__ic_ab_back_holo_light=0x7f020025;
    public static final int abs__ic_cab_done_holo_dark=0x7f020026;
    public static final int abs__ic_cab_done_holo_light=0x7f020027;
    public static final int abs__ic_clear=0x7f020028;
    public static final int abs__ic_clear_disabled=0x7f020029;
    public static final int abs__ic_clear_holo_light=0x7f02002a;
    public static final int abs__ic_clear_normal=0x7f02002b;
    public static final int abs__ic_clear_search_api_disabled_holo_light=0x7f02002c;
    public static final int abs__ic_clear_search_api_holo_light=0x7f02002d;
    public static final int abs__ic_commit_search_api_holo_dark=0x7f02002e;
    public static final int abs__ic_commit_search_api_holo_light=0x7f02002f;
    public static final int abs__ic_go=0x7f020030;
    public static final int abs__ic_go_search_api_holo_light=0x7f020031;
    public static final int abs__ic_menu_moreoverflow_holo_dark=0x7f020032;
    public static final int abs__ic_menu_moreoverflow_holo_light=0x7f020033;
    public static final int abs__ic_menu_moreoverflow_normal_holo_dark=0x7f020034;
    public static final int abs__ic_menu_moreoverflow_normal_holo_light=0x7f020035;
    public static final int abs__ic_menu_share_holo_dark=0x7f020036;
    public static final int abs__ic_menu_share_holo_light=0x7f020037;
    public static final int abs__ic_search=0x7f020038;
    public static final int abs__ic_search_api_holo_light=0x7f020039;
    public static final int abs__ic_voice_search=0x7f02003a;
    public static final int abs__ic_voice_search_api_holo_light=0x7f02003b;
    public static final int abs__list_activated_holo=0x7f02003e;
    public static final int abs__list_divider_holo_dark=0x7f02003f;
    public static final int abs__list_divider_holo_light=0x7f020040;
    public static final int abs__list_longpressed_holo=0x7f020042;
    public static final int abs__list_pressed_holo_dark=0x7f020043;
    public static final int abs__list_pressed_holo_light=0x7f020044;
    public static final int abs__list_selector_background_transition_holo_light=0x7f020046;
    public static final int abs__list_selector_disabled_holo_dark=0x7f020047;
    public static final int abs__list_selector_holo_dark=0x7f020049;
    public static final int abs__list_selector_holo_light=0x7f02004a;
    public static final int abs__menu_dropdown_panel_holo_dark=0x7f02004b;
    public static final int abs__menu_dropdown_panel_holo_light=0x7f02004c;
    public static final int abs__progress_bg_holo_dark=0x7f02004d;
    /**
     * abs__progress_horizontal_holo_dark (0x7f02004f) and abs__progress_horizontal_holo_light
     * (0x7f020050) follow 0x7f02004e, which belongs to abs__progress_bg_holo_light declared much
     * earlier, so field order and value order differ here.
     */
    public static final int abs__progress_horizontal_holo_dark=0x7f02004f;
    public static final int abs__progress_horizontal_holo_light=0x7f020050;
    public static final int abs__progress_medium_holo=0x7f020051;
    public static final int abs__progress_primary_holo_light=0x7f020053;
    public static final int abs__progress_secondary_holo_dark=0x7f020054;
    public static final int abs__search_dropdown_dark=0x7f020056;
    public static final int abs__search_dropdown_light=0x7f020057;
    public static final int abs__spinner_48_inner_holo=0x7f020058;
    public static final int abs__spinner_48_outer_holo=0x7f020059;
    public static final int abs__spinner_ab_default_holo_light=0x7f02005b;
    public static final int abs__spinner_ab_disabled_holo_dark=0x7f02005c;
    public static final int abs__spinner_ab_disabled_holo_light=0x7f02005d;
    public static final int abs__spinner_ab_focused_holo_dark=0x7f02005e;
    public static final int abs__spinner_ab_focused_holo_light=0x7f02005f;
    public static final int abs__spinner_ab_holo_dark=0x7f020060;
    public static final int abs__spinner_ab_holo_light=0x7f020061;
    public static final int abs__spinner_ab_pressed_holo_dark=0x7f020062;
    public static final int abs__spinner_ab_pressed_holo_light=0x7f020063;
    public static final int abs__tab_indicator_ab_holo=0x7f020064;
    public static final int abs__tab_selected_focused_holo=0x7f020065;
    public static final int abs__tab_selected_holo=0x7f020066;
    public static final int abs__tab_selected_pressed_holo=0x7f020067;
    public static final int abs__tab_unselected_pressed_holo=0x7f020068;
    public static final int abs__textfield_search_default_holo_dark=0x7f020069;
    public static final int abs__textfield_search_default_holo_light=0x7f02006a;
    public static final int abs__textfield_search_right_default_holo_dark=0x7f02006b;
    public static final int abs__textfield_search_right_default_holo_light=0x7f02006c;
    public static final int abs__textfield_search_right_selected_holo_dark=0x7f02006d;
    public static final int abs__textfield_search_right_selected_holo_light=0x7f02006e;
    public static final int abs__textfield_search_selected_holo_dark=0x7f02006f;
    public static final int abs__textfield_search_selected_holo_light=0x7f020070;
    public static final int abs__textfield_searchview_holo_dark=0x7f020071;
    public static final int abs__textfield_searchview_holo_light=0x7f020072;
    public static final int abs__textfield_searchview_right_holo_dark=0x7f020073;
    public static final int abs__textfield_searchview_right_holo_light=0x7f020074;
    /**
     * abs__toast_frame (0x7f020075) is the highest abs__ value. No field here takes 0x7f020076 to
     * 0x7f02007c.
     */
    public static final int abs__toast_frame=0x7f020075;
    public static final int btn_cab_done_default_resizemypix=0x7f02007d;
    public static final int btn_cab_done_focused_resizemypix=0x7f02007e;
    public static final int btn_cab_done_pressed_resizemypix=0x7f02007f;
    /**
     * icon_ab_folder (0x7f0200dc), icon_ab_up_arrow (0x7f0200ee), icon_folder (0x7f020102) and
     * icon_up_arrow (0x7f02011d) are four separate values. Choosing the ab variant or the plain
     * one changes which number a caller passes.
     */
    public static final int icon_ab_folder=0x7f0200dc;
    public static final int icon_ab_up_arrow=0x7f0200ee;
    public static final int icon_folder=0x7f020102;
    public static final int icon_up_arrow=0x7f02011d;
    public static final int progress_primary_resizemypix=0x7f020138;
}
