/*
 * Maps each drawable resource name to the integer id that Android's resource lookup takes, as a
 * flat table of constants with no methods and no mutable state. Every value packs three parts into
 * one int: the top byte 0x7f, the next byte 0x02, and an entry index in the low 16 bits. The
 * indexes run from 0 to 368 with no gap or repeat, one per field in declaration order, so all 369
 * ids are distinct. Callers read the constants directly. Because they are static final ints with
 * constant initialisers, javac copies each value into every class that uses it, so those classes
 * must be recompiled whenever a value here changes.
 */
package com.privetec.resizemypix;

/**
 * Final and holding only static members, so it is never subclassed and no instance is needed. Code
 * is tied to an image through a field's name, but the number is only valid against the matching
 * resource table packaged with the app.
 */
public final class R$drawable {
	/**
	 * First entry, index 0. As a decimal int, 0x7f020000 is 127 × 16777216 + 2 × 65536 =
	 * 2130837504. Every later id is that base plus its index, so all of them stay positive and
	 * below Integer.MAX_VALUE.
	 */
	public static final int ab_background_textured_resizemypix = 0x7f020000;
	public static final int ab_bottom_solid_resizemypix = 0x7f020001;
	public static final int ab_solid_resizemypix = 0x7f020002;
	public static final int ab_stacked_solid_resizemypix = 0x7f020003;
	public static final int ab_texture_tile_resizemypix = 0x7f020004;
	public static final int ab_transparent_resizemypix = 0x7f020005;
	/**
	 * The abs__ names start at index 6 and run through index 117. Name order keeps this block
	 * contiguous, and within it the dark, inverse and light forms of one name take neighbouring
	 * indexes, here 6, 7 and 8.
	 */
	public static final int abs__ab_bottom_solid_dark_holo = 0x7f020006;
	public static final int abs__ab_bottom_solid_inverse_holo = 0x7f020007;
	public static final int abs__ab_bottom_solid_light_holo = 0x7f020008;
	public static final int abs__ab_bottom_transparent_dark_holo = 0x7f020009;
	public static final int abs__ab_bottom_transparent_light_holo = 0x7f02000a;
	public static final int abs__ab_share_pack_holo_dark = 0x7f02000b;
	public static final int abs__ab_share_pack_holo_light = 0x7f02000c;
	public static final int abs__ab_solid_dark_holo = 0x7f02000d;
	public static final int abs__ab_solid_light_holo = 0x7f02000e;
	public static final int abs__ab_solid_shadow_holo = 0x7f02000f;
	public static final int abs__ab_stacked_solid_dark_holo = 0x7f020010;
	public static final int abs__ab_stacked_solid_light_holo = 0x7f020011;
	public static final int abs__ab_stacked_transparent_dark_holo = 0x7f020012;
	public static final int abs__ab_stacked_transparent_light_holo = 0x7f020013;
	public static final int abs__ab_transparent_dark_holo = 0x7f020014;
	public static final int abs__ab_transparent_light_holo = 0x7f020015;
	public static final int abs__activated_background_holo_dark = 0x7f020016;
	public static final int abs__activated_background_holo_light = 0x7f020017;
	public static final int abs__btn_cab_done_default_holo_dark = 0x7f020018;
	public static final int abs__btn_cab_done_default_holo_light = 0x7f020019;
	public static final int abs__btn_cab_done_focused_holo_dark = 0x7f02001a;
	public static final int abs__btn_cab_done_focused_holo_light = 0x7f02001b;
	public static final int abs__btn_cab_done_holo_dark = 0x7f02001c;
	public static final int abs__btn_cab_done_holo_light = 0x7f02001d;
	public static final int abs__btn_cab_done_pressed_holo_dark = 0x7f02001e;
	public static final int abs__btn_cab_done_pressed_holo_light = 0x7f02001f;
	public static final int abs__cab_background_bottom_holo_dark = 0x7f020020;
	public static final int abs__cab_background_bottom_holo_light = 0x7f020021;
	public static final int abs__cab_background_top_holo_dark = 0x7f020022;
	public static final int abs__cab_background_top_holo_light = 0x7f020023;
	/**
	 * Index 36 (0x24). Neighbouring ids differ by one only because of declaration order. Code that
	 * reached a sibling such as the light form by adding 1 to an id would pick the wrong drawable
	 * once another entry sat between them.
	 */
	public static final int abs__ic_ab_back_holo_dark = 0x7f020024;
	public static final int abs__ic_ab_back_holo_light = 0x7f020025;
	public static final int abs__ic_cab_done_holo_dark = 0x7f020026;
	public static final int abs__ic_cab_done_holo_light = 0x7f020027;
	/**
	 * Index 40, the low 16 bits 0x0028. Masking any id here with 0xffff recovers its index, and
	 * shifting it right by 16 and masking with 0xff gives the shared 0x02 type byte.
	 */
	public static final int abs__ic_clear = 0x7f020028;
	public static final int abs__ic_clear_disabled = 0x7f020029;
	public static final int abs__ic_clear_holo_light = 0x7f02002a;
	public static final int abs__ic_clear_normal = 0x7f02002b;
	public static final int abs__ic_clear_search_api_disabled_holo_light = 0x7f02002c;
	public static final int abs__ic_clear_search_api_holo_light = 0x7f02002d;
	public static final int abs__ic_commit_search_api_holo_dark = 0x7f02002e;
	public static final int abs__ic_commit_search_api_holo_light = 0x7f02002f;
	/**
	 * Index 48 (0x30). A short name such as this sorts before longer names that extend it, so
	 * abs__ic_go_search_api_holo_light follows at 49.
	 */
	public static final int abs__ic_go = 0x7f020030;
	public static final int abs__ic_go_search_api_holo_light = 0x7f020031;
	public static final int abs__ic_menu_moreoverflow_holo_dark = 0x7f020032;
	public static final int abs__ic_menu_moreoverflow_holo_light = 0x7f020033;
	public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 0x7f020034;
	public static final int abs__ic_menu_moreoverflow_normal_holo_light = 0x7f020035;
	public static final int abs__ic_menu_share_holo_dark = 0x7f020036;
	public static final int abs__ic_menu_share_holo_light = 0x7f020037;
	public static final int abs__ic_search = 0x7f020038;
	public static final int abs__ic_search_api_holo_light = 0x7f020039;
	public static final int abs__ic_voice_search = 0x7f02003a;
	public static final int abs__ic_voice_search_api_holo_light = 0x7f02003b;
	public static final int abs__item_background_holo_dark = 0x7f02003c;
	public static final int abs__item_background_holo_light = 0x7f02003d;
	public static final int abs__list_activated_holo = 0x7f02003e;
	public static final int abs__list_divider_holo_dark = 0x7f02003f;
	public static final int abs__list_divider_holo_light = 0x7f020040;
	public static final int abs__list_focused_holo = 0x7f020041;
	public static final int abs__list_longpressed_holo = 0x7f020042;
	public static final int abs__list_pressed_holo_dark = 0x7f020043;
	public static final int abs__list_pressed_holo_light = 0x7f020044;
	/**
	 * Index 69 (0x45). The name's length costs nothing at run time, because a referencing class
	 * holds only the inlined int.
	 */
	public static final int abs__list_selector_background_transition_holo_dark = 0x7f020045;
	public static final int abs__list_selector_background_transition_holo_light = 0x7f020046;
	public static final int abs__list_selector_disabled_holo_dark = 0x7f020047;
	public static final int abs__list_selector_disabled_holo_light = 0x7f020048;
	public static final int abs__list_selector_holo_dark = 0x7f020049;
	public static final int abs__list_selector_holo_light = 0x7f02004a;
	public static final int abs__menu_dropdown_panel_holo_dark = 0x7f02004b;
	public static final int abs__menu_dropdown_panel_holo_light = 0x7f02004c;
	public static final int abs__progress_bg_holo_dark = 0x7f02004d;
	public static final int abs__progress_bg_holo_light = 0x7f02004e;
	public static final int abs__progress_horizontal_holo_dark = 0x7f02004f;
	public static final int abs__progress_horizontal_holo_light = 0x7f020050;
	public static final int abs__progress_medium_holo = 0x7f020051;
	public static final int abs__progress_primary_holo_dark = 0x7f020052;
	public static final int abs__progress_primary_holo_light = 0x7f020053;
	public static final int abs__progress_secondary_holo_dark = 0x7f020054;
	public static final int abs__progress_secondary_holo_light = 0x7f020055;
	public static final int abs__search_dropdown_dark = 0x7f020056;
	public static final int abs__search_dropdown_light = 0x7f020057;
	/**
	 * Index 88 (0x58). Digits inside a name, such as 48 here, belong to the name only and have no
	 * part in the id.
	 */
	public static final int abs__spinner_48_inner_holo = 0x7f020058;
	public static final int abs__spinner_48_outer_holo = 0x7f020059;
	public static final int abs__spinner_ab_default_holo_dark = 0x7f02005a;
	public static final int abs__spinner_ab_default_holo_light = 0x7f02005b;
	public static final int abs__spinner_ab_disabled_holo_dark = 0x7f02005c;
	public static final int abs__spinner_ab_disabled_holo_light = 0x7f02005d;
	public static final int abs__spinner_ab_focused_holo_dark = 0x7f02005e;
	public static final int abs__spinner_ab_focused_holo_light = 0x7f02005f;
	public static final int abs__spinner_ab_holo_dark = 0x7f020060;
	public static final int abs__spinner_ab_holo_light = 0x7f020061;
	public static final int abs__spinner_ab_pressed_holo_dark = 0x7f020062;
	public static final int abs__spinner_ab_pressed_holo_light = 0x7f020063;
	/**
	 * The abs__tab_ names take indexes 100 to 104 (0x64 to 0x68). The indicator name sorts ahead
	 * of the selected and unselected state names.
	 */
	public static final int abs__tab_indicator_ab_holo = 0x7f020064;
	public static final int abs__tab_selected_focused_holo = 0x7f020065;
	public static final int abs__tab_selected_holo = 0x7f020066;
	public static final int abs__tab_selected_pressed_holo = 0x7f020067;
	public static final int abs__tab_unselected_pressed_holo = 0x7f020068;
	public static final int abs__textfield_search_default_holo_dark = 0x7f020069;
	public static final int abs__textfield_search_default_holo_light = 0x7f02006a;
	public static final int abs__textfield_search_right_default_holo_dark = 0x7f02006b;
	public static final int abs__textfield_search_right_default_holo_light = 0x7f02006c;
	public static final int abs__textfield_search_right_selected_holo_dark = 0x7f02006d;
	public static final int abs__textfield_search_right_selected_holo_light = 0x7f02006e;
	public static final int abs__textfield_search_selected_holo_dark = 0x7f02006f;
	public static final int abs__textfield_search_selected_holo_light = 0x7f020070;
	public static final int abs__textfield_searchview_holo_dark = 0x7f020071;
	public static final int abs__textfield_searchview_holo_light = 0x7f020072;
	public static final int abs__textfield_searchview_right_holo_dark = 0x7f020073;
	public static final int abs__textfield_searchview_right_holo_light = 0x7f020074;
	/**
	 * Index 117 (0x75), the last abs__ entry. The next id, 0x7f020076, starts the unprefixed names
	 * at index 118.
	 */
	public static final int abs__toast_frame = 0x7f020075;
	public static final int acrylic_blocks = 0x7f020076;
	public static final int action_item_btn = 0x7f020077;
	public static final int activated_background_holo_dark = 0x7f020078;
	public static final int arrow_down = 0x7f020079;
	public static final int arrow_up = 0x7f02007a;
	public static final int arrow_up_new = 0x7f02007b;
	public static final int btn_blue_light = 0x7f02007c;
	public static final int btn_cab_done_default_resizemypix = 0x7f02007d;
	public static final int btn_cab_done_focused_resizemypix = 0x7f02007e;
	public static final int btn_cab_done_pressed_resizemypix = 0x7f02007f;
	public static final int btn_cab_done_resizemypix = 0x7f020080;
	/**
	 * The btn_check_ names fill indexes 129 to 139: first a name with no on or off part, then five
	 * off states, then five on states. Each group is in name order.
	 */
	public static final int btn_check_holo_dark = 0x7f020081;
	public static final int btn_check_off_disabled_focused_holo_dark = 0x7f020082;
	public static final int btn_check_off_disabled_holo_dark = 0x7f020083;
	public static final int btn_check_off_focused_holo_dark = 0x7f020084;
	public static final int btn_check_off_holo_dark = 0x7f020085;
	public static final int btn_check_off_pressed_holo_dark = 0x7f020086;
	public static final int btn_check_on_disabled_focused_holo_dark = 0x7f020087;
	public static final int btn_check_on_disabled_holo_dark = 0x7f020088;
	public static final int btn_check_on_focused_holo_dark = 0x7f020089;
	public static final int btn_check_on_holo_dark = 0x7f02008a;
	public static final int btn_check_on_pressed_holo_dark = 0x7f02008b;
	public static final int btn_dark_green = 0x7f02008c;
	public static final int btn_default_disabled_focused_holo_dark = 0x7f02008d;
	public static final int btn_default_disabled_holo_dark = 0x7f02008e;
	public static final int btn_default_focused_holo_dark = 0x7f02008f;
	public static final int btn_default_holo_dark = 0x7f020090;
	public static final int btn_default_normal_holo_dark = 0x7f020091;
	public static final int btn_default_pressed_holo_dark = 0x7f020092;
	public static final int btn_green = 0x7f020093;
	/**
	 * The btn_radio_ block has the same layout as btn_check_, with eleven ids from 148 (0x94) to
	 * 158 (0x9e).
	 */
	public static final int btn_radio_holo_dark = 0x7f020094;
	public static final int btn_radio_off_disabled_focused_holo_dark = 0x7f020095;
	public static final int btn_radio_off_disabled_holo_dark = 0x7f020096;
	public static final int btn_radio_off_focused_holo_dark = 0x7f020097;
	public static final int btn_radio_off_holo_dark = 0x7f020098;
	public static final int btn_radio_off_pressed_holo_dark = 0x7f020099;
	public static final int btn_radio_on_disabled_focused_holo_dark = 0x7f02009a;
	public static final int btn_radio_on_disabled_holo_dark = 0x7f02009b;
	public static final int btn_radio_on_focused_holo_dark = 0x7f02009c;
	public static final int btn_radio_on_holo_dark = 0x7f02009d;
	public static final int btn_radio_on_pressed_holo_dark = 0x7f02009e;
	/**
	 * Index 159 (0x9f). This is the last id whose low byte fits under 0xa0 before the cab_ and
	 * camera_ names begin at 160.
	 */
	public static final int button_highlight = 0x7f02009f;
	public static final int cab_background_bottom_resizemypix = 0x7f0200a0;
	public static final int cab_background_top_resizemypix = 0x7f0200a1;
	/**
	 * Indexes 162 and 163, ordered by name: height sorts before width. The pair's order therefore
	 * carries no meaning beyond the names.
	 */
	public static final int camera_crop_height = 0x7f0200a2;
	public static final int camera_crop_width = 0x7f0200a3;
	public static final int canvas = 0x7f0200a4;
	/**
	 * The common_ names span indexes 165 to 190 (0xa5 to 0xbe). The signin entries form an icon
	 * group and a text group, and every state in each group has both a dark and a light form.
	 */
	public static final int common_full_open_on_phone = 0x7f0200a5;
	public static final int common_ic_googleplayservices = 0x7f0200a6;
	public static final int common_signin_btn_icon_dark = 0x7f0200a7;
	public static final int common_signin_btn_icon_disabled_dark = 0x7f0200a8;
	public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f0200a9;
	public static final int common_signin_btn_icon_disabled_focus_light = 0x7f0200aa;
	public static final int common_signin_btn_icon_disabled_light = 0x7f0200ab;
	public static final int common_signin_btn_icon_focus_dark = 0x7f0200ac;
	public static final int common_signin_btn_icon_focus_light = 0x7f0200ad;
	public static final int common_signin_btn_icon_light = 0x7f0200ae;
	public static final int common_signin_btn_icon_normal_dark = 0x7f0200af;
	public static final int common_signin_btn_icon_normal_light = 0x7f0200b0;
	public static final int common_signin_btn_icon_pressed_dark = 0x7f0200b1;
	public static final int common_signin_btn_icon_pressed_light = 0x7f0200b2;
	public static final int common_signin_btn_text_dark = 0x7f0200b3;
	public static final int common_signin_btn_text_disabled_dark = 0x7f0200b4;
	public static final int common_signin_btn_text_disabled_focus_dark = 0x7f0200b5;
	public static final int common_signin_btn_text_disabled_focus_light = 0x7f0200b6;
	public static final int common_signin_btn_text_disabled_light = 0x7f0200b7;
	public static final int common_signin_btn_text_focus_dark = 0x7f0200b8;
	public static final int common_signin_btn_text_focus_light = 0x7f0200b9;
	public static final int common_signin_btn_text_light = 0x7f0200ba;
	public static final int common_signin_btn_text_normal_dark = 0x7f0200bb;
	public static final int common_signin_btn_text_normal_light = 0x7f0200bc;
	public static final int common_signin_btn_text_pressed_dark = 0x7f0200bd;
	public static final int common_signin_btn_text_pressed_light = 0x7f0200be;
	/**
	 * Index 191 (0xbf). It is followed by two other dialog background names at 192 and 193, which
	 * are distinct ids even though their names overlap.
	 */
	public static final int custom_dialog = 0x7f0200bf;
	public static final int custom_dialog_background_shadow_xml = 0x7f0200c0;
	public static final int dialog_custom_background_shadow = 0x7f0200c1;
	public static final int privetec_logo = 0x7f0200c2;
	public static final int edit_text_holo_dark = 0x7f0200c3;
	public static final int empty_photo = 0x7f0200c4;
	/**
	 * The three fastscroll_thumb_ ids are 197, 198 and 199, with default and pressed on either
	 * side of the plain name.
	 */
	public static final int fastscroll_thumb_default_holo = 0x7f0200c5;
	public static final int fastscroll_thumb_holo = 0x7f0200c6;
	public static final int fastscroll_thumb_pressed_holo = 0x7f0200c7;
	public static final int highlight_titlebar = 0x7f0200c8;
	public static final int horiz_separator = 0x7f0200c9;
	public static final int ic_action_search = 0x7f0200ca;
	/**
	 * Index 203 (0xcb). As a decimal int this is 2130837504 + 203 = 2130837707.
	 */
	public static final int ic_launcher = 0x7f0200cb;
	public static final int ic_plusone_medium_off_client = 0x7f0200cc;
	public static final int ic_plusone_small_off_client = 0x7f0200cd;
	public static final int ic_plusone_standard_off_client = 0x7f0200ce;
	public static final int ic_plusone_tall_off_client = 0x7f0200cf;
	/**
	 * The icon_ab_ names take indexes 208 to 238, 31 ids in all. Some of them share a stem with an
	 * icon_ name that lacks ab_, such as icon_ab_crop at 212 and icon_crop at 243, and each such
	 * pair is two separate ids.
	 */
	public static final int icon_ab_about = 0x7f0200d0;
	public static final int icon_ab_back = 0x7f0200d1;
	public static final int icon_ab_camera = 0x7f0200d2;
	public static final int icon_ab_colour = 0x7f0200d3;
	public static final int icon_ab_crop = 0x7f0200d4;
	public static final int icon_ab_delete = 0x7f0200d5;
	public static final int icon_ab_deselect = 0x7f0200d6;
	public static final int icon_ab_edit = 0x7f0200d7;
	public static final int icon_ab_filter = 0x7f0200d8;
	public static final int icon_ab_flip = 0x7f0200d9;
	public static final int icon_ab_flip_horiz = 0x7f0200da;
	public static final int icon_ab_flip_vert = 0x7f0200db;
	public static final int icon_ab_folder = 0x7f0200dc;
	public static final int icon_ab_grid = 0x7f0200dd;
	public static final int icon_ab_grid_selected = 0x7f0200de;
	public static final int icon_ab_lock = 0x7f0200df;
	public static final int icon_ab_new = 0x7f0200e0;
	public static final int icon_ab_new_filter = 0x7f0200e1;
	public static final int icon_ab_new_resize = 0x7f0200e2;
	public static final int icon_ab_overflow = 0x7f0200e3;
	public static final int icon_ab_resize = 0x7f0200e4;
	public static final int icon_ab_rotate = 0x7f0200e5;
	public static final int icon_ab_rotate_ccw = 0x7f0200e6;
	public static final int icon_ab_rotate_cw = 0x7f0200e7;
	public static final int icon_ab_save = 0x7f0200e8;
	public static final int icon_ab_search = 0x7f0200e9;
	public static final int icon_ab_select_all = 0x7f0200ea;
	public static final int icon_ab_settings = 0x7f0200eb;
	public static final int icon_ab_share = 0x7f0200ec;
	public static final int icon_ab_unlock = 0x7f0200ed;
	public static final int icon_ab_up_arrow = 0x7f0200ee;
	public static final int icon_back = 0x7f0200ef;
	public static final int icon_camera = 0x7f0200f0;
	public static final int icon_colour = 0x7f0200f1;
	public static final int icon_contact = 0x7f0200f2;
	public static final int icon_crop = 0x7f0200f3;
	public static final int icon_cross = 0x7f0200f4;
	/**
	 * icon_dots_1 to icon_dots_5 take indexes 245 to 249. The digit is part of each name, so code
	 * cannot build an id from a number and must choose among the five constants.
	 */
	public static final int icon_dots_1 = 0x7f0200f5;
	public static final int icon_dots_2 = 0x7f0200f6;
	public static final int icon_dots_3 = 0x7f0200f7;
	public static final int icon_dots_4 = 0x7f0200f8;
	public static final int icon_dots_5 = 0x7f0200f9;
	public static final int icon_download = 0x7f0200fa;
	public static final int icon_edit = 0x7f0200fb;
	public static final int icon_effects = 0x7f0200fc;
	public static final int icon_enhance = 0x7f0200fd;
	public static final int icon_facebook = 0x7f0200fe;
	public static final int icon_flip = 0x7f0200ff;
	public static final int icon_flip_horiz = 0x7f020100;
	public static final int icon_flip_vert = 0x7f020101;
	public static final int icon_folder = 0x7f020102;
	public static final int icon_gallery = 0x7f020103;
	public static final int icon_gamma = 0x7f020104;
	public static final int icon_greyscale = 0x7f020105;
	public static final int icon_hue = 0x7f020106;
	public static final int icon_info = 0x7f020107;
	public static final int icon_lock = 0x7f020108;
	public static final int icon_minimypix = 0x7f020109;
	public static final int icon_new_photo = 0x7f02010a;
	public static final int icon_overflow = 0x7f02010b;
	public static final int icon_printmypix = 0x7f02010c;
	public static final int icon_rename = 0x7f02010d;
	public static final int icon_resize = 0x7f02010e;
	public static final int icon_resizemypix = 0x7f02010f;
	public static final int icon_revert = 0x7f020110;
	public static final int icon_rotate = 0x7f020111;
	public static final int icon_rotate_180 = 0x7f020112;
	public static final int icon_rotate_ccw = 0x7f020113;
	public static final int icon_rotate_cw = 0x7f020114;
	public static final int icon_saturation = 0x7f020115;
	public static final int icon_save = 0x7f020116;
	public static final int icon_settings = 0x7f020117;
	public static final int icon_share = 0x7f020118;
	public static final int icon_show_hide = 0x7f020119;
	public static final int icon_star = 0x7f02011a;
	public static final int icon_tick = 0x7f02011b;
	public static final int icon_unlocked = 0x7f02011c;
	public static final int icon_up_arrow = 0x7f02011d;
	public static final int icon_upload = 0x7f02011e;
	/**
	 * Index 287 (0x11f). The index no longer fits in one byte, but the low 16 bits still hold it,
	 * and a 16-bit index leaves room for 65536 entries of this type.
	 */
	public static final int indicator_autocrop = 0x7f02011f;
	public static final int item_background_holo_dark = 0x7f020120;
	public static final int list_activated_holo = 0x7f020121;
	public static final int list_focused_holo = 0x7f020122;
	public static final int list_focused_resizemypix = 0x7f020123;
	public static final int list_longpressed_holo = 0x7f020124;
	public static final int list_pressed_holo_dark = 0x7f020125;
	public static final int list_selector_background_transition_holo_dark = 0x7f020126;
	public static final int list_selector_disabled_holo_dark = 0x7f020127;
	public static final int list_selector_holo_dark = 0x7f020128;
	public static final int menu_dropdown_panel_resizemypix = 0x7f020129;
	public static final int phone = 0x7f02012a;
	public static final int photo_book = 0x7f02012b;
	public static final int photogrid_list_selector = 0x7f02012c;
	public static final int popup = 0x7f02012d;
	public static final int powered_by_google_dark = 0x7f02012e;
	public static final int powered_by_google_light = 0x7f02012f;
	public static final int pressed_background_resizemypix = 0x7f020130;
	public static final int printmypix = 0x7f020131;
	/**
	 * The progress_ names fill indexes 306 to 314. Where a name has both a _holo_dark and a
	 * _resizemypix form, the two sit next to each other.
	 */
	public static final int progress_bg_holo_dark = 0x7f020132;
	public static final int progress_bg_resizemypix = 0x7f020133;
	public static final int progress_horizontal_holo_dark = 0x7f020134;
	public static final int progress_horizontal_resizemypix = 0x7f020135;
	public static final int progress_indeterminate_horizontal_holo_dark = 0x7f020136;
	public static final int progress_primary_holo_dark = 0x7f020137;
	public static final int progress_primary_resizemypix = 0x7f020138;
	public static final int progress_secondary_holo_dark = 0x7f020139;
	public static final int progress_secondary_resizemypix = 0x7f02013a;
	/**
	 * Eight ids numbered 1 to 8 take indexes 315 to 322 (0x13b to 0x142), so suffix plus 314
	 * currently equals the index. Nothing in the values enforces that, and any entry placed among
	 * them would break it.
	 */
	public static final int progressbar_indeterminate_holo1 = 0x7f02013b;
	public static final int progressbar_indeterminate_holo2 = 0x7f02013c;
	public static final int progressbar_indeterminate_holo3 = 0x7f02013d;
	public static final int progressbar_indeterminate_holo4 = 0x7f02013e;
	public static final int progressbar_indeterminate_holo5 = 0x7f02013f;
	public static final int progressbar_indeterminate_holo6 = 0x7f020140;
	public static final int progressbar_indeterminate_holo7 = 0x7f020141;
	public static final int progressbar_indeterminate_holo8 = 0x7f020142;
	/**
	 * Indexes 323 and 324. The _highlighted name sorts directly after its base, which keeps the
	 * two adjacent.
	 */
	public static final int rectangle = 0x7f020143;
	public static final int rectangle_highlighted = 0x7f020144;
	public static final int resizemypix_title = 0x7f020145;
	/**
	 * The scrubber_ names fill indexes 326 to 334, with the control states first and then the
	 * primary, progress, secondary and track names.
	 */
	public static final int scrubber_control_disabled_holo = 0x7f020146;
	public static final int scrubber_control_focused_holo = 0x7f020147;
	public static final int scrubber_control_normal_holo = 0x7f020148;
	public static final int scrubber_control_pressed_holo = 0x7f020149;
	public static final int scrubber_control_selector_holo_dark = 0x7f02014a;
	public static final int scrubber_primary_holo = 0x7f02014b;
	public static final int scrubber_progress_horizontal_holo_dark = 0x7f02014c;
	public static final int scrubber_secondary_holo = 0x7f02014d;
	public static final int scrubber_track_holo_dark = 0x7f02014e;
	public static final int selectable_background_resizemypix = 0x7f02014f;
	public static final int spinner_ab_default_resizemypix = 0x7f020150;
	public static final int spinner_ab_disabled_resizemypix = 0x7f020151;
	public static final int spinner_ab_focused_resizemypix = 0x7f020152;
	public static final int spinner_ab_pressed_resizemypix = 0x7f020153;
	public static final int spinner_background_ab_resizemypix = 0x7f020154;
	public static final int spinner_background_holo_dark = 0x7f020155;
	public static final int spinner_default_holo_dark = 0x7f020156;
	public static final int spinner_disabled_holo_dark = 0x7f020157;
	public static final int spinner_focused_holo_dark = 0x7f020158;
	public static final int spinner_pressed_holo_dark = 0x7f020159;
	/**
	 * The tab_ names take indexes 346 to 352. The selected forms come before the unselected ones,
	 * because selected_ sorts ahead of unselected_.
	 */
	public static final int tab_indicator_ab_resizemypix = 0x7f02015a;
	public static final int tab_selected_focused_resizemypix = 0x7f02015b;
	public static final int tab_selected_pressed_resizemypix = 0x7f02015c;
	public static final int tab_selected_resizemypix = 0x7f02015d;
	public static final int tab_unselected_focused_resizemypix = 0x7f02015e;
	public static final int tab_unselected_pressed_resizemypix = 0x7f02015f;
	public static final int tab_unselected_resizemypix = 0x7f020160;
	/**
	 * The textfield_ names take indexes 353 to 357. The disabled_focused form sorts before the
	 * plain disabled form because of the longer prefix match.
	 */
	public static final int textfield_activated_holo_dark = 0x7f020161;
	public static final int textfield_default_holo_dark = 0x7f020162;
	public static final int textfield_disabled_focused_holo_dark = 0x7f020163;
	public static final int textfield_disabled_holo_dark = 0x7f020164;
	public static final int textfield_focused_holo_dark = 0x7f020165;
	/**
	 * There are four tick ids, at 358 to 361. The tick_drawable_ pair sits between tick_deselected
	 * and tick_selected because of name order.
	 */
	public static final int tick_deselected = 0x7f020166;
	public static final int tick_drawable_deselected = 0x7f020167;
	public static final int tick_drawable_selected = 0x7f020168;
	public static final int tick_selected = 0x7f020169;
	public static final int title_background = 0x7f02016a;
	public static final int title_background_r = 0x7f02016b;
	public static final int titlebar_button_highlight = 0x7f02016c;
	/**
	 * Index 365 (0x16d). The bare name transparent sorts ahead of the three
	 * transparent_background_ names, which follow at 366 to 368.
	 */
	public static final int transparent = 0x7f02016d;
	public static final int transparent_background_bottom = 0x7f02016e;
	public static final int transparent_background_circle = 0x7f02016f;
	/**
	 * Last entry, index 368 (0x170), so the table holds 369 ids. Its value is 2130837504 + 368 =
	 * 2130837872, the largest id here.
	 */
	public static final int transparent_background_top = 0x7f020170;
}
