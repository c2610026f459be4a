package com.dorroto.sdk.amberinterstitialad;

public final class R {
	public static final class attr {
		public static final int adSize = 0x7f01001f;
		public static final int adSizes = 0x7f010020;
		public static final int adUnitId = 0x7f010021;
		public static final int imageAspectRatioAdjust = 0x7f010033;
		public static final int imageAspectRatio = 0x7f010034;
		public static final int circleCrop = 0x7f010035;
	}
	public static final class color {
		public static final int bt_blue = 0x7f0c0011;
		public static final int light_blue = 0x7f0c002f;
		public static final int color_fff = 0x7f0c0017;
        public static final int arc_blue = 0x7f0c0006;
       public static final int dialog_ad_content = 0x7f0c0025;
       public static final int dialog_ad_blue_title = 0x7f0c0024;
       public static final int dialog_ad_blue_btn = 0x7f0c0022;
       public static final int dialog_ad_blue_btn_select = 0x7f0c0023;
		
		public static final int common_action_bar_splitter = 0x7f0c0018;
		public static final int common_signin_btn_dark_text_default = 0x7f0c0019;
		public static final int common_signin_btn_dark_text_disabled = 0x7f0c001a;
		public static final int common_signin_btn_dark_text_focused = 0x7f0c001b;
		public static final int common_signin_btn_dark_text_pressed = 0x7f0c001c;
		public static final int common_signin_btn_default_background = 0x7f0c001d;
		public static final int common_signin_btn_light_text_default = 0x7f0c001e;
		public static final int common_signin_btn_light_text_disabled = 0x7f0c001f;
		public static final int common_signin_btn_light_text_focused = 0x7f0c0020;
		public static final int common_signin_btn_light_text_pressed = 0x7f0c0021;
		public static final int common_signin_btn_text_dark = 0x7f0c0053;
		public static final int common_signin_btn_text_light = 0x7f0c0054;
		public static final int empty = 0x7f0c002a;

	}
	public static final class drawable {

		public static final int common_ic_googleplayservices = 0x7f020044;

		public static final int common_full_open_on_phone = 0x7f020043;

		public static final int common_signin_btn_icon_dark = 0x7f020045;

		public static final int common_signin_btn_icon_disabled_dark = 0x7f020046;

		public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020047;

		public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020048;

		public static final int common_signin_btn_icon_disabled_light = 0x7f020049;

		public static final int common_signin_btn_icon_focus_dark = 0x7f02004a;

		public static final int common_signin_btn_icon_focus_light = 0x7f02004b;

		public static final int common_signin_btn_icon_light = 0x7f02004c;

		public static final int common_signin_btn_icon_normal_dark = 0x7f02004d;

		public static final int common_signin_btn_icon_normal_light = 0x7f02004e;

		public static final int common_signin_btn_icon_pressed_dark = 0x7f02004f;

		public static final int common_signin_btn_icon_pressed_light = 0x7f020050;

		public static final int common_signin_btn_text_dark = 0x7f020051;

		public static final int common_signin_btn_text_disabled_dark = 0x7f020052;

		public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020053;

		public static final int common_signin_btn_text_disabled_focus_light = 0x7f020054;

		public static final int common_signin_btn_text_disabled_light = 0x7f020055;

		public static final int common_signin_btn_text_focus_dark = 0x7f020056;

		public static final int common_signin_btn_text_focus_light = 0x7f020057;

		public static final int common_signin_btn_text_light = 0x7f020058;

		public static final int common_signin_btn_text_normal_dark = 0x7f020059;

		public static final int common_signin_btn_text_normal_light = 0x7f02005a;

		public static final int common_signin_btn_text_pressed_dark = 0x7f02005b;

		public static final int common_signin_btn_text_pressed_light = 0x7f02005c;

		public static final int amber_icon = 0x7f02003b;

		public static final int amber_play = 0x7f02003c;

		public static final int btn_go_to_ad_selector = 0x7f02003d;

		public static final int dialog_btn_go_to_ad = 0x7f02005d;

		public static final int dialog_btn_go_to_ad_select = 0x7f02005e;

		public static final int dialog_btn_go_to_ad_selector = 0x7f02005f;

		public static final int dialog_round_rect = 0x7f020060;

		public static final int empty = 0x7f020066;

		public static final int fillet_button = 0x7f020067;

		public static final int fillet_frame = 0x7f020068;

		public static final int iconfont_close = 0x7f02006f;

		public static final int widget_play = 0x7f02007b;

		public static final int widgets_icon = 0x7f02007c;
	}
    public static final class id {
    	public static final int none = 0x7f0d000e;
		public static final int adjust_height = 0x7f0d0016;
		public static final int adjust_width = 0x7f0d0017;
		public static final int img_icon = 0x7f0d0054;
		public static final int img_ad = 0x7f0d0051;
		public static final int text_title = 0x7f0d0055;
		public static final int text_content = 0x7f0d0056;
		public static final int img_ad_choices_icon = 0x7f0d0052;
        public static final int rly_ad_root = 0x7f0d0059;
        public static final int close = 0x7f0d005a;
        public static final int text_hook_title = 0x7f0d005c;
        public static final int view_draw_hook_view = 0x7f0d005b;
        public static final int layout_anim = 0x7f0d005d;
        public static final int img_anim = 0x7f0d005e;
        public static final int bt_type_one_cancel = 0x7f0d005f;
        
        public static final int text_box = 0x7f0d0060;
        public static final int text_countdown = 0x7f0d0061;
        public static final int bt_ok = 0x7f0d0062;
        public static final int bt_type_two_cancel = 0x7f0d0064;
        public static final int bt_out = 0x7f0d0063;
		public static final int ly_ad_detail = 0x7f0d0053;
		public static final int bt_go_to_ad = 0x7f0d0057;
		public static final int vs_ad_type = 0x7f0d0058;
	}
	public static final class integer {

		public static final int google_play_services_version = 0x7f0b0006;
		public static final int amber_ad_sdk_pingstart_app_id = 0x7f0b0003;
		public static final int amber_ad_sdk_pingstart_slot_id = 0x7f0b0004;
	
	}
	public static final class layout {
        public static final int activity_show = 0x7f040019;
        public static final int activity_show_dialog = 0x7f04001a;
        public static final int ad_type_one = 0x7f04001b;
        public static final int ad_type_three = 0x7f04001c;
        public static final int ad_type_two = 0x7f04001d;
	}
	public static final class raw {
       public static final int gtm_analytics = 0x7f060000;
	}
	public static final class string {
		public static final int auth_google_play_services_client_facebook_display_name = 0x7f070049;
		public static final int auth_google_play_services_client_google_display_name = 0x7f07004a;
		public static final int create_calendar_message = 0x7f07004b;
		public static final int create_calendar_title = 0x7f07004c;
		public static final int decline = 0x7f07004d;
		public static final int store_picture_message = 0x7f070056;
		public static final int store_picture_title = 0x7f070057;
		public static final int accept = 0x7f07003f;
		public static final int apply_success = 0x7f07002d;
		public static final int cancel = 0x7f07002e;
		public static final int confirm_to_quit = 0x7f07002f;
		public static final int quit = 0x7f070037;
		public static final int yes = 0x7f07003a;
		public static final int common_android_wear_notification_needs_update_text = 0x7f07000d;
		public static final int common_android_wear_update_text = 0x7f07000e;
		public static final int common_android_wear_update_title = 0x7f07000f;
		public static final int common_google_play_services_api_unavailable_text = 0x7f070010;
		public static final int common_google_play_services_enable_button = 0x7f070011;
		public static final int common_google_play_services_enable_text = 0x7f070012;
		public static final int common_google_play_services_enable_title = 0x7f070013;
		public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f070014;
		public static final int common_google_play_services_install_button = 0x7f070015;
		public static final int common_google_play_services_install_text_phone = 0x7f070016;
		public static final int common_google_play_services_install_text_tablet = 0x7f070017;
		public static final int common_google_play_services_install_title = 0x7f070018;
		public static final int common_google_play_services_invalid_account_text = 0x7f070019;
		public static final int common_google_play_services_invalid_account_title = 0x7f07001a;
		public static final int common_google_play_services_needs_enabling_title = 0x7f07001b;
		public static final int common_google_play_services_network_error_text = 0x7f07001c;
		public static final int common_google_play_services_network_error_title = 0x7f07001d;
		public static final int common_google_play_services_notification_needs_update_title = 0x7f07001e;
		public static final int common_google_play_services_notification_ticker = 0x7f07001f;
		public static final int common_google_play_services_sign_in_failed_text = 0x7f070020;
		public static final int common_google_play_services_sign_in_failed_title = 0x7f070021;
		public static final int common_google_play_services_unknown_issue = 0x7f070022;
		public static final int common_google_play_services_unsupported_text = 0x7f070023;
		public static final int common_google_play_services_unsupported_title = 0x7f070024;
		public static final int common_google_play_services_update_button = 0x7f070025;
		public static final int common_google_play_services_update_text = 0x7f070026;
		public static final int common_google_play_services_update_title = 0x7f070027;
		public static final int common_google_play_services_updating_text = 0x7f070028;
		public static final int common_google_play_services_updating_title = 0x7f070029;
		public static final int common_open_on_phone = 0x7f07002a;
		public static final int common_signin_button_text = 0x7f07002b;
		public static final int common_signin_button_text_long = 0x7f07002c;
		public static final int skip_ad = 0x7f070038;
		public static final int tap_again_to_exit = 0x7f070039;
		public static final int amber_ad_sdk_facebook_intertitial_ad_id = 0x7f070040;
		public static final int amber_ad_sdk_facebook_native_ecpm_id = 0x7f070041;
		public static final int amber_ad_sdk_facebook_native_fill_id = 0x7f070042;
		public static final int amber_ad_sdk_google_intertitial_ad_id = 0x7f070043;
		public static final int amber_apply_success = 0x7f070044;
		public static final int amber_quit_confirm = 0x7f070045;
		public static final int amber_start_page = 0x7f070046;

       public static final int default_ad_widget_title = 0x7f070036;
       public static final int default_ad_widget_body = 0x7f070034;
       public static final int default_ad_widget_button = 0x7f070035;
       public static final int default_ad_amber_star_body = 0x7f070032;
       public static final int default_ad_amber_title = 0x7f070033;
       public static final int default_ad_amber_body = 0x7f070030;
       public static final int default_ad_amber_button = 0x7f070031;

        public static final int app_name = 0x7f070047;
        
	}
	public static final class style {

		public static final int Theme_IAPTheme = 0x7f0900df;
	}

	public static final class styleable {
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;
		public static final int[] LoadingImageView =
		{
			0x7f010033, 0x7f010034, 0x7f010035
		};
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		
		public static final int[] AdsAttrs =
		{
			0x7f01001f, 0x7f010020, 0x7f010021
		};
	}
}
