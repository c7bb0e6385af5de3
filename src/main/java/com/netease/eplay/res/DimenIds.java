/*
 * Holds integer ids for dimension resources as public static fields, grouped by name prefix, such
 * as home_page_a_, new_post_, post_content_, user_info_ and edimen_. Each field is set during
 * class initialization to whatever ResourceIdHelper.getResourceId returns for the field's own name
 * and the type string "dimen", one call per field in textual order. No field is computed from
 * another. Reading any field runs every lookup at once, and a lookup that throws aborts
 * initialization of the whole class.
 */
package com.netease.eplay.res;

public final class DimenIds {
	
	/**
	 * The home_page_a_ group has twelve fields. They cover a weight, viewflow padding on four
	 * sides, a photo border width, the indicator's bottom margin, spacing and radius, and top
	 * margins for name, text and reply.
	 */
	public static int home_page_a_weight = ResourceIdHelper.getResourceId("home_page_a_weight", "dimen");
	public static int home_page_a_viewflow_padding_left = ResourceIdHelper.getResourceId("home_page_a_viewflow_padding_left", "dimen");
	public static int home_page_a_viewflow_padding_right = ResourceIdHelper.getResourceId("home_page_a_viewflow_padding_right", "dimen");
	public static int home_page_a_viewflow_padding_bottom = ResourceIdHelper.getResourceId("home_page_a_viewflow_padding_bottom", "dimen");
	public static int home_page_a_viewflow_padding_top = ResourceIdHelper.getResourceId("home_page_a_viewflow_padding_top", "dimen");
	public static int home_page_a_photo_border_width = ResourceIdHelper.getResourceId("home_page_a_photo_border_width", "dimen");
	public static int home_page_a_indicator_margin_bottom = ResourceIdHelper.getResourceId("home_page_a_indicator_margin_bottom", "dimen");
	public static int home_page_a_indicator_spacing = ResourceIdHelper.getResourceId("home_page_a_indicator_spacing", "dimen");
	public static int home_page_a_indicator_radius = ResourceIdHelper.getResourceId("home_page_a_indicator_radius", "dimen");
	public static int home_page_a_name_margin_top = ResourceIdHelper.getResourceId("home_page_a_name_margin_top", "dimen");
	public static int home_page_a_text_margin_top = ResourceIdHelper.getResourceId("home_page_a_text_margin_top", "dimen");
	public static int home_page_a_reply_margin_top = ResourceIdHelper.getResourceId("home_page_a_reply_margin_top", "dimen");
	/**
	 * These three photo entries carry no group prefix. They are distinct strings from
	 * home_layoutA_photo_diameter and user_info_photo_diameter further down, so each resolves on
	 * its own.
	 */
	public static int photo_diameter = ResourceIdHelper.getResourceId("photo_diameter", "dimen");
	public static int photo_right_margin = ResourceIdHelper.getResourceId("photo_right_margin", "dimen");
	public static int photo_top_margin = ResourceIdHelper.getResourceId("photo_top_margin", "dimen");
	
	/**
	 * The home_page_b_ group has seven fields. The weight entries here and elsewhere pass the same
	 * "dimen" type as pixel sizes, so nothing in this class tells a weight from a size; the caller
	 * decides how to read the int.
	 */
	public static int home_page_b_weight = ResourceIdHelper.getResourceId("home_page_b_weight", "dimen");
	public static int home_page_b_photo_border_width = ResourceIdHelper.getResourceId("home_page_b_photo_border_width", "dimen");
	public static int home_page_b_margin = ResourceIdHelper.getResourceId("home_page_b_margin", "dimen");
	public static int home_page_b_margin_right = ResourceIdHelper.getResourceId("home_page_b_margin_right", "dimen");
	public static int home_page_b_text_margin_top = ResourceIdHelper.getResourceId("home_page_b_text_margin_top", "dimen");
	public static int home_page_b_text_margin_right = ResourceIdHelper.getResourceId("home_page_b_text_margin_right", "dimen");
	public static int home_page_b_alpha_height = ResourceIdHelper.getResourceId("home_page_b_alpha_height", "dimen");
	
	/**
	 * The home_page_c_ group has three fields: a weight, a top margin for the scrollview and a
	 * margin.
	 */
	public static int home_page_c_weight = ResourceIdHelper.getResourceId("home_page_c_weight", "dimen");
	public static int home_page_c_scrollview_margin_top = ResourceIdHelper.getResourceId("home_page_c_scrollview_margin_top", "dimen");
	public static int home_page_c_margin = ResourceIdHelper.getResourceId("home_page_c_margin", "dimen");
	
	/**
	 * These three corner entries share no screen prefix and are looked up by bare name.
	 */
	public static int layout_bg_corner = ResourceIdHelper.getResourceId("layout_bg_corner", "dimen");
	public static int rounded_bg_corner = ResourceIdHelper.getResourceId("rounded_bg_corner", "dimen");
	public static int rounded_image_corner = ResourceIdHelper.getResourceId("rounded_image_corner", "dimen");
	
	/**
	 * Portrait sizes run from A to E. Each is a separate lookup from the landscape field with the
	 * same letter, so portC and landC can hold different ints.
	 */
	public static int eplay_size_portA = ResourceIdHelper.getResourceId("eplay_size_portA", "dimen");
	public static int eplay_size_portB = ResourceIdHelper.getResourceId("eplay_size_portB", "dimen");
	public static int eplay_size_portC = ResourceIdHelper.getResourceId("eplay_size_portC", "dimen");
	public static int eplay_size_portD = ResourceIdHelper.getResourceId("eplay_size_portD", "dimen");
	public static int eplay_size_portE = ResourceIdHelper.getResourceId("eplay_size_portE", "dimen");
	/**
	 * Landscape sizes run from A to E plus H. H has no portrait counterpart among these fields.
	 */
	public static int eplay_size_landA = ResourceIdHelper.getResourceId("eplay_size_landA", "dimen");
	public static int eplay_size_landB = ResourceIdHelper.getResourceId("eplay_size_landB", "dimen");
	public static int eplay_size_landC = ResourceIdHelper.getResourceId("eplay_size_landC", "dimen");
	public static int eplay_size_landD = ResourceIdHelper.getResourceId("eplay_size_landD", "dimen");
	public static int eplay_size_landE = ResourceIdHelper.getResourceId("eplay_size_landE", "dimen");
	public static int eplay_size_landH = ResourceIdHelper.getResourceId("eplay_size_landH", "dimen");
	
	/**
	 * The four weight entries are label, body, title and title_body.
	 */
	public static int eplay_label_weight = ResourceIdHelper.getResourceId("eplay_label_weight", "dimen");
	public static int eplay_body_weight = ResourceIdHelper.getResourceId("eplay_body_weight", "dimen");
	public static int eplay_title_weight = ResourceIdHelper.getResourceId("eplay_title_weight", "dimen");
	public static int eplay_title_body_weight = ResourceIdHelper.getResourceId("eplay_title_body_weight", "dimen");
	
	/**
	 * The home page padding uses camelCase suffixes such as paddingLeft, while the new_post_
	 * padding below uses snake_case such as padding_left. Each string copies its field's spelling
	 * exactly, and changing the case would look up a different name.
	 */
	public static int home_page_paddingLeft = ResourceIdHelper.getResourceId("home_page_paddingLeft", "dimen");
	public static int home_page_paddingTop = ResourceIdHelper.getResourceId("home_page_paddingTop", "dimen");
	public static int home_page_paddingRight = ResourceIdHelper.getResourceId("home_page_paddingRight", "dimen");
	public static int home_page_paddingBottom = ResourceIdHelper.getResourceId("home_page_paddingBottom", "dimen");
	
	
	/**
	 * home_layoutA_ has two fields, a photo diameter and a right margin.
	 */
	public static int home_layoutA_photo_diameter = ResourceIdHelper.getResourceId("home_layoutA_photo_diameter", "dimen");
	public static int home_layoutA_photo_right_margin = ResourceIdHelper.getResourceId("home_layoutA_photo_right_margin", "dimen");
	
	/**
	 * home_layoutB_ adds left and bottom margins to the same two, giving four fields.
	 */
	public static int home_layoutB_photo_diameter = ResourceIdHelper.getResourceId("home_layoutB_photo_diameter", "dimen");
	public static int home_layoutB_photo_right_margin = ResourceIdHelper.getResourceId("home_layoutB_photo_right_margin", "dimen");
	public static int home_layoutB_photo_left_margin = ResourceIdHelper.getResourceId("home_layoutB_photo_left_margin", "dimen");
	public static int home_layoutB_photo_bottom_margin = ResourceIdHelper.getResourceId("home_layoutB_photo_bottom_margin", "dimen");
	
	/**
	 * Single-entry groups, such as this divider height and the friend recommend diameter below,
	 * follow the same one-line pattern.
	 */
	public static int listview_divider_height = ResourceIdHelper.getResourceId("listview_divider_height", "dimen");
	
	public static int friend_recommend_layout_photo_diameter = ResourceIdHelper.getResourceId("friend_recommend_layout_photo_diameter", "dimen");
	
	/**
	 * The new_post_image_ group has five fields: width, height, bottom and right margins, and a
	 * size for the delete button.
	 */
	public static int new_post_image_width = ResourceIdHelper.getResourceId("new_post_image_width", "dimen");
	public static int new_post_image_height = ResourceIdHelper.getResourceId("new_post_image_height", "dimen");
	public static int new_post_image_bottom_margin = ResourceIdHelper.getResourceId("new_post_image_bottom_margin", "dimen");
	public static int new_post_image_right_margin = ResourceIdHelper.getResourceId("new_post_image_right_margin", "dimen");
	public static int new_post_image_delete_btn_size = ResourceIdHelper.getResourceId("new_post_image_delete_btn_size", "dimen");
	
	/**
	 * The new_post_ padding has one field per side.
	 */
	public static int new_post_padding_left = ResourceIdHelper.getResourceId("new_post_padding_left", "dimen");
	public static int new_post_padding_top = ResourceIdHelper.getResourceId("new_post_padding_top", "dimen");
	public static int new_post_padding_right = ResourceIdHelper.getResourceId("new_post_padding_right", "dimen");
	public static int new_post_padding_bottom = ResourceIdHelper.getResourceId("new_post_padding_bottom", "dimen");
	
	/**
	 * The text view height and the text bottom margin are separate lookups. Changing one leaves
	 * the other untouched.
	 */
	public static int new_post_textview_height = ResourceIdHelper.getResourceId("new_post_textview_height", "dimen");
	public static int new_post_text_bottom_margin = ResourceIdHelper.getResourceId("new_post_text_bottom_margin", "dimen");
	
	/**
	 * The grey bulk has a height and a bottom margin, the same shape as the btnsend pair below.
	 */
	public static int new_post_grey_bulk_height = ResourceIdHelper.getResourceId("new_post_grey_bulk_height", "dimen");
	public static int new_post_grey_bulk_bottom_margin = ResourceIdHelper.getResourceId("new_post_grey_bulk_bottom_margin", "dimen");
	
	public static int new_post_btnsend_height = ResourceIdHelper.getResourceId("new_post_btnsend_height", "dimen");
	public static int new_post_btnsend_bottom_margin = ResourceIdHelper.getResourceId("new_post_btnsend_bottom_margin", "dimen");
	
	
	
	/**
	 * post_list_ has five fields over three lines of grouping: author padding, photo diameter and
	 * image left margin, then divider height, then widget drawable padding.
	 */
	public static int post_list_post_author_padding = ResourceIdHelper.getResourceId("post_list_post_author_padding", "dimen");
	public static int post_list_post_photo_diameter = ResourceIdHelper.getResourceId("post_list_post_photo_diameter", "dimen");
	public static int post_list_image_left_margin = ResourceIdHelper.getResourceId("post_list_image_left_margin", "dimen");
	
	public static int post_list_divider_height = ResourceIdHelper.getResourceId("post_list_divider_height", "dimen");
	
	public static int post_list_widget_drawable_padding = ResourceIdHelper.getResourceId("post_list_widget_drawable_padding", "dimen");
	
	/**
	 * post_content_ holds eleven fields here. There is author padding and a content left margin,
	 * then post image width, height, bottom, right and layout top margins, then reply image width,
	 * height, left and top margins.
	 */
	public static int post_content_post_author_padding = ResourceIdHelper.getResourceId("post_content_post_author_padding", "dimen");
	public static int post_content_content_left_margin = ResourceIdHelper.getResourceId("post_content_content_left_margin", "dimen");
	public static int post_content_post_image_width = ResourceIdHelper.getResourceId("post_content_post_image_width", "dimen");
	public static int post_content_post_image_height = ResourceIdHelper.getResourceId("post_content_post_image_height", "dimen");
	public static int post_content_post_image_bottom_margin = ResourceIdHelper.getResourceId("post_content_post_image_bottom_margin", "dimen");
	public static int post_content_post_image_right_margin = ResourceIdHelper.getResourceId("post_content_post_image_right_margin", "dimen");
	public static int post_content_post_image_layout_top_margin = ResourceIdHelper.getResourceId("post_content_post_image_layout_top_margin", "dimen");
	public static int post_content_reply_image_width = ResourceIdHelper.getResourceId("post_content_reply_image_width", "dimen");
	public static int post_content_reply_image_height = ResourceIdHelper.getResourceId("post_content_reply_image_height", "dimen");
	public static int post_content_reply_image_left_margin = ResourceIdHelper.getResourceId("post_content_reply_image_left_margin", "dimen");
	public static int post_content_reply_image_top_margin = ResourceIdHelper.getResourceId("post_content_reply_image_top_margin", "dimen");
	
	/**
	 * The reply photo has a diameter and a right margin. These are distinct names from the reply
	 * image fields above, so each resolves independently.
	 */
	public static int post_content_reply_photo_diameter = ResourceIdHelper.getResourceId("post_content_reply_photo_diameter", "dimen");
	public static int post_content_reply_photo_right_margin = ResourceIdHelper.getResourceId("post_content_reply_photo_right_margin", "dimen");

	
	/**
	 * The dialog entries, first_login_dialog_weight and confirm_dialog_width, stand alone, each
	 * with its own name string.
	 */
	public static int first_login_dialog_weight = ResourceIdHelper.getResourceId("first_login_dialog_weight", "dimen");
	
	public static int confirm_dialog_width = ResourceIdHelper.getResourceId("confirm_dialog_width", "dimen");
	
	/**
	 * user_info_layout_ has left and right padding only, plus a photo diameter and a right margin.
	 * Its strings differ from the edimen_user_info_layout_ ones below, which cover all four sides.
	 */
	public static int user_info_layout_paddingLeft = ResourceIdHelper.getResourceId("user_info_layout_paddingLeft", "dimen");
	public static int user_info_layout_paddingRight = ResourceIdHelper.getResourceId("user_info_layout_paddingRight", "dimen");
	public static int user_info_photo_diameter = ResourceIdHelper.getResourceId("user_info_photo_diameter", "dimen");
	public static int user_info_photo_right_margin = ResourceIdHelper.getResourceId("user_info_photo_right_margin", "dimen");
	
	/**
	 * The user_info_a_ group has twelve fields. Three of them spell marging in both the field and
	 * the string, and the string must keep that spelling to look up the same name.
	 */
	public static int user_info_a_padding_top = ResourceIdHelper.getResourceId("user_info_a_padding_top", "dimen");
	public static int user_info_a_padding_right = ResourceIdHelper.getResourceId("user_info_a_padding_right", "dimen");
	public static int user_info_a_padding_bottom = ResourceIdHelper.getResourceId("user_info_a_padding_bottom", "dimen");
	public static int user_info_a_name_marging_top = ResourceIdHelper.getResourceId("user_info_a_name_marging_top", "dimen");
	public static int user_info_a_sex_marging_top = ResourceIdHelper.getResourceId("user_info_a_sex_marging_top", "dimen");
	public static int user_info_a_btn_marging_right = ResourceIdHelper.getResourceId("user_info_a_btn_marging_right", "dimen");
	/**
	 * The button padding covers four sides, followed by a minimum width and height.
	 */
	public static int user_info_a_btn_padding_top = ResourceIdHelper.getResourceId("user_info_a_btn_padding_top", "dimen");
	public static int user_info_a_btn_padding_bottom = ResourceIdHelper.getResourceId("user_info_a_btn_padding_bottom", "dimen");
	public static int user_info_a_btn_padding_left = ResourceIdHelper.getResourceId("user_info_a_btn_padding_left", "dimen");
	public static int user_info_a_btn_padding_right = ResourceIdHelper.getResourceId("user_info_a_btn_padding_right", "dimen");
	public static int user_info_a_btn_min_width = ResourceIdHelper.getResourceId("user_info_a_btn_min_width", "dimen");
	public static int user_info_a_btn_min_height = ResourceIdHelper.getResourceId("user_info_a_btn_min_height", "dimen");
	
	/**
	 * The user_info_b_ group has eight fields: a weight, top and bottom padding, a button left
	 * margin, and a redpoint width, height and top and right margins.
	 */
	public static int user_info_b_weight = ResourceIdHelper.getResourceId("user_info_b_weight", "dimen");
	public static int user_info_b_padding_top = ResourceIdHelper.getResourceId("user_info_b_padding_top", "dimen");
	public static int user_info_b_padding_bottom = ResourceIdHelper.getResourceId("user_info_b_padding_bottom", "dimen");
	public static int user_info_b_btn_margin_left = ResourceIdHelper.getResourceId("user_info_b_btn_margin_left", "dimen");
	public static int user_info_b_redpoint_width = ResourceIdHelper.getResourceId("user_info_b_redpoint_width", "dimen");
	public static int user_info_b_redpoint_height = ResourceIdHelper.getResourceId("user_info_b_redpoint_height", "dimen");
	public static int user_info_b_redpoint_margin_top = ResourceIdHelper.getResourceId("user_info_b_redpoint_margin_top", "dimen");
	public static int user_info_b_redpoint_margin_right = ResourceIdHelper.getResourceId("user_info_b_redpoint_margin_right", "dimen");
	
	/**
	 * The user_info_c_ group has two fields, a weight and a bottom padding.
	 */
	public static int user_info_c_weight = ResourceIdHelper.getResourceId("user_info_c_weight", "dimen");
	public static int user_info_c_padding_bottom= ResourceIdHelper.getResourceId("user_info_c_padding_bottom", "dimen");
	
	/**
	 * The two popup window widths, for post types and report, are independent entries.
	 */
	public static int post_types_popup_window_width= ResourceIdHelper.getResourceId("post_types_popup_window_width", "dimen");
	
	public static int report_popup_window_width = ResourceIdHelper.getResourceId("report_popup_window_width", "dimen");
	
	/**
	 * The image selector entries are a corner radius for bucket selection, a head height and a
	 * grid view spacing.
	 */
	public static int image_bucket_select_corner_radius = ResourceIdHelper.getResourceId("image_bucket_select_corner_radius", "dimen");
	public static int image_selector_head_height = ResourceIdHelper.getResourceId("image_selector_head_height", "dimen");
	public static int image_grid_view_spacing = ResourceIdHelper.getResourceId("image_grid_view_spacing", "dimen");
	
	/**
	 * The edimen_ prefix is part of every name string in the rest of this class. Dropping it from
	 * a string would look up a different name. This block starts with the top layout's four
	 * paddings.
	 */
	public static int edimen_user_info_top_layout_paddingTop = ResourceIdHelper.getResourceId("edimen_user_info_top_layout_paddingTop", "dimen");
	public static int edimen_user_info_top_layout_paddingLeft = ResourceIdHelper.getResourceId("edimen_user_info_top_layout_paddingLeft", "dimen");
	public static int edimen_user_info_top_layout_paddingRight = ResourceIdHelper.getResourceId("edimen_user_info_top_layout_paddingRight", "dimen");
	public static int edimen_user_info_top_layout_paddingBottom = ResourceIdHelper.getResourceId("edimen_user_info_top_layout_paddingBottom", "dimen");
	
	/**
	 * The top photo has margins on four sides and a diameter.
	 */
	public static int edimen_user_info_top_photo_top_margin = ResourceIdHelper.getResourceId("edimen_user_info_top_photo_top_margin", "dimen");
	public static int edimen_user_info_top_photo_bottom_margin = ResourceIdHelper.getResourceId("edimen_user_info_top_photo_bottom_margin", "dimen");
	public static int edimen_user_info_top_photo_left_margin = ResourceIdHelper.getResourceId("edimen_user_info_top_photo_left_margin", "dimen");
	public static int edimen_user_info_top_photo_right_margin = ResourceIdHelper.getResourceId("edimen_user_info_top_photo_right_margin", "dimen");
	public static int edimen_user_info_top_photo_diameter = ResourceIdHelper.getResourceId("edimen_user_info_top_photo_diameter", "dimen");
	/**
	 * Five fields in this top block spell marging, and each name string repeats that spelling
	 * exactly.
	 */
	public static int edimen_user_info_top_name_marging_top = ResourceIdHelper.getResourceId("edimen_user_info_top_name_marging_top", "dimen");
	public static int edimen_user_info_top_rank_marging_top = ResourceIdHelper.getResourceId("edimen_user_info_top_rank_marging_top", "dimen");
	public static int edimen_user_info_top_sex_marging_left = ResourceIdHelper.getResourceId("edimen_user_info_top_sex_marging_left", "dimen");
	/**
	 * The top report entry has three paddings (top, left, bottom) and two margins (bottom, right).
	 */
	public static int edimen_user_info_top_report_padding_top = ResourceIdHelper.getResourceId("edimen_user_info_top_report_padding_top", "dimen");
	public static int edimen_user_info_top_report_padding_left = ResourceIdHelper.getResourceId("edimen_user_info_top_report_padding_left", "dimen");
	public static int edimen_user_info_top_report_padding_bottom = ResourceIdHelper.getResourceId("edimen_user_info_top_report_padding_bottom", "dimen");
	public static int edimen_user_info_top_report_margin_bottom = ResourceIdHelper.getResourceId("edimen_user_info_top_report_margin_bottom", "dimen");
	public static int edimen_user_info_top_report_margin_right = ResourceIdHelper.getResourceId("edimen_user_info_top_report_margin_right", "dimen");
	/**
	 * The top button mirrors user_info_a_'s button set: two margins, padding on four sides, and a
	 * minimum width and height.
	 */
	public static int edimen_user_info_top_btn_marging_bottom = ResourceIdHelper.getResourceId("edimen_user_info_top_btn_marging_bottom", "dimen");
	public static int edimen_user_info_top_btn_marging_right = ResourceIdHelper.getResourceId("edimen_user_info_top_btn_marging_right", "dimen");
	public static int edimen_user_info_top_btn_padding_top = ResourceIdHelper.getResourceId("edimen_user_info_top_btn_padding_top", "dimen");
	public static int edimen_user_info_top_btn_padding_bottom = ResourceIdHelper.getResourceId("edimen_user_info_top_btn_padding_bottom", "dimen");
	public static int edimen_user_info_top_btn_padding_left = ResourceIdHelper.getResourceId("edimen_user_info_top_btn_padding_left", "dimen");
	public static int edimen_user_info_top_btn_padding_right = ResourceIdHelper.getResourceId("edimen_user_info_top_btn_padding_right", "dimen");
	public static int edimen_user_info_top_btn_min_width = ResourceIdHelper.getResourceId("edimen_user_info_top_btn_min_width", "dimen");
	public static int edimen_user_info_top_btn_min_height = ResourceIdHelper.getResourceId("edimen_user_info_top_btn_min_height", "dimen");
	
	/**
	 * The bottom layout has only top and bottom margins.
	 */
	public static int edimen_user_info_bottom_layout_margin_top = ResourceIdHelper.getResourceId("edimen_user_info_bottom_layout_margin_top", "dimen");
	public static int edimen_user_info_bottom_layout_margin_bottom = ResourceIdHelper.getResourceId("edimen_user_info_bottom_layout_margin_bottom", "dimen");
	
	/**
	 * The middle block has twelve fields. The numbered button margins present are btn1, btn2 and
	 * btn4, each with its own lookup, next to an unnumbered btn margin.
	 */
	public static int edimen_user_info_middle_layout_margin_top = ResourceIdHelper.getResourceId("edimen_user_info_middle_layout_margin_top", "dimen");
	public static int edimen_user_info_middle_btn_margin_left = ResourceIdHelper.getResourceId("edimen_user_info_middle_btn_margin_left", "dimen");
	public static int edimen_user_info_middle_btn1_margin_left = ResourceIdHelper.getResourceId("edimen_user_info_middle_btn1_margin_left", "dimen");
	public static int edimen_user_info_middle_btn2_margin_left = ResourceIdHelper.getResourceId("edimen_user_info_middle_btn2_margin_left", "dimen");
	public static int edimen_user_info_middle_btn4_margin_left = ResourceIdHelper.getResourceId("edimen_user_info_middle_btn4_margin_left", "dimen");
	public static int edimen_user_info_middle_btn4_margin_right = ResourceIdHelper.getResourceId("edimen_user_info_middle_btn4_margin_right", "dimen");
	/**
	 * The middle redpoint has the same four entries as the user_info_b_ redpoint, under different
	 * name strings.
	 */
	public static int edimen_user_info_middle_redpoint_width = ResourceIdHelper.getResourceId("edimen_user_info_middle_redpoint_width", "dimen");
	public static int edimen_user_info_middle_redpoint_height = ResourceIdHelper.getResourceId("edimen_user_info_middle_redpoint_height", "dimen");
	public static int edimen_user_info_middle_redpoint_margin_top = ResourceIdHelper.getResourceId("edimen_user_info_middle_redpoint_margin_top", "dimen");
	public static int edimen_user_info_middle_redpoint_margin_right = ResourceIdHelper.getResourceId("edimen_user_info_middle_redpoint_margin_right", "dimen");
	/**
	 * The sublayout has a left and a top margin.
	 */
	public static int edimen_user_info_middle_sublayout_margin_left = ResourceIdHelper.getResourceId("edimen_user_info_middle_sublayout_margin_left", "dimen");
	public static int edimen_user_info_middle_sublayout_margin_top = ResourceIdHelper.getResourceId("edimen_user_info_middle_sublayout_margin_top", "dimen");
	
	/**
	 * Any field read before its own line has run holds the int default 0; this can only happen
	 * from code running during this class's initialization.
	 */
	public static int edimen_user_info_layout_paddingTop = ResourceIdHelper.getResourceId("edimen_user_info_layout_paddingTop", "dimen");
	public static int edimen_user_info_layout_paddingLeft = ResourceIdHelper.getResourceId("edimen_user_info_layout_paddingLeft", "dimen");
	public static int edimen_user_info_layout_paddingRight = ResourceIdHelper.getResourceId("edimen_user_info_layout_paddingRight", "dimen");
	public static int edimen_user_info_layout_paddingBottom = ResourceIdHelper.getResourceId("edimen_user_info_layout_paddingBottom", "dimen");
	
	
	/**
	 * The community rule layout's four paddings start the last group. Every name in it begins with
	 * edimen_community_rule_.
	 */
	public static int edimen_community_rule_layout_paddingTop = ResourceIdHelper.getResourceId("edimen_community_rule_layout_paddingTop", "dimen");
	public static int edimen_community_rule_layout_paddingLeft = ResourceIdHelper.getResourceId("edimen_community_rule_layout_paddingLeft", "dimen");
	public static int edimen_community_rule_layout_paddingRight = ResourceIdHelper.getResourceId("edimen_community_rule_layout_paddingRight", "dimen");
	public static int edimen_community_rule_layout_paddingBottom = ResourceIdHelper.getResourceId("edimen_community_rule_layout_paddingBottom", "dimen");
	
	/**
	 * Rule 1 has a title top margin and a content top margin.
	 */
	public static int edimen_community_rule_rule1_title_marginTop = ResourceIdHelper.getResourceId("edimen_community_rule_rule1_title_marginTop", "dimen");
	public static int edimen_community_rule_rule1_content_marginTop = ResourceIdHelper.getResourceId("edimen_community_rule_rule1_content_marginTop", "dimen");
	
	/**
	 * Rule 2 has a layout top margin and a title top margin. Its inner part adds a title top
	 * margin, an image width and height, and content left and top margins.
	 */
	public static int edimen_community_rule_rule2_layout_marginTop = ResourceIdHelper.getResourceId("edimen_community_rule_rule2_layout_marginTop", "dimen");
	public static int edimen_community_rule_rule2_title_marginTop = ResourceIdHelper.getResourceId("edimen_community_rule_rule2_title_marginTop", "dimen");
	public static int edimen_community_rule_rule2_inner_title_marginTop = ResourceIdHelper.getResourceId("edimen_community_rule_rule2_inner_title_marginTop", "dimen");
	public static int edimen_community_rule_rule2_inner_image_width = ResourceIdHelper.getResourceId("edimen_community_rule_rule2_inner_image_width", "dimen");
	public static int edimen_community_rule_rule2_inner_image_height = ResourceIdHelper.getResourceId("edimen_community_rule_rule2_inner_image_height", "dimen");
	public static int edimen_community_rule_rule2_inner_content_marginLeft = ResourceIdHelper.getResourceId("edimen_community_rule_rule2_inner_content_marginLeft", "dimen");
	public static int edimen_community_rule_rule2_inner_content_marginTop = ResourceIdHelper.getResourceId("edimen_community_rule_rule2_inner_content_marginTop", "dimen");

	/**
	 * The rule 2 inner layout padding covers only top and bottom.
	 */
	public static int edimen_community_rule_rule2_inner_layout_paddingTop = ResourceIdHelper.getResourceId("edimen_community_rule_rule2_inner_layout_paddingTop", "dimen");
	public static int edimen_community_rule_rule2_inner_layout_paddingBottom = ResourceIdHelper.getResourceId("edimen_community_rule_rule2_inner_layout_paddingBottom", "dimen");
	
	/**
	 * The conclusion's title and content top margins are the last lookups to run when the class
	 * initializes.
	 */
	public static int edimen_community_rule_rule_conclusion_title_marginTop = ResourceIdHelper.getResourceId("edimen_community_rule_rule_conclusion_title_marginTop", "dimen");
	public static int edimen_community_rule_rule_conclusion_content_marginTop = ResourceIdHelper.getResourceId("edimen_community_rule_rule_conclusion_content_marginTop", "dimen");
}
