package br.com.jaltatro.santafe;

public final class R {
    public static final class xml {
        public static final int config = 0x7f0c0000;
        public static final int sharing_paths = 0x7f0c0001;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = new int[] {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int[] LoadingImageView = new int[] {
            0x7f010004, 0x7f010006, 0x7f010007
        };
        public static final int[] SignInButton = new int[] {
            0x7f010003, 0x7f010005, 0x7f010008
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
    public static final class style {
        /** Base style for notification actions with icons
         */
        public static final int NotificationAction = 0x7f0a0000;
        public static final int NotificationAction_Collapse = 0x7f0a0001;
        public static final int NotificationAction_Next = 0x7f0a0002;
        public static final int NotificationAction_Play = 0x7f0a0003;
        public static final int NotificationAction_Previous = 0x7f0a0004;
        /** Base style for notification texts
         */
        public static final int NotificationText = 0x7f0a0005;
        public static final int Theme_IAPTheme = 0x7f0a0006;
    }
    public static final class string {
        public static final int accept = 0x7f090000;
        public static final int activity_name = 0x7f090001;
        public static final int app_name = 0x7f090002;
        public static final int common_google_play_services_enable_button = 0x7f090003;
        public static final int common_google_play_services_enable_text = 0x7f090004;
        public static final int common_google_play_services_enable_title = 0x7f090005;
        public static final int common_google_play_services_install_button = 0x7f090006;
        public static final int common_google_play_services_install_text = 0x7f090007;
        public static final int common_google_play_services_install_title = 0x7f090008;
        public static final int common_google_play_services_notification_ticker = 0x7f090009;
        public static final int common_google_play_services_unknown_issue = 0x7f09000a;
        public static final int common_google_play_services_unsupported_text = 0x7f09000b;
        public static final int common_google_play_services_update_button = 0x7f09000c;
        public static final int common_google_play_services_update_text = 0x7f09000d;
        public static final int common_google_play_services_update_title = 0x7f09000e;
        public static final int common_google_play_services_updating_text = 0x7f09000f;
        public static final int common_google_play_services_wear_update_text = 0x7f090010;
        public static final int common_open_on_phone = 0x7f090011;
        public static final int common_signin_button_text = 0x7f090012;
        public static final int common_signin_button_text_long = 0x7f090013;
        public static final int create_calendar_message = 0x7f090014;
        public static final int create_calendar_title = 0x7f090015;
        public static final int debug_menu_ad_information = 0x7f090016;
        public static final int debug_menu_creative_preview = 0x7f090017;
        public static final int debug_menu_title = 0x7f090018;
        public static final int debug_menu_troubleshooting = 0x7f090019;
        public static final int decline = 0x7f09001a;
        public static final int default_web_client_id = 0x7f09001b;
        /**  Default Notification Channel label
         */
        public static final int fcm_fallback_notification_channel_label = 0x7f09001c;
        public static final int firebase_database_url = 0x7f09001d;
        public static final int gcm_defaultSenderId = 0x7f09001e;
        public static final int google_api_key = 0x7f09001f;
        public static final int google_app_id = 0x7f090020;
        public static final int google_crash_reporting_api_key = 0x7f090021;
        public static final int google_storage_bucket = 0x7f090022;
        public static final int launcher_name = 0x7f090023;
        public static final int project_id = 0x7f090024;
        public static final int store_picture_message = 0x7f090025;
        public static final int store_picture_title = 0x7f090026;
    }
    public static final class mipmap {
        public static final int ic_stat_notification_icon = 0x7f080000;
        public static final int icon = 0x7f080001;
    }
    public static final class layout {
        public static final int notification = 0x7f070000;
        public static final int notification_expanded = 0x7f070001;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f060000;
    }
    public static final class id {
        public static final int adjust_height = 0x7f050000;
        public static final int adjust_width = 0x7f050001;
        public static final int auto = 0x7f050002;
        public static final int dark = 0x7f050003;
        public static final int icon_only = 0x7f050004;
        public static final int light = 0x7f050005;
        public static final int none = 0x7f050006;
        public static final int notification_base = 0x7f050007;
        public static final int notification_collapse = 0x7f050008;
        public static final int notification_expanded_buttons = 0x7f050009;
        public static final int notification_expanded_play = 0x7f05000a;
        public static final int notification_image = 0x7f05000b;
        public static final int notification_line_one = 0x7f05000c;
        public static final int notification_line_two = 0x7f05000d;
        public static final int notification_play = 0x7f05000e;
        public static final int standard = 0x7f05000f;
        public static final int wide = 0x7f050010;
    }
    public static final class drawable {
        public static final int btn_notification_collapse = 0x7f040000;
        public static final int btn_playback_pause = 0x7f040001;
        public static final int btn_playback_play = 0x7f040002;
        public static final int common_full_open_on_phone = 0x7f040003;
        public static final int common_google_signin_btn_icon_dark = 0x7f040004;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f040005;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f040006;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f040007;
        public static final int common_google_signin_btn_icon_disabled = 0x7f040008;
        public static final int common_google_signin_btn_icon_light = 0x7f040009;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f04000a;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f04000b;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f04000c;
        public static final int common_google_signin_btn_text_dark = 0x7f04000d;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f04000e;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f04000f;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f040010;
        public static final int common_google_signin_btn_text_disabled = 0x7f040011;
        public static final int common_google_signin_btn_text_light = 0x7f040012;
        public static final int common_google_signin_btn_text_light_focused = 0x7f040013;
        public static final int common_google_signin_btn_text_light_normal = 0x7f040014;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f040015;
        public static final int default_art = 0x7f040016;
        public static final int googleg_disabled_color_18 = 0x7f040017;
        public static final int googleg_standard_color_18 = 0x7f040018;
        public static final int ic_action_next_item = 0x7f040019;
        public static final int ic_action_previous_item = 0x7f04001a;
        public static final int ic_action_remove = 0x7f04001b;
        public static final int screen = 0x7f04001c;
    }
    public static final class dimen {
        /** Notification action list height
         */
        public static final int notification_action_height = 0x7f030000;
        public static final int notification_action_padding = 0x7f030001;
        /** Notification action list width
         */
        public static final int notification_action_width = 0x7f030002;
        public static final int notification_big_icon_height = 0x7f030003;
        public static final int notification_big_icon_width = 0x7f030004;
        public static final int notification_expanded_button_height = 0x7f030005;
        public static final int notification_expanded_button_padding = 0x7f030006;
        public static final int notification_expanded_buttons_divider_padding = 0x7f030007;
        public static final int notification_expanded_collapse_padding = 0x7f030008;
        public static final int notification_expanded_content_padding_top = 0x7f030009;
        public static final int notification_expanded_height = 0x7f03000a;
        public static final int notification_info_container_padding_bottom = 0x7f03000b;
        public static final int notification_info_container_padding_left = 0x7f03000c;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 0x7f020000;
        public static final int common_google_signin_btn_text_dark_default = 0x7f020001;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020002;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020003;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020004;
        public static final int common_google_signin_btn_text_light = 0x7f020005;
        public static final int common_google_signin_btn_text_light_default = 0x7f020006;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020007;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020008;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f020009;
        public static final int common_google_signin_btn_tint = 0x7f02000a;
    }
    public static final class attr {
        public static final int adSize = 0x7f010000;
        /** 
            Allows adding one or more supported ad sizes
         */
        public static final int adSizes = 0x7f010001;
        /** 
            The AdMob Ad Unit ID.
            Specify it along side with an adSize attribute.
         */
        public static final int adUnitId = 0x7f010002;
        /** 
             sets the button size for a {@link com.google.android.gms.common.SignInButton}.
         */
        public static final int buttonSize = 0x7f010003;
        /** indicates whether the image is cropped into a circle.
         */
        public static final int circleCrop = 0x7f010004;
        /** 
             sets the color scheme for a {@link com.google.android.gms.common.SignInButton}.
         */
        public static final int colorScheme = 0x7f010005;
        /** the ratio is width:height.
         */
        public static final int imageAspectRatio = 0x7f010006;
        public static final int imageAspectRatioAdjust = 0x7f010007;
        /** 
              specifies the scopes to be requested. The value should be an array of string URIs.
             */
        public static final int scopeUris = 0x7f010008;
    }
}
