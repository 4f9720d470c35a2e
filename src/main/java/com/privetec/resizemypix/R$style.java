/*
 * Maps each named style and theme resource to its integer identifier in the Android resource
 * table, for places where the platform expects a style reference, such as Context.setTheme or a
 * view's default-style argument. Every value starts with 0x7f07: 0x7f is the application package
 * byte, 0x07 is the type byte shared by all these style entries, and the low 16 bits pick one
 * entry. The class is final, holds only compile-time int constants and keeps no state, so nothing
 * has to be set up before the values are read. Fields are ordered by name, with uppercase ahead of
 * lowercase, not by index.
 */
package com.privetec.resizemypix;

/**
 * Only static constants live here, read through the class name.
 */
public final class R$style {
    /**
     * Worked example: 0x7f070066 splits into package 0x7f, type 0x07 and entry 0x0066, which is
     * 102.
     */
    public static final int ActionBarTabStyle_Resizemypix = 0x7f070066;
    /**
     * As static final ints set from literals these are compile-time constants that javac copies
     * into each class using them, so a changed value only reaches those classes once they are
     * recompiled.
     */
    public static final int ActionBar_Solid_Resizemypix = 0x7f070062;
    public static final int ActionBar_Transparent_Resizemypix = 0x7f070063;
    public static final int ActionButton_CloseMode_Resizemypix = 0x7f070069;
    /**
     * The Animations names fill 0x6d through 0x77, but index order differs from name order: under
     * each menu, Right comes before Reflect, so Animations_PopDownMenu_Right is 0x71 and
     * Animations_PopDownMenu_Reflect is 0x72, the reverse of how they are listed.
     */
    public static final int Animations = 0x7f07006d;
    public static final int Animations_PopDownMenu = 0x7f07006e;
    public static final int Animations_PopDownMenu_Center = 0x7f07006f;
    public static final int Animations_PopDownMenu_Left = 0x7f070070;
    public static final int Animations_PopDownMenu_Reflect = 0x7f070072;
    public static final int Animations_PopDownMenu_Right = 0x7f070071;
    public static final int Animations_PopUpMenu = 0x7f070073;
    public static final int Animations_PopUpMenu_Center = 0x7f070074;
    public static final int Animations_PopUpMenu_Left = 0x7f070075;
    public static final int Animations_PopUpMenu_Reflect = 0x7f070077;
    public static final int Animations_PopUpMenu_Right = 0x7f070076;
    public static final int AppBaseTheme = 0x7f07005f;
    public static final int AppTheme = 0x7f070060;
    /**
     * The names ending in resizemypix_holo, together with resizemypix_holo itself, take the
     * contiguous indices 0x7a through 0x87, fourteen entries, even though sorting spreads them
     * through the list.
     */
    public static final int AutoCompleteTextViewresizemypix_holo = 0x7f07007b;
    public static final int Buttonresizemypix_holo = 0x7f07007e;
    public static final int CheckBoxresizemypix_holo = 0x7f07007c;
    public static final int DropDownListView_Resizemypix = 0x7f070065;
    public static final int DropDownNav_Resizemypix = 0x7f070067;
    public static final int EditTextresizemypix_holo = 0x7f07007a;
    public static final int ImageButtonresizemypix_holo = 0x7f07007f;
    public static final int ListViewresizemypix_holo = 0x7f070084;
    public static final int ListViewresizemypix_holo_White = 0x7f070085;
    public static final int NewResizeMyPixDialogStyle = 0x7f07006c;
    public static final int PhotoGridLayout = 0x7f070078;
    public static final int PopupMenu_Resizemypix = 0x7f070064;
    public static final int ProgressBar_Resizemypix = 0x7f070068;
    public static final int ProgressBarresizemypix_holo = 0x7f070082;
    public static final int RadioButtonresizemypix_holo = 0x7f07007d;
    /**
     * ResizeMyPixDialogStyle (0x5e), resizemypixDialogStyle (0x6b) and NewResizeMyPixDialogStyle
     * (0x6c) are three separate entries; Java names are case-sensitive, so the wrong
     * capitalisation still compiles but selects a different style.
     */
    public static final int ResizeMyPixDialogStyle = 0x7f07005e;
    public static final int SeekBarresizemypix_holo = 0x7f070083;
    public static final int ShadowFont = 0x7f070079;
    /**
     * Several Sherlock___ entries sit at the index just before their Widget_Sherlock_ counterpart,
     * for example Sherlock___Widget_ActionBar at 0x06 and Widget_Sherlock_ActionBar at 0x07, or
     * Sherlock___Widget_ActionMode at 0x1b and Widget_Sherlock_ActionMode at 0x1c, while the list
     * shows them far apart.
     */
    public static final int Sherlock___TextAppearance_Small = 0x7f07004b;
    public static final int Sherlock___Theme = 0x7f070056;
    public static final int Sherlock___Theme_DarkActionBar = 0x7f070058;
    public static final int Sherlock___Theme_Light = 0x7f070057;
    public static final int Sherlock___Widget_ActionBar = 0x7f070006;
    public static final int Sherlock___Widget_ActionMode = 0x7f07001b;
    public static final int Sherlock___Widget_ActivityChooserView = 0x7f070023;
    public static final int Sherlock___Widget_Holo_DropDownItem = 0x7f07002e;
    public static final int Sherlock___Widget_Holo_ListView = 0x7f07002b;
    public static final int Sherlock___Widget_Holo_Spinner = 0x7f070028;
    public static final int Sherlock___Widget_SearchAutoCompleteTextView = 0x7f070038;
    public static final int SpinnerDropDownItemresizemypix_holo = 0x7f070081;
    public static final int SpinnerItemresizemypix_holo = 0x7f070086;
    public static final int Spinnerresizemypix_holo = 0x7f070080;
    public static final int TextAppearance_Sherlock = 0x7f07004f;
    public static final int TextAppearance_Sherlock_Light_SearchResult = 0x7f070053;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 0x7f070055;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Title = 0x7f070054;
    public static final int TextAppearance_Sherlock_Light_Small = 0x7f07004d;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 0x7f070046;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 0x7f070048;
    public static final int TextAppearance_Sherlock_SearchResult = 0x7f070050;
    public static final int TextAppearance_Sherlock_SearchResult_Subtitle = 0x7f070052;
    public static final int TextAppearance_Sherlock_SearchResult_Title = 0x7f070051;
    public static final int TextAppearance_Sherlock_Small = 0x7f07004c;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 0x7f07003b;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 0x7f07003e;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 0x7f07003f;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 0x7f07003c;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 0x7f07003d;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 0x7f070042;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 0x7f070043;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 0x7f070040;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 0x7f070041;
    public static final int TextAppearance_Sherlock_Widget_DropDownHint = 0x7f07004e;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem = 0x7f07004a;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu = 0x7f070044;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 0x7f070045;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 0x7f070047;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 0x7f070049;
    /**
     * Entry index 0x0000 is the lowest here; it is followed in index order by the four
     * WalletFragment entries at 0x01 to 0x04 and by Widget at 0x05.
     */
    public static final int Theme_IAPTheme = 0x7f070000;
    public static final int Theme_Resizemypix = 0x7f070061;
    public static final int Theme_Resizemypix_Widget = 0x7f07006a;
    /**
     * Resource field names cannot contain dots, so a style declared with dots in its resource name
     * appears here with underscores in their place.
     */
    public static final int Theme_Sherlock = 0x7f070059;
    public static final int Theme_Sherlock_Light = 0x7f07005a;
    public static final int Theme_Sherlock_Light_DarkActionBar = 0x7f07005b;
    public static final int Theme_Sherlock_Light_NoActionBar = 0x7f07005d;
    public static final int Theme_Sherlock_NoActionBar = 0x7f07005c;
    public static final int WalletFragmentDefaultButtonTextAppearance = 0x7f070003;
    public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f070002;
    public static final int WalletFragmentDefaultDetailsTextAppearance = 0x7f070001;
    public static final int WalletFragmentDefaultStyle = 0x7f070004;
    public static final int Widget = 0x7f070005;
    public static final int Widget_Sherlock_ActionBar = 0x7f070007;
    public static final int Widget_Sherlock_ActionBar_Solid = 0x7f070008;
    public static final int Widget_Sherlock_ActionBar_TabBar = 0x7f07000f;
    public static final int Widget_Sherlock_ActionBar_TabText = 0x7f070012;
    public static final int Widget_Sherlock_ActionBar_TabView = 0x7f07000c;
    public static final int Widget_Sherlock_ActionButton = 0x7f070015;
    public static final int Widget_Sherlock_ActionButton_CloseMode = 0x7f070017;
    public static final int Widget_Sherlock_ActionButton_Overflow = 0x7f070019;
    public static final int Widget_Sherlock_ActionMode = 0x7f07001c;
    public static final int Widget_Sherlock_ActivityChooserView = 0x7f070024;
    public static final int Widget_Sherlock_Button_Small = 0x7f070026;
    public static final int Widget_Sherlock_DropDownItem_Spinner = 0x7f07002f;
    public static final int Widget_Sherlock_Light_ActionBar = 0x7f070009;
    public static final int Widget_Sherlock_Light_ActionBar_Solid = 0x7f07000a;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 0x7f07000b;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar = 0x7f070010;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 0x7f070011;
    public static final int Widget_Sherlock_Light_ActionBar_TabText = 0x7f070013;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 0x7f070014;
    public static final int Widget_Sherlock_Light_ActionBar_TabView = 0x7f07000d;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 0x7f07000e;
    public static final int Widget_Sherlock_Light_ActionButton = 0x7f070016;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 0x7f070018;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow = 0x7f07001a;
    public static final int Widget_Sherlock_Light_ActionMode = 0x7f07001d;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse = 0x7f07001e;
    public static final int Widget_Sherlock_Light_ActivityChooserView = 0x7f070025;
    public static final int Widget_Sherlock_Light_Button_Small = 0x7f070027;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 0x7f070030;
    public static final int Widget_Sherlock_Light_ListPopupWindow = 0x7f070020;
    public static final int Widget_Sherlock_Light_ListView_DropDown = 0x7f07002d;
    public static final int Widget_Sherlock_Light_PopupMenu = 0x7f070022;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 0x7f070032;
    public static final int Widget_Sherlock_Light_ProgressBar = 0x7f070034;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 0x7f070036;
    public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 0x7f07003a;
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 0x7f07002a;
    public static final int Widget_Sherlock_ListPopupWindow = 0x7f07001f;
    public static final int Widget_Sherlock_ListView_DropDown = 0x7f07002c;
    public static final int Widget_Sherlock_PopupMenu = 0x7f070021;
    public static final int Widget_Sherlock_PopupWindow_ActionMode = 0x7f070031;
    public static final int Widget_Sherlock_ProgressBar = 0x7f070033;
    public static final int Widget_Sherlock_ProgressBar_Horizontal = 0x7f070035;
    public static final int Widget_Sherlock_SearchAutoCompleteTextView = 0x7f070039;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 0x7f070029;
    public static final int Widget_Sherlock_TextView_SpinnerItem = 0x7f070037;
    public static final int resizemypixDialogStyle = 0x7f07006b;
    /**
     * Its index 0x87, which is 135, is the highest in this class.
     */
    public static final int resizemypix_holo = 0x7f070087;
}
