/*
 * Fifty-six int constants naming view and option identifiers, from 0x7f0d0000 (abs__home) to
 * 0x7f0d007a (list_text). There are gaps, such as 0x7f0d0006 to 0x7f0d0009, and no two names share
 * a value.
 */
package com.privetec.directorypicker;

public final class R$id {
    public static final int disableHome=0x7f0d0020;
    public static final int homeAsUp=0x7f0d0021;
    public static final int normal=0x7f0d000a;
    public static final int useLogo=0x7f0d0025;
    public static final int wrap_content=0x7f0d0015;
    public static final int showCustom=0x7f0d0022;
    public static final int showTitle=0x7f0d0024;
    /**
     * button2 (0x7f0d0057) is declared before button1 (0x7f0d0056). Declaration order has no
     * effect, and each name keeps its own value.
     */
    public static final int button2=0x7f0d0057;
    public static final int button1=0x7f0d0056;
    public static final int showHome=0x7f0d0023;
    public static final int abs__action_bar=0x7f0d003f;
    public static final int abs__action_bar_container=0x7f0d003e;
    public static final int abs__action_bar_subtitle=0x7f0d0030;
    public static final int abs__action_bar_title=0x7f0d002f;
    public static final int abs__action_context_bar=0x7f0d0040;
    public static final int abs__action_menu_divider=0x7f0d0002;
    public static final int abs__action_menu_presenter=0x7f0d0003;
    public static final int abs__action_mode_bar=0x7f0d0044;
    public static final int abs__action_mode_bar_stub=0x7f0d0043;
    public static final int abs__action_mode_close_button=0x7f0d0033;
    public static final int abs__activity_chooser_view_content=0x7f0d0034;
    public static final int abs__checkbox=0x7f0d003b;
    public static final int abs__content=0x7f0d0041;
    public static final int abs__default_activity_button=0x7f0d0037;
    public static final int abs__expand_activities_button=0x7f0d0035;
    /**
     * abs__home (0x7f0d0000), abs__up (0x7f0d0001) and abs__action_menu_divider (0x7f0d0002) hold
     * the three lowest values in this class.
     */
    public static final int abs__home=0x7f0d0000;
    public static final int abs__icon=0x7f0d0039;
    public static final int abs__image=0x7f0d0036;
    public static final int abs__imageButton=0x7f0d0031;
    public static final int abs__list_item=0x7f0d0038;
    public static final int abs__progress_circular=0x7f0d0004;
    public static final int abs__progress_horizontal=0x7f0d0005;
    public static final int abs__radio=0x7f0d003c;
    public static final int abs__search_badge=0x7f0d0047;
    public static final int abs__search_bar=0x7f0d0046;
    public static final int abs__search_button=0x7f0d0048;
    public static final int abs__search_close_btn=0x7f0d004d;
    public static final int abs__search_edit_frame=0x7f0d0049;
    public static final int abs__search_go_btn=0x7f0d004f;
    public static final int abs__search_mag_icon=0x7f0d004a;
    public static final int abs__search_plate=0x7f0d004b;
    public static final int abs__search_src_text=0x7f0d004c;
    public static final int abs__search_voice_btn=0x7f0d0050;
    public static final int abs__shortcut=0x7f0d003d;
    public static final int abs__split_action_bar=0x7f0d0042;
    public static final int abs__submit_area=0x7f0d004e;
    public static final int abs__textButton=0x7f0d0032;
    public static final int abs__title=0x7f0d003a;
    public static final int abs__up=0x7f0d0001;
    public static final int button_layout=0x7f0d0055;
    public static final int edit_query=0x7f0d0045;
    /**
     * empty_folder (0x7f0d0054) and empty_folder_layout (0x7f0d0053) are adjacent but separate, so
     * code using one gets a different number from code using the other.
     */
    public static final int empty_folder=0x7f0d0054;
    public static final int empty_folder_layout=0x7f0d0053;
    public static final int listMode=0x7f0d001e;
    /**
     * list_text holds 0x7f0d007a, well above the next highest value, button2 at 0x7f0d0057. The
     * values 0x7f0d0058 to 0x7f0d0079 are unused here.
     */
    public static final int list_text=0x7f0d007a;
    public static final int tabMode=0x7f0d001f;
}
