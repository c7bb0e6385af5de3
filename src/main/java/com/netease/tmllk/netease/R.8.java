package com.netease.tmllk.netease;

public final class R {
	// 尺寸
	public static final class dimen {
		/** mcard */
		public static final int netease_mpay__mcard_selector_height              = 2131099901;
		public static final int netease_mpay__mcard_edit_inner_padding          = 2131099902;
		public static final int netease_mpay__mcard_selector_icon_width         = 2131099903;
		public static final int netease_mpay__mcard_selector_icon_height        = 2131099904;
		public static final int netease_mpay__mcard_selector_icon_margin_right  = 2131099905;
		public static final int netease_mpay__mcard_selector_option_height      = 2131099906;
		public static final int netease_mpay__mcard_selector_option_unit_x_space= 2131099907;
		public static final int netease_mpay__mcard_selector_option_unit_y_space= 2131099908;
		public static final int netease_mpay__mcard_input_y_space               = 2131099909;
		public static final int netease_mpay__mcard_input_y_large_space         = 2131099910;
		public static final int netease_mpay__mcard_input_y_middle_space        = 2131099911;
		public static final int netease_mpay__mcard_pay_button                  = 2131099912;
		public static final int netease_mpay__mcard_pay_button_text_size        = 2131099913;
		public static final int netease_mpay__mcard_selector_option_button_text = 2131099956;
		public static final int netease_mpay__mcard_selector_option_small_text  = 2131099898;
		public static final int netease_mpay__mcard_selector_option_text        = 2131099900;
		public static final int netease_mpay__mcard_selector_option_text_size   = 2131099897;
		public static final int netease_mpay__mcard_selector_title_chosen_text  = 2131099899;
		public static final int netease_mpay__pay_result_icon_width             = 2131099914;
		public static final int netease_mpay__pay_result_icon_height            = 2131099915;
		public static final int netease_mpay__pay_result_margin_top             = 2131099916;
		public static final int netease_mpay__pay_result_countdown_margin_top   = 2131099917;
		public static final int netease_mpay__pay_result_button_margin_top      = 2131099918;
		public static final int netease_mpay__text_price                        = 2131099888;
		public static final int netease_mpay__text_order_infomation             = 2131099889;
		public static final int netease_mpay__text_origin_price                 = 2131099890;
		public static final int netease_mpay__text_order_rate                   = 2131099891;
		public static final int netease_mpay__text_button                       = 2131099892;
		public static final int netease_mpay__text_description                  = 2131099893;
		public static final int netease_mpay__order_info_margin_vertical_space  = 2131099895;
		public static final int netease_mpay__order_info_margin_top             = 2131099894;
		public static final int netease_mpay__selector_mcard_denomination_margin_horizontal     = 2131099963;
		public static final int netease_mpay__selector_mcard_denomination_margin_top            = 2131099964;
		public static final int netease_mpay__selector_mcard_denomination_margin_bottom         = 2131099965;
		public static final int netease_mpay__selector_mcard_denomination_horizontal_spacing    = 2131099966;
		public static final int netease_mpay__selector_mcard_denomination_vertical_spacing      = 2131099967;
		public static final int netease_mpay__selector_mcard_denomination_dialog_width          = 2131099962;

		public static final int netease_mpay__login_welcome_width_landscape     = 2131100097;
		public static final int netease_mpay__panel_padding_horizontal          = 2131099928;
		public static final int netease_mpay__panel_padding_vertical            = 2131099929;
		public static final int netease_mpay__pay_channel_ecard_marginbottom    = 2131099948;
		public static final int netease_mpay__pay_channel_ecard_title           = 2131099945;
		public static final int netease_mpay__pay_channel_warning_margin        = 2131099947;
		public static final int netease_mpay__pay_goto_prepay                   = 2131099946;
		public static final int netease_mpay__prepay_result_pic_size            = 2131099953;
		public static final int netease_mpay__prepay_result_tip                 = 2131099954;
		public static final int netease_mpay__selector_dialog_width             = 2131099955;
		public static final int netease_mpay__widget_alerter_window_corner             = 2131100274;
		public static final int netease_mpay__widget_alerter_window_margin_horizontal  = 2131100271;
		public static final int netease_mpay__widget_alerter_window_min_height         = 2131100273;
		public static final int netease_mpay__widget_alerter_window_min_width          = 2131100272;
		public static final int netease_mpay__widget_alerter_window_text_padding       = 2131100275;
		public static final int netease_mpay__widget_alerter_window_text_size          = 2131100276;

		public static final int  post_types_popup_window_width        = 2131099659;
		public static final int  report_popup_window_width            = 2131099660;
		public static final int  photo_diameter                       = 2131099661;
		public static final int  photo_right_margin                   = 2131099662;
		public static final int  photo_top_margin                     = 2131099663;
		public static final int  rounded_image_corner                 = 2131099654;
		public static final int  rounded_bg_corner                    = 2131099655;

		public final static int user_info_layout_paddingLeft          = 2131099793;
		public final static int user_info_layout_paddingRight         = 2131099794;
		public final static int user_info_b_weight                    = 2131099795;
		public final static int user_info_c_weight                    = 2131099796;

		public static final int  user_info_photo_diameter             = 2131099791;
		public static final int  user_info_photo_right_margin         = 2131099792;

		public final static int user_info_a_padding_bottom            = 2131099797;
		public final static int user_info_a_padding_right             = 2131099798;
		public final static int user_info_a_padding_top               = 2131099799;
		public final static int user_info_a_name_marging_top          = 2131099800;
		public final static int user_info_a_sex_marging_top           = 2131099801;
		public final static int user_info_a_btn_marging_right         = 2131099802;
		public final static int user_info_a_btn_padding_bottom        = 2131099803;
		public final static int user_info_a_btn_padding_left          = 2131099804;
		public final static int user_info_a_btn_padding_right         = 2131099805;
		public final static int user_info_a_btn_padding_top           = 2131099806;
		public final static int user_info_a_btn_min_height            = 2131099807;
		public final static int user_info_a_btn_min_width             = 2131099808;

		public final static int user_info_b_padding_bottom            = 2131099809;
		public final static int user_info_b_padding_top               = 2131099810;
		public final static int user_info_b_btn_margin_left           = 2131099811;
		public final static int user_info_b_redpoint_width            = 2131099812;
		public final static int user_info_b_redpoint_height           = 2131099813;
		public final static int user_info_b_redpoint_margin_right     = 2131099814;
		public final static int user_info_b_redpoint_margin_top       = 2131099815;

		public final static int user_info_c_padding_bottom            = 2131099816;

		public static final int  post_list_post_photo_diameter        = 2131099670;
		public final static int new_post_padding_top                  = 2131099735;
		public final static int new_post_padding_bottom               = 2131099736;
		public final static int new_post_padding_left                 = 2131099737;
		public final static int new_post_padding_right                = 2131099738;
		public final static int new_post_textview_height              = 2131099749;

		public final static int post_content_post_author_padding       = 2131099754;

		public final static int post_content_content_left_margin       = 2131099755;

		public final static int post_list_divider_height              = 2131099750;
		public final static int post_list_post_author_padding         = 2131099751;

		public final static int post_list_image_left_margin           = 2131099752;

		public final static int post_list_widget_drawable_padding     = 2131099753;

		public final static int post_content_post_image_layout_top_margin   = 2131099756;

		public final static int post_content_post_image_bottom_margin       = 2131099757;

		public final static int post_content_post_image_right_margin        = 2131099758;

		public final static int post_content_post_image_width               = 2131099759;

		public final static int post_content_post_image_height              = 2131099760;

		public final static int new_post_image_height                       = 2131099740;

		public final static int new_post_image_right_margin                 = 2131099739;

		public final static int new_post_image_width                        = 2131099741;

		public final static int new_post_image_delete_btn_size              = 2131099742;

		public final static int new_post_text_bottom_margin                 = 2131099743;

		public final static int new_post_btnsend_height                     = 2131099744;

		public final static int new_post_btnsend_bottom_margin              = 2131099745;

		public final static int new_post_grey_bulk_height                   = 2131099746;

		public final static int new_post_grey_bulk_bottom_margin            = 2131099747;

		public final static int new_post_image_bottom_margin                = 2131099748;

		public final static int post_content_reply_image_top_margin         = 2131099761;

		public final static int post_content_reply_image_left_margin        = 2131099762;

		public final static int post_content_reply_image_width              = 2131099763;

		public final static int post_content_reply_image_height             = 2131099764;

		public static final int   post_content_reply_photo_diameter   = 2131099671;

		public static final int  post_content_reply_photo_right_margin= 2131099672;

		public static final int netease_mpay__text_normal                       = 2131099896;

		public static final int netease_mpay__mcard_selector_options_margin_horizontal = 2131099957;
		public static final int netease_mpay__mcard_selector_options_margin_top        = 2131099958;
		public static final int netease_mpay__mcard_selector_options_margin_bottom     = 2131099959;
		public static final int netease_mpay__mcard_selector_options_horizontal_spacing = 2131099960;
		public static final int netease_mpay__mcard_selector_options_vertical_spacing   = 2131099961;
	}

	// 颜色
	public static final class color {
		public static final int mini_text_black = 2131034152;
		public static final int netease_mpay__channel_selector_background = 2131034179;
		public static final int netease_mpay__channel_selector_hl_button = 2131034181;
		public static final int netease_mpay__channel_selector_button = 2131034180;
		public static final int netease_mpay__channel_selector_button_disabled = 2131034182;
		public static final int netease_mpay__channel_selector_button_stroke = 2131034183;
		public static final int netease_mpay__order_info_background = 2131034184;
		public static final int netease_mpay__channel_selector_price = 2131034185;
		public static final int netease_mpay__channel_selector_warning = 2131034186;
		public static final int netease_mpay__channel_selector_ecard = 2131034187;
		public static final int netease_mpay__channel_selector_ecard_warning = 2131034188;
		public final static int B_black=2131034169;
		public final static int C_white=2131034170;
		public final static int setting_translucent_bg=2131034168;
		public final static int mini_error_hint_color = 2131034148;

		public final static int mini_hint_color = 2131034147;
		/**字体(灰色)*/
		public final static int eplay_color_grey = 2131034116;

		/**分隔线*/
		public final static int eplay_color_divider = 2131034118;
		/**字体(深灰，准黑)*/
		public final static int eplay_color_dark = 2131034114;
		/**字体(橙色)*/
		public final static int eplay_color_orange = 2131034115;

		/**字体(黑色)*/
		public final static int eplay_color_black = 2131034113;
		/**字体(白色)*/
		public static final int eplay_color_white = 2131034112;

		public static final int eplay_color_land1 = 2131034125;
		public static final int eplay_color_land10 = 2131034134;
		public static final int eplay_color_land11 = 2131034135;
		public static final int eplay_color_land2 = 2131034126;
		public static final int eplay_color_land3 = 2131034127;
		public static final int eplay_color_land4 = 2131034128;
		public static final int eplay_color_land5 = 2131034129;
		public static final int eplay_color_land6 = 2131034130;
		public static final int eplay_color_land7 = 2131034131;
		public static final int eplay_color_land8 = 2131034132;
		public static final int eplay_color_land9 = 2131034133;
		public static final int eplay_color_layout_grey_bg = 2131034137;
		public static final int eplay_color_light_grey = 2131034117;
		public static final int eplay_color_pop_divider = 2131034139;
		public static final int eplay_color_pop_frame = 2131034138;
		public static final int eplay_color_pop_grey = 2131034140;
		public static final int eplay_color_port1 = 2131034119;
		public static final int eplay_color_port2 = 2131034120;
		public static final int eplay_color_port3 = 2131034121;
		public static final int eplay_color_port4 = 2131034122;
		public static final int eplay_color_port5 = 2131034123;
		public static final int eplay_color_port6 = 2131034124;
		public static final int eplay_color_top_post_divider = 2131034136;
		public static final int mini_button_text_disable = 2131034153;
		public static final int mini_button_text_normal = 2131034154;
		public static final int mini_card_defaultuse = 2131034160;
		public static final int mini_card_edit_pop_shadow = 2131034167;
		public static final int mini_card_edti_bk = 2131034166;
		public static final int mini_cardlimit_money_color = 2131034165;
		public static final int mini_cardlimit_text_color = 2131034164;
		public static final int mini_color_gray = 2131034161;
		public static final int mini_color_light_gray = 2131034162;
		public static final int mini_error_input = 2131034149;
		public static final int mini_input_hint_color = 2131034158;
		public static final int mini_list_bg_color = 2131034156;
		public static final int mini_page_bg_color = 2131034157;
		public static final int mini_text_color_desc = 2131034163;
		public static final int mini_text_color_gray = 2131034146;
		public static final int mini_text_link = 2131034155;
		public static final int mini_text_shadow = 2131034150;
		public static final int mini_text_white = 2131034151;
		public static final int mini_win_background = 2131034159;
		public static final int msp_combox_list_devider_color = 2131034145;
		public static final int msp_dialog_tiltle_blue = 2131034141;
		public static final int msp_hint_color = 2131034143;
		public static final int msp_line_color = 2131034144;
		public static final int msp_text_color_gray = 2131034142;
		public static final int netease_mpay__action_bar_menu_text = 2131034178;
		public static final int netease_mpay__action_bar_title_text = 2131034177;
		public static final int netease_mpay__alert_dialog_background_body = 2131034195;
		public static final int netease_mpay__alert_dialog_button_text = 2131034193;
		public static final int netease_mpay__alert_dialog_message = 2131034192;
		public static final int netease_mpay__alert_dialog_yield_button_text = 2131034194;
		public static final int netease_mpay__balance_description = 2131034200;
		public static final int netease_mpay__balance_description_highlight = 2131034201;
		public static final int netease_mpay__border = 2131034176;
		public static final int netease_mpay__button_disabled = 2131034213;
		public static final int netease_mpay__button_distinct = 2131034205;
		public static final int netease_mpay__button_hl_distinct = 2131034206;
		public static final int netease_mpay__button_hl_prominent = 2131034211;
		public static final int netease_mpay__button_hl_yield = 2131034208;
		public static final int netease_mpay__button_prominent = 2131034210;
		public static final int netease_mpay__button_stroke_disabled = 2131034214;
		public static final int netease_mpay__button_stroke_prominent = 2131034212;
		public static final int netease_mpay__button_stroke_yield = 2131034209;
		public static final int netease_mpay__button_yield = 2131034207;
		public static final int netease_mpay__channel_balance_loading = 2131034275;
		public static final int netease_mpay__channel_option_negative_background = 2131034191;
		public static final int netease_mpay__channel_option_positive_background = 2131034190;
		public static final int netease_mpay__channel_origin_price = 2131034276;
		public static final int netease_mpay__channel_selector_ecard_lack = 2131034189;
		public static final int netease_mpay__crucial_text = 2131034217;
		public static final int netease_mpay__editable_body = 2131034203;
		public static final int netease_mpay__editable_border = 2131034202;
		public static final int netease_mpay__editable_text = 2131034204;
		public static final int netease_mpay__hint_text = 2131034216;
		public static final int netease_mpay__login_alert_button = 2131034225;
		public static final int netease_mpay__login_alert_text = 2131034226;
		public static final int netease_mpay__login_alert_title = 2131034223;
		public static final int netease_mpay__login_alert_window_body = 2131034224;
		public static final int netease_mpay__login_bind_text = 2131034292;
		public static final int netease_mpay__login_bind_text_background = 2131034293;
		public static final int netease_mpay__login_border = 2131034221;
		public static final int netease_mpay__login_button_cancle_highlight = 2131034250;
		public static final int netease_mpay__login_button_cancle_highlight_stroke = 2131034252;
		public static final int netease_mpay__login_button_cancle_normal = 2131034249;
		public static final int netease_mpay__login_button_cancle_normal_stroke = 2131034251;
		public static final int netease_mpay__login_button_cancle_text = 2131034248;
		public static final int netease_mpay__login_button_disabled_vigilant = 2131034247;
		public static final int netease_mpay__login_button_hl_vigilant = 2131034246;
		public static final int netease_mpay__login_button_normal_border = 2131034235;
		public static final int netease_mpay__login_button_normal_end = 2131034237;
		public static final int netease_mpay__login_button_normal_hl_border = 2131034239;
		public static final int netease_mpay__login_button_normal_hl_end = 2131034241;
		public static final int netease_mpay__login_button_normal_hl_start = 2131034240;
		public static final int netease_mpay__login_button_normal_start = 2131034236;
		public static final int netease_mpay__login_button_normal_text = 2131034238;
		public static final int netease_mpay__login_button_salient = 2131034243;
		public static final int netease_mpay__login_button_salient_text = 2131034242;
		public static final int netease_mpay__login_button_vigilant = 2131034245;
		public static final int netease_mpay__login_button_vigilant_text = 2131034244;
		public static final int netease_mpay__login_center_username = 2131034270;
		public static final int netease_mpay__login_center_wait_text = 2131034271;
		public static final int netease_mpay__login_channels = 2131034265;
		public static final int netease_mpay__login_codescan_possible_result_points = 2131034171;
		public static final int netease_mpay__login_codescan_result_points = 2131034172;
		public static final int netease_mpay__login_codescan_result_view = 2131034173;
		public static final int netease_mpay__login_codescan_status_msg_background = 2131034289;
		public static final int netease_mpay__login_codescan_status_msg_font = 2131034290;
		public static final int netease_mpay__login_codescan_viewfinder_background = 2131034291;
		public static final int netease_mpay__login_codescan_viewfinder_laser = 2131034174;
		public static final int netease_mpay__login_codescan_viewfinder_mask = 2131034175;
		public static final int netease_mpay__login_editable_body = 2131034228;
		public static final int netease_mpay__login_editable_border = 2131034227;
		public static final int netease_mpay__login_editable_description_text = 2131034231;
		public static final int netease_mpay__login_editable_text = 2131034229;
		public static final int netease_mpay__login_editable_text_hint = 2131034230;
		public static final int netease_mpay__login_exit_click_bg = 2131034274;
		public static final int netease_mpay__login_exit_red_text = 2131034272;
		public static final int netease_mpay__login_exit_white_text = 2131034273;
		public static final int netease_mpay__login_fail_reason = 2131034256;
		public static final int netease_mpay__login_float_window_body = 2131034222;
		public static final int netease_mpay__login_float_window_close_icon_bg = 2131034278;
		public static final int netease_mpay__login_linkable_text = 2131034253;
		public static final int netease_mpay__login_loading_message_background = 2131034284;
		public static final int netease_mpay__login_logout_text_normal = 2131034234;
		public static final int netease_mpay__login_message_loading_text = 2131034287;
		public static final int netease_mpay__login_message_read_text = 2131034285;
		public static final int netease_mpay__login_message_un_read_text = 2131034286;
		public static final int netease_mpay__login_mobile_center_username = 2131034279;
		public static final int netease_mpay__login_mobile_link_text = 2131034283;
		public static final int netease_mpay__login_mobile_login_active = 2131034280;
		public static final int netease_mpay__login_mobile_login_divider = 2131034282;
		public static final int netease_mpay__login_mobile_login_inactive = 2131034281;
		public static final int netease_mpay__login_other_channels = 2131034264;
		public static final int netease_mpay__login_other_channels_divider = 2131034266;
		public static final int netease_mpay__login_points_link_text_highlight = 2131034262;
		public static final int netease_mpay__login_points_link_text_norml = 2131034261;
		public static final int netease_mpay__login_points_normal_text = 2131034260;
		public static final int netease_mpay__login_points_records_text = 2131034263;
		public static final int netease_mpay__login_progress_bar_background = 2131034258;
		public static final int netease_mpay__login_progress_bar_progress = 2131034259;
		public static final int netease_mpay__login_register_suggestion = 2131034254;
		public static final int netease_mpay__login_scancode_background = 2131034288;
		public static final int netease_mpay__login_selectable_background = 2131034232;
		public static final int netease_mpay__login_text_highlight = 2131034277;
		public static final int netease_mpay__login_text_normal = 2131034233;
		public static final int netease_mpay__login_warnning_text = 2131034257;
		public static final int netease_mpay__login_welcome_background_body = 2131034255;
		public static final int netease_mpay__manage_list_item = 2131034268;
		public static final int netease_mpay__manage_list_tips_item = 2131034269;
		public static final int netease_mpay__manage_username = 2131034267;
		public static final int netease_mpay__mcard_selector_title_normal = 2131034196;
		public static final int netease_mpay__normal_text = 2131034215;
		public static final int netease_mpay__selector_option_button = 2131034197;
		public static final int netease_mpay__selector_option_text_highlight = 2131034199;
		public static final int netease_mpay__selector_option_text_normal = 2131034198;
		public static final int netease_mpay__share_divider_color = 2131034220;
		public static final int netease_mpay__share_layout_bg = 2131034218;
		public static final int netease_mpay__share_text_color = 2131034219;
	}

	public static final class bool {
		public static final int netease_mpay__config_landscape = 2131492864;
	}

	public static final class attr {
		public static final int arrow_type = 2130771976;
		public static final int change_backgroud = 2130771984;
		public static final int isPassword = 2130771971;
		public static final int labelName = 2130771968;
		public static final int left_image = 2130771979;
		public static final int left_imageHeight = 2130771981;
		public static final int left_imageWidth = 2130771980;
		public static final int left_largeSize = 2130771982;
		public static final int left_text = 2130771977;
		public static final int left_text_2 = 2130771978;
		public static final int maxInputLength = 2130771972;
		public static final int miniInputHint = 2130771970;
		public static final int rightIcon = 2130771969;
		public static final int right_image = 2130771983;
		public static final int show_arrow = 2130771975;
		public static final int tableStyle = 2130771974;
		public static final int tableType = 2130771973;
	}

	public static final class array {
		public static final int eplay_phone_number_validation = 2130968576;
	}

	public static final class anim {
		public static final int msp_alpha_out = 2131361792;
		public static final int msp_left_in = 2131361793;
		public static final int msp_left_out = 2131361794;
		public static final int msp_right_in = 2131361795;
		public static final int msp_right_out = 2131361796;
		public static final int netease_mpay__loading_rotate = 2131361797;
		public static final int netease_mpay__login_fade_in_normal = 2131361798;
		public static final int netease_mpay__login_fade_out_normal = 2131361799;
		public static final int netease_mpay__share_activity_enter = 2131361800;
		public static final int netease_mpay__share_activity_exit = 2131361801;
	}
}
