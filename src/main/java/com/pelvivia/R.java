package com.pelvivia;

public final class R {
	public static final class style {
		public static final int AppTheme = 2131296420;
		public static final int EnvSwitcherBaseTheme = 2131296481;
		public static final int setting_item_style = 2131296714;
	}

	public static final class string {
		public static final int env_setting_title = 2131232327;
		public static final int notice_save = 2131232456;
		public static final int one_key_setting_btn = 2131232462;
		public static final int reboot_btn = 2131232488;
		public static final int save_btn = 2131232491;
		public static final int wlb_recovery_desc = 2131232135;
		public static final int wlb_recovery_launch = 2131232136;
		public static final int wlb_recovery_state_complete = 2131232137;
		public static final int wlb_recovery_state_doing = 2131232138;
	}

	public static final class layout {
		public static final int activity_fragment_container = 2130903175;
		public static final int wlb_activity_recovery = 2130903712;
		public static final int layout_dialog_custom_selecter = 2130903942;
		public static final int layout_dialog_selecter = 2130903943;
		public static final int layout_env_dialog_fragment = 2130903945;
		public static final int layout_env_item = 2130903946;
		public static final int layout_env_settings_fragment = 2130903947;
	}

	public static final class id {
		public static final int activity_container = 2131558919;
		public static final int btn_launch = 2131563183;
		public static final int btn_save = 2131558941;
		public static final int cb_select = 2131558947;
		public static final int edt_custom = 2131558971;
		public static final int iv_env_setting_back = 2131559028;
		public static final int iv_env_settings_array = 2131559029;
		public static final int rl_env_setting_title = 2131559428;
		public static final int rl_morning_and_evening_remind = 2131559433;
		public static final int rv_env_container = 2131559441;
		public static final int rv_env_container_dialog = 2131559442;
		public static final int text_desc = 2131563181;
		public static final int text_state = 2131563182;
		public static final int tv_env_settings_title = 2131559547;
		public static final int tv_env_settings_value = 2131559548;
		public static final int tv_one_key = 2131559572;
		public static final int tv_reboot = 2131559582;
		public static final int tv_select_title = 2131559584;
	}

	public static final class drawable {
		public static final int back = 2130837753;
		public static final int back_arrow = 2130837754;
		public static final int back_arrow_press = 2130837756;
		public static final int edit_background = 2130839007;
		public static final int menu_array = 2130839204;
		public static final int setting_item_selector = 2130839250;
	}

	public static final class dimen {
		public static final int btn_height = 2131165325;
		public static final int common_margin_bottom = 2131165382;
		public static final int common_margin_top = 2131165415;
		public static final int custom_select_title_text_size = 2131165449;
		public static final int dialog_width = 2131165314;
		public static final int divider_height = 2131165644;
		public static final int dp1 = 2131165645;
		public static final int dp11 = 2131165646;
		public static final int dp15 = 2131165647;
		public static final int dp5 = 2131165648;
		public static final int dp50 = 2131165649;
		public static final int ent_settings_value_text_size = 2131165650;
		public static final int env_setting_title_height = 2131165651;
		public static final int env_setting_title_size = 2131165652;
		public static final int env_settings_title_text_size = 2131165653;
		public static final int one_key_text_size = 2131165692;
		public static final int reboot_btn_text_size = 2131165693;
		public static final int select_title_text_size = 2131165694;
		public static final int setting_left_margin = 2131165695;
		public static final int setting_right_margin = 2131165696;
		public static final int setting_title_height = 2131165697;
	}

	public static final class color {
		public static final int color_151515 = 2131427918;
		public static final int color_324456 = 2131427919;
		public static final int color_333333 = 2131427430;
		public static final int color_505050 = 2131427920;
		public static final int color_666666 = 2131427921;
		public static final int color_7ae5e5e5 = 2131427922;
		public static final int color_999999 = 2131427431;
		public static final int color_e5e5e5 = 2131427925;
		public static final int color_efefef = 2131427926;
		public static final int divide_light = 2131427933;
		public static final int divider_background = 2131427934;
		public static final int env_title_background = 2131427935;
		public static final int holo_blue_dark = 2131427936;
		public static final int holo_blue_light = 2131427937;
		public static final int holo_red_light = 2131427938;
		public static final int kit_close_color = 2131427939;
		public static final int panel_title_color = 2131427976;
		public static final int setting_desc_color = 2131427982;
		public static final int setting_item_press = 2131427983;
		public static final int setting_title_color = 2131427984;
		public static final int white = 2131427638;
	}

	public static final class attr {
		public static final int envSwitcherBackArrowImage = 2130772722;
		public static final int envSwitcherTitleBackgroundColor = 2130772723;
		public static final int envSwitcherTitleColor = 2130772724;
	}

	public static final class array {
		public static final int wlb_hot_apps_filter_packages = 2131492898;
	}
}
