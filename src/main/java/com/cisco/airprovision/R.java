package com.cisco.airprovision;

public final class R {
	public static final class attr {
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f050000;
		public static final int AppTheme = 0x7f050001;
		public static final int CustomTheme = 0x7f050002;
		public static final int CustomWindowTitleBackground = 0x7f050003;
		public static final int GrayTheme = 0x7f050004;
		public static final int MyActionBar = 0x7f050005;
		public static final int MyActionBarTabStyle = 0x7f050006;
		public static final int MyActionBarTitleTextStyle = 0x7f050007;
		public static final int MyActionBar_Gray = 0x7f050008;
		public static final int MyMenuTextAppearance = 0x7f050009;
		public static final int StandardText = 0x7f05000a;
		public static final int StandardText_Black = 0x7f05000b;
		public static final int StandardText_Bold = 0x7f05000c;
		public static final int StandardText_White = 0x7f05000d;
		public static final int WhiteButton = 0x7f05000e;
		public static final int WhiteText = 0x7f05000f;
		public static final int splashScreenTheme = 0x7f050010;
	}
	public static final class color {
		public static final int black = 0x7f070000;
		public static final int button_color = 0x7f070007;
		public static final int button_style = 0x7f070008;
		public static final int button_text = 0x7f070001;
		public static final int grey_bg = 0x7f070002;
		public static final int light_grey = 0x7f070003;
		public static final int transparent = 0x7f070004;
		public static final int transparent_grey = 0x7f070005;
		public static final int white = 0x7f070006;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f040000;
		public static final int activity_vertical_margin = 0x7f040001;
		public static final int cco_title = 0x7f040002;
	}
	public static final class drawable {
		public static final int actionbar_blue = 0x7f020000;
		public static final int background = 0x7f020001;
		public static final int background_1 = 0x7f020002;
		public static final int background_default_gradient = 0x7f020003;
		public static final int background_graphic = 0x7f020004;
		public static final int blue_button_bg = 0x7f020005;
		public static final int btn_home_navbar = 0x7f020006;
		public static final int button_bg = 0x7f020007;
		public static final int button_disabled = 0x7f020008;
		public static final int button_login = 0x7f020009;
		public static final int button_normal = 0x7f02000a;
		public static final int button_pressed = 0x7f02000b;
		public static final int cisco = 0x7f02000c;
		public static final int cisco_icon = 0x7f02000d;
		public static final int home_button = 0x7f02000e;
		public static final int home_button_not_working = 0x7f02000f;
		public static final int home_button_not_working2 = 0x7f020010;
		public static final int launch_icon = 0x7f020011;
		public static final int light_gray_bg = 0x7f020012;
		public static final int login_background = 0x7f020013;
		public static final int navigation_header_bg = 0x7f020014;
		public static final int radiobutton_sel = 0x7f020015;
		public static final int radiobutton_selector = 0x7f020016;
		public static final int radiobutton_unsel = 0x7f020017;
		public static final int radiogroup_bg = 0x7f020018;
		public static final int segment_bar_left = 0x7f020019;
		public static final int segment_bar_right = 0x7f02001a;
		public static final int splash_background = 0x7f02001b;
		public static final int splash_screen = 0x7f02001c;
	}
	public static final class array {
		public static final int locale_array = 0x7f060000;
	}
	public static final class id {
		public static final int ConfigurationData = 0x7f0a0017;
		public static final int about_page = 0x7f0a002f;
		public static final int action_settings = 0x7f0a002e;
		public static final int ap_password = 0x7f0a001c;
		public static final int ap_userName = 0x7f0a001b;
		public static final int app_title = 0x7f0a001a;
		public static final int audit = 0x7f0a0024;
		public static final int auditButton = 0x7f0a001f;
		public static final int auditData = 0x7f0a001d;
		public static final int audit_button = 0x7f0a0026;
		public static final int audit_infor = 0x7f0a001e;
		public static final int background = 0x7f0a0020;
		public static final int buttonScan = 0x7f0a0016;
		public static final int cco_title = 0x7f0a0010;
		public static final int chose_text = 0x7f0a0012;
		public static final int cisco_logo = 0x7f0a0003;
		public static final int configure = 0x7f0a0023;
		public static final int configureAuditButton = 0x7f0a0019;
		public static final int configureButton = 0x7f0a0028;
		public static final int configure_button = 0x7f0a0025;
		public static final int configure_infor = 0x7f0a0027;
		public static final int connectStatus = 0x7f0a0008;
		public static final int contentFragment = 0x7f0a0009;
		public static final int feedback_button = 0x7f0a0006;
		public static final int forgot_password_button = 0x7f0a000f;
		public static final int header = 0x7f0a0021;
		public static final int infor = 0x7f0a0018;
		public static final int list_value = 0x7f0a002b;
		public static final int loadingText = 0x7f0a0029;
		public static final int locale_selector = 0x7f0a0014;
		public static final int login_button = 0x7f0a000e;
		public static final int myRadioGroup = 0x7f0a0022;
		public static final int network_list_item = 0x7f0a0015;
		public static final int networks_list = 0x7f0a0011;
		public static final int password = 0x7f0a000d;
		public static final int privacy_button = 0x7f0a0004;
		public static final int progressBar = 0x7f0a002a;
		public static final int relativelayout = 0x7f0a000a;
		public static final int spinner1 = 0x7f0a0013;
		public static final int spinnerTarget = 0x7f0a002c;
		public static final int statement_block = 0x7f0a0001;
		public static final int tab_select_view_pager = 0x7f0a0007;
		public static final int term_button = 0x7f0a0005;
		public static final int title = 0x7f0a0000;
		public static final int userName = 0x7f0a000c;
		public static final int userNameInput = 0x7f0a000b;
		public static final int version_code = 0x7f0a0002;
		public static final int wifi_listview_item = 0x7f0a002d;
	}
	public static final class string {
		public static final int AP_error_code_401 = 0x7f080000;
		public static final int AP_error_code_404 = 0x7f080001;
		public static final int AP_error_code_406 = 0x7f080002;
		public static final int AP_error_code_409 = 0x7f080003;
		public static final int about_page_menu = 0x7f080004;
		public static final int action_settings = 0x7f080005;
		public static final int all_right_reserve = 0x7f080006;
		public static final int ap_login = 0x7f080007;
		public static final int ap_not_primed = 0x7f080008;
		public static final int app_name = 0x7f080009;
		public static final int app_title = 0x7f08000a;
		public static final int audit = 0x7f08000b;
		public static final int audit_command_sent = 0x7f08000c;
		public static final int audited_ap_parameters = 0x7f08000d;
		public static final int cancel = 0x7f08000e;
		public static final int cco_title_str = 0x7f08000f;
		public static final int configuration_command_sent = 0x7f080010;
		public static final int configuration_correct = 0x7f080011;
		public static final int configuration_mismatched = 0x7f080012;
		public static final int configure = 0x7f080013;
		public static final int configured_ap_parameters = 0x7f080014;
		public static final int connect_to_AP = 0x7f080015;
		public static final int connect_to_wifi = 0x7f080016;
		public static final int content_copyright = 0x7f080017;
		public static final int feebback_string = 0x7f080018;
		public static final int feed_back = 0x7f080019;
		public static final int forgot_password = 0x7f08001a;
		public static final int get_ap_parameters = 0x7f08001b;
		public static final int hello_world = 0x7f08001c;
		public static final int http_failure = 0x7f08001d;
		public static final int load = 0x7f08001e;
		public static final int location_error_message = 0x7f08001f;
		public static final int location_service = 0x7f080020;
		public static final int logged_in = 0x7f080021;
		public static final int logged_out = 0x7f080022;
		public static final int login = 0x7f080023;
		public static final int login_no_internet = 0x7f080024;
		public static final int login_to_cco = 0x7f080025;
		public static final int logout = 0x7f080026;
		public static final int message_app_expired = 0x7f080027;
		public static final int message_command_sent = 0x7f080028;
		public static final int message_mock_location = 0x7f080029;
		public static final int message_no_location = 0x7f08002a;
		public static final int message_time_out = 0x7f08002b;
		public static final int not_universal_ap = 0x7f08002c;
		public static final int password = 0x7f08002d;
		public static final int pid_not_found = 0x7f08002e;
		public static final int please_enter_username_password = 0x7f08002f;
		public static final int post_to_AP = 0x7f080030;
		public static final int privacy_statement = 0x7f080031;
		public static final int privacy_string = 0x7f080032;
		public static final int rooted_device = 0x7f080033;
		public static final int select_wifi_network = 0x7f080034;
		public static final int socket_timeout = 0x7f080035;
		public static final int term_of_service = 0x7f080036;
		public static final int term_string = 0x7f080037;
		public static final int title_activity_about_page = 0x7f080038;
		public static final int title_activity_aplogin = 0x7f080039;
		public static final int title_activity_networks_list = 0x7f08003a;
		public static final int title_activity_splash = 0x7f08003b;
		public static final int title_activity_wifi_list = 0x7f08003c;
		public static final int title_app_expired = 0x7f08003d;
		public static final int title_command_sent = 0x7f08003e;
		public static final int title_connect_to_wifi = 0x7f08003f;
		public static final int title_location_error = 0x7f080040;
		public static final int title_mock_location = 0x7f080041;
		public static final int title_no_location_found = 0x7f080042;
		public static final int title_not_an_universal_AP = 0x7f080043;
		public static final int title_time_out = 0x7f080044;
		public static final int user_status = 0x7f080045;
		public static final int username = 0x7f080046;
	}
	public static final class menu {
		public static final int about_page = 0x7f090000;
		public static final int aplogin = 0x7f090001;
		public static final int choose_mode = 0x7f090002;
		public static final int configure = 0x7f090003;
		public static final int configure_audit = 0x7f090004;
		public static final int home = 0x7f090005;
		public static final int login = 0x7f090006;
		public static final int networks_list = 0x7f090007;
		public static final int splash = 0x7f090008;
		public static final int wifi_list = 0x7f090009;
	}
	public static final class layout {
		public static final int activity_about_page = 0x7f030000;
		public static final int activity_configure_audit = 0x7f030001;
		public static final int activity_home = 0x7f030002;
		public static final int activity_login = 0x7f030003;
		public static final int activity_networks_list = 0x7f030004;
		public static final int activity_wifi_list = 0x7f030005;
		public static final int ap_configure_audit_fragment = 0x7f030006;
		public static final int ap_login_fragment = 0x7f030007;
		public static final int audit_fragment_layout = 0x7f030008;
		public static final int cisco_title = 0x7f030009;
		public static final int config_audit_buttons = 0x7f03000a;
		public static final int configure_audit_button_fragment = 0x7f03000b;
		public static final int configure_fragment_layout = 0x7f03000c;
		public static final int custom_actionbar = 0x7f03000d;
		public static final int loading_view = 0x7f03000e;
		public static final int row = 0x7f03000f;
		public static final int spinner_layout = 0x7f030010;
		public static final int wifi_listview_item = 0x7f030011;
	}
}
