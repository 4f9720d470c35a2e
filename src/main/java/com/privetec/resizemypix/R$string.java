/*
 * Maps each named string resource of the app to the integer identifier the Android resource table
 * uses for it, so code can refer to a piece of text by symbol instead of by a raw number. The
 * class holds only compile-time int constants and keeps no state, so nothing has to be created or
 * called first, and no call order applies. Every value starts with 0x7f08: the top byte 0x7f is
 * the application's own package, the next byte is the resource type all these entries share, and
 * the low 16 bits choose one entry. A platform lookup such as Resources.getString takes one of
 * these ints and returns the text for the current configuration.
 */
package com.privetec.resizemypix;

/**
 * Being final and holding only static members, the class acts as a namespace whose values are read
 * through the class name.
 */
public final class R$string {
    /**
     * Worked example: 0x7f080050 splits into package byte 0x7f, type byte 0x08 and entry index
     * 0x0050, which is 80, so this name denotes entry 80 of the string table; because the top byte
     * is 0x7f rather than 0x80 or above, the value stays positive as a Java int.
     */
    public static final int AspectRatioMenuItem = 0x7f080050;
    public static final int CropPhotoMenuItem = 0x7f080051;
    /**
     * The list runs by name, not by value: FourToThreeMenuItem is entry 0x55 while
     * OneToOneMenuItem, two lines below, is 0x54, so finding which indices are taken means reading
     * every line, not just the last one.
     */
    public static final int FourToThreeMenuItem = 0x7f080055;
    public static final int NoLockMenuItem = 0x7f080057;
    public static final int OneToOneMenuItem = 0x7f080054;
    /**
     * Each field is a static final int set from a literal, so it is a compile-time constant that
     * javac copies into every class using it; changing a number here without recompiling those
     * classes leaves them holding the old value.
     */
    public static final int OriginalPhotoDimensionsHeading = 0x7f080064;
    public static final int OriginalPhotoSizeHeading = 0x7f080066;
    public static final int PhotoCountHeading = 0x7f080065;
    public static final int PhotoDimensionsData = 0x7f080067;
    public static final int PhotoOriginalDimensionsData = 0x7f080068;
    public static final int PhotoOriginalSizeData = 0x7f08006a;
    public static final int PhotoSizeData = 0x7f080069;
    public static final int ReducedPhotoDimensionsHeading = 0x7f080079;
    public static final int ReducedPhotoSizeHeading = 0x7f08007a;
    public static final int ThreeToFourMenuItem = 0x7f080056;
    public static final int ab_title_about = 0x7f080045;
    public static final int ab_title_preferences = 0x7f0800ad;
    public static final int aboutMenuItem = 0x7f0800b9;
    /**
     * The abs__ names fill the contiguous indices 0x26 through 0x32, thirteen entries, and no
     * other name in this class uses that range.
     */
    public static final int abs__action_bar_home_description = 0x7f080026;
    public static final int abs__action_bar_up_description = 0x7f080027;
    public static final int abs__action_menu_overflow_description = 0x7f080028;
    public static final int abs__action_mode_done = 0x7f080029;
    public static final int abs__activity_chooser_view_see_all = 0x7f08002a;
    public static final int abs__activitychooserview_choose_application = 0x7f08002b;
    public static final int abs__searchview_description_clear = 0x7f080030;
    public static final int abs__searchview_description_query = 0x7f08002f;
    public static final int abs__searchview_description_search = 0x7f08002e;
    public static final int abs__searchview_description_submit = 0x7f080031;
    public static final int abs__searchview_description_voice = 0x7f080032;
    public static final int abs__shareactionprovider_share_with = 0x7f08002c;
    public static final int abs__shareactionprovider_share_with_application = 0x7f08002d;
    /**
     * Together with store_picture_title and store_picture_message at 0 and 1 and the
     * create_calendar pair at 4 and 5, accept and decline at 2 and 3 hold the lowest indices in
     * the table.
     */
    public static final int accept = 0x7f080002;
    /**
     * In index order these run previous, next, finish, download, skip (0xdf to 0xe3), not in the
     * alphabetic order shown.
     */
    public static final int action_download = 0x7f0800e2;
    public static final int action_finish = 0x7f0800e1;
    public static final int action_next = 0x7f0800e0;
    public static final int action_previous = 0x7f0800df;
    public static final int action_skip = 0x7f0800e3;
    public static final int activity_title_colour = 0x7f08004c;
    public static final int activity_title_crop = 0x7f080053;
    public static final int activity_title_flip = 0x7f08005a;
    public static final int activity_title_rotate = 0x7f08005f;
    public static final int app_description = 0x7f080080;
    public static final int app_name = 0x7f080033;
    public static final int arrow_down_content_description = 0x7f08007c;
    public static final int arrow_up_content_description = 0x7f08007b;
    /**
     * Its index 0xef, which is 239, is the highest in this class.
     */
    public static final int banner_ad_unit_id = 0x7f0800ef;
    public static final int blank_title = 0x7f0800ca;
    public static final int brand_name = 0x7f080041;
    public static final int button_cancel = 0x7f0800aa;
    public static final int button_delete = 0x7f080063;
    public static final int button_maybe_later = 0x7f080072;
    public static final int button_purchase = 0x7f0800ab;
    public static final int button_try_now = 0x7f080073;
    public static final int cab_delete_photos = 0x7f08006c;
    public static final int cab_deselect_all = 0x7f08006e;
    public static final int cab_filter = 0x7f08006f;
    public static final int cab_filtered = 0x7f080070;
    public static final int cab_resize = 0x7f08006b;
    public static final int cab_select_all = 0x7f08006d;
    public static final int cab_selected = 0x7f080071;
    public static final int cancel = 0x7f080034;
    public static final int cd_rotateImageView = 0x7f08007d;
    public static final int checkbox_description = 0x7f08003e;
    /**
     * The names starting common_, plus the one spelled commono_, fill indices 0x06 through 0x24
     * with no gap; since that spelling sorts after every common_ name, it is listed last in the
     * group even though its index 0x22 falls in the middle.
     */
    public static final int common_android_wear_notification_needs_update_text = 0x7f080009;
    public static final int common_android_wear_update_text = 0x7f080016;
    public static final int common_android_wear_update_title = 0x7f080014;
    public static final int common_google_play_services_enable_button = 0x7f080012;
    public static final int common_google_play_services_enable_text = 0x7f080011;
    public static final int common_google_play_services_enable_title = 0x7f080010;
    public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f08000b;
    public static final int common_google_play_services_install_button = 0x7f08000f;
    public static final int common_google_play_services_install_text_phone = 0x7f08000d;
    public static final int common_google_play_services_install_text_tablet = 0x7f08000e;
    public static final int common_google_play_services_install_title = 0x7f08000c;
    public static final int common_google_play_services_invalid_account_text = 0x7f08001a;
    public static final int common_google_play_services_invalid_account_title = 0x7f080019;
    public static final int common_google_play_services_needs_enabling_title = 0x7f08000a;
    public static final int common_google_play_services_network_error_text = 0x7f080018;
    public static final int common_google_play_services_network_error_title = 0x7f080017;
    public static final int common_google_play_services_notification_needs_installation_title = 0x7f080007;
    public static final int common_google_play_services_notification_needs_update_title = 0x7f080008;
    public static final int common_google_play_services_notification_ticker = 0x7f080006;
    public static final int common_google_play_services_sign_in_failed_text = 0x7f080024;
    public static final int common_google_play_services_sign_in_failed_title = 0x7f080023;
    public static final int common_google_play_services_unknown_issue = 0x7f08001b;
    public static final int common_google_play_services_unsupported_text = 0x7f08001d;
    public static final int common_google_play_services_unsupported_title = 0x7f08001c;
    public static final int common_google_play_services_update_button = 0x7f08001e;
    public static final int common_google_play_services_update_text = 0x7f080015;
    public static final int common_google_play_services_update_title = 0x7f080013;
    public static final int common_open_on_phone = 0x7f080021;
    public static final int common_signin_button_text = 0x7f08001f;
    public static final int common_signin_button_text_long = 0x7f080020;
    /**
     * Java names are case- and spelling-sensitive, so this constant can only be reached by this
     * exact spelling.
     */
    public static final int commono_google_play_services_api_unavailable_text = 0x7f080022;
    public static final int copyright_notice = 0x7f080043;
    public static final int copyright_warning = 0x7f080044;
    public static final int create_calendar_message = 0x7f080005;
    public static final int create_calendar_title = 0x7f080004;
    public static final int cropViewText = 0x7f08004d;
    public static final int crop_aspect_ratio_icon = 0x7f08004f;
    public static final int crop_cancel_icon = 0x7f080052;
    public static final int crop_ok_icon = 0x7f08004e;
    public static final int decline = 0x7f080003;
    public static final int delete_photos = 0x7f080081;
    public static final int deleting_files = 0x7f08008e;
    /**
     * Each numbered run uses consecutive indices, description_image_1 to _5 at 0xe4 to 0xe8 and
     * description_progress_image_1 to _5 at 0xea to 0xee, but description_zoom_touch_close takes
     * 0xe9 between the two runs, so a name's place in the alphabetic list does not predict its
     * neighbour in index order.
     */
    public static final int description_image_1 = 0x7f0800e4;
    public static final int description_image_2 = 0x7f0800e5;
    public static final int description_image_3 = 0x7f0800e6;
    public static final int description_image_4 = 0x7f0800e7;
    public static final int description_image_5 = 0x7f0800e8;
    public static final int description_progress_image_1 = 0x7f0800ea;
    public static final int description_progress_image_2 = 0x7f0800eb;
    public static final int description_progress_image_3 = 0x7f0800ec;
    public static final int description_progress_image_4 = 0x7f0800ed;
    public static final int description_progress_image_5 = 0x7f0800ee;
    public static final int description_zoom_touch_close = 0x7f0800e9;
    public static final int developer = 0x7f080040;
    public static final int developer_url = 0x7f080042;
    /**
     * Names sort by character code, so dialogProcessingMessage, with a capital P, comes before
     * dialog_text_delete_photos: P sorts ahead of the underscore.
     */
    public static final int dialogProcessingMessage = 0x7f0800ac;
    public static final int dialog_text_delete_photos = 0x7f080062;
    public static final int dialog_title_delete_photos = 0x7f080061;
    public static final int edit_cab_colour = 0x7f080096;
    public static final int edit_cab_flip = 0x7f080095;
    public static final int edit_cab_rotate = 0x7f080094;
    public static final int edit_cab_title = 0x7f080097;
    public static final int email_feedback_error = 0x7f080093;
    public static final int email_feedback_select_app_message = 0x7f080090;
    public static final int email_feedback_subject = 0x7f080091;
    public static final int email_feedback_subject_paid = 0x7f080092;
    public static final int emptyMenuItem = 0x7f0800d4;
    public static final int empty_folder = 0x7f080036;
    public static final int error_exif_01 = 0x7f080083;
    public static final int eula = 0x7f0800ae;
    public static final int exif_date_time_title = 0x7f080085;
    public static final int exif_title = 0x7f080084;
    public static final int exif_white_balance_auto = 0x7f080086;
    public static final int exif_white_balance_manual = 0x7f080087;
    public static final int feedbackMenuItem = 0x7f0800bc;
    public static final int file_size_title = 0x7f080088;
    public static final int firstSliderTitle = 0x7f080049;
    public static final int flipViewText = 0x7f08005b;
    public static final int horiz_separator_space = 0x7f080060;
    public static final int image_description = 0x7f08003d;
    public static final int imageview_description = 0x7f08003c;
    public static final int internal_storage = 0x7f080037;
    public static final int intro_title = 0x7f08003b;
    public static final int iv_icon = 0x7f080046;
    public static final int menu_item_brightness = 0x7f080099;
    public static final int menu_item_edit = 0x7f080089;
    public static final int menu_item_flip_horiz = 0x7f080058;
    public static final int menu_item_flip_vert = 0x7f080059;
    public static final int menu_item_gamma = 0x7f08009b;
    public static final int menu_item_greyscale = 0x7f08009d;
    public static final int menu_item_hue = 0x7f08009c;
    public static final int menu_item_photo_details = 0x7f080098;
    public static final int menu_item_rotate_acw = 0x7f08005d;
    public static final int menu_item_rotate_cw = 0x7f08005c;
    public static final int menu_item_saturation = 0x7f08009a;
    public static final int menu_item_save_photo = 0x7f08005e;
    public static final int menu_save_sd_card = 0x7f08008a;
    /**
     * The notification_purchase names fill 0x9f through 0xa8; notification_purchase_title sits at
     * 0xa0 but is listed last in the group by name.
     */
    public static final int notification_purchase_text = 0x7f08009f;
    public static final int notification_purchase_text1 = 0x7f0800a1;
    public static final int notification_purchase_text2a = 0x7f0800a2;
    public static final int notification_purchase_text2b = 0x7f0800a3;
    public static final int notification_purchase_ticker1a = 0x7f0800a4;
    public static final int notification_purchase_ticker1b = 0x7f0800a5;
    public static final int notification_purchase_ticker2 = 0x7f0800a6;
    public static final int notification_purchase_ticker3a = 0x7f0800a7;
    public static final int notification_purchase_ticker3b = 0x7f0800a8;
    public static final int notification_purchase_title = 0x7f0800a0;
    public static final int ok = 0x7f08007f;
    public static final int onItemClickMessage = 0x7f08008f;
    public static final int overflowMenuItem = 0x7f0800d1;
    public static final int photoMaxDimension = 0x7f080074;
    public static final int photo_deletion_successful = 0x7f080082;
    public static final int photo_preview = 0x7f080048;
    /**
     * In the preference block from 0xbf to 0xc6, each title is followed by its summary at the next
     * index, for example pref_DefaultCrop at 0xc1 and pref_DefaultCropSummary at 0xc2.
     */
    public static final int pref_DefaultCrop = 0x7f0800c1;
    public static final int pref_DefaultCropSummary = 0x7f0800c2;
    public static final int pref_defaultImageQuality = 0x7f0800bf;
    public static final int pref_defaultImageQualitySummary = 0x7f0800c0;
    /**
     * In this pair the summary takes 0xc8 and the title 0xc9, the reverse of the pairs above, so
     * one index cannot be derived from the other by adding one.
     */
    public static final int pref_summary_launcher_grid = 0x7f0800c8;
    public static final int pref_title_launcher_grid = 0x7f0800c9;
    public static final int prefs_folder_selector = 0x7f0800c7;
    public static final int prefs_imageSharpening = 0x7f0800c5;
    public static final int prefs_imageSharpeningSummary = 0x7f0800c6;
    public static final int prefs_showText = 0x7f0800c3;
    public static final int prefs_showTextSummary = 0x7f0800c4;
    public static final int printmypixMenuItem = 0x7f0800ba;
    public static final int purchaseAppMenuItem = 0x7f0800be;
    public static final int purchase_app_dialog_body = 0x7f08009e;
    public static final int purchase_dialog_body = 0x7f0800a9;
    public static final int rate = 0x7f0800cd;
    public static final int rateApp = 0x7f0800cc;
    public static final int rateMeMenuItem = 0x7f0800bb;
    public static final int rateNotNow = 0x7f0800d0;
    public static final int rateText1 = 0x7f0800ce;
    public static final int rateText2 = 0x7f0800cf;
    public static final int read_folder_error = 0x7f080039;
    public static final int reportProblemMenuItem = 0x7f0800bd;
    public static final int rotateViewText = 0x7f08007e;
    public static final int sampleDataTitleOriginalSize = 0x7f080077;
    public static final int sampleDataTitleReducedSize = 0x7f080078;
    public static final int save = 0x7f080035;
    public static final int saveMenuItem = 0x7f0800d3;
    public static final int sdcard_mount_error = 0x7f08003a;
    public static final int sdcard_save = 0x7f08008b;
    public static final int sdcard_save_successful = 0x7f08008c;
    public static final int secondSliderTitle = 0x7f08004a;
    public static final int settingsMenuItem = 0x7f0800b8;
    public static final int shareMenuItem = 0x7f0800d2;
    public static final int share_menu_not_found = 0x7f08008d;
    public static final int store_picture_message = 0x7f080001;
    public static final int store_picture_title = 0x7f080000;
    public static final int text_description_step_1 = 0x7f0800da;
    public static final int text_description_step_2 = 0x7f0800db;
    public static final int text_description_step_3 = 0x7f0800dc;
    public static final int text_description_step_4 = 0x7f0800dd;
    public static final int text_description_step_5 = 0x7f0800de;
    public static final int thirdSliderTitle = 0x7f08004b;
    public static final int titleOriginalSize = 0x7f080075;
    public static final int titleReducedSize = 0x7f080076;
    public static final int title_amount = 0x7f0800b7;
    public static final int title_brightness = 0x7f0800b4;
    public static final int title_contrast = 0x7f0800b5;
    public static final int title_gamma = 0x7f0800af;
    public static final int title_hue = 0x7f0800b0;
    public static final int title_pixellate = 0x7f0800b2;
    public static final int title_posterize = 0x7f0800b1;
    public static final int title_radius = 0x7f0800b6;
    public static final int title_saturation = 0x7f0800b3;
    /**
     * For step N from 1 to 5, the title sits at 0xd4 + N and the text_description_step entry at
     * 0xd9 + N; for step 3 that gives 0xd7 and 0xdc.
     */
    public static final int title_step_1 = 0x7f0800d5;
    public static final int title_step_2 = 0x7f0800d6;
    public static final int title_step_3 = 0x7f0800d7;
    public static final int title_step_4 = 0x7f0800d8;
    public static final int title_step_5 = 0x7f0800d9;
    public static final int tv_title = 0x7f080047;
    public static final int up_to = 0x7f080038;
    public static final int version = 0x7f08003f;
    public static final int vert_separator_space = 0x7f0800cb;
    /**
     * Sorting by name puts this entry last, although its index 0x25 lies just below the abs__
     * block that starts at 0x26.
     */
    public static final int wallet_buy_button_place_holder = 0x7f080025;
}
