/*
 * Resolves, at class initialization, the integer ids of style resources by name. Each id comes
 * from ResourceIdHelper.getResourceId, called with a string equal to the field's own name and the
 * type "style". Lookups run once, in textual order, when the class is first initialized; reading a
 * field later does not look it up again. If any lookup throws during that run, class
 * initialization fails and no id here is usable. The fields are public, static and not final, so
 * other code reads them as plain ints and could also reassign them.
 */
package com.netease.eplay.res;

/**
 * Style id 仅仅是资源文件id<br>
 *
 */
public final class StyleIds
{
	
	/**
	 * Each string literal repeats its field name character for character, so renaming a field or
	 * its string on its own makes them diverge and the field then holds the id of a differently
	 * named resource.
	 */
	public static int eplay_friend_list_friend_layout = ResourceIdHelper.getResourceId("eplay_friend_list_friend_layout", "style");
	public static int eplay_friend_list_friend_name = ResourceIdHelper.getResourceId("eplay_friend_list_friend_name", "style");
	public static int eplay_friend_list_friend_photo = ResourceIdHelper.getResourceId("eplay_friend_list_friend_photo", "style");
	public static int eplay_friend_list_title_layout = ResourceIdHelper.getResourceId("eplay_friend_list_title_layout", "style");
	public static int eplay_friend_list_title_text = ResourceIdHelper.getResourceId("eplay_friend_list_title_text", "style");
	/**
	 * This name carries an extra text_ segment that the neighbouring friend-list names lack; the
	 * field and its string still match, and both must stay that way.
	 */
	public static int eplay_text_friend_list_friend_name = ResourceIdHelper.getResourceId("eplay_text_friend_list_friend_name", "style");
	public static int eplay_friend_recommend_list_photo = ResourceIdHelper.getResourceId("eplay_friend_recommend_list_photo", "style");
	/**
	 * The suffixes 1 and 2 make two separate names, and each is resolved by its own lookup.
	 */
	public static int eplay_friend_recv_list_layout1 = ResourceIdHelper.getResourceId("eplay_friend_recv_list_layout1", "style");
	public static int eplay_friend_recv_list_layout2 = ResourceIdHelper.getResourceId("eplay_friend_recv_list_layout2", "style");
	public static int eplay_friend_recv_list_photo = ResourceIdHelper.getResourceId("eplay_friend_recv_list_photo", "style");
	/**
	 * The received list has four button ids (accept, reject, ignore, show); each is looked up
	 * independently, so one missing resource affects only its own field.
	 */
	public static int eplay_friend_recv_list_accept_btn = ResourceIdHelper.getResourceId("eplay_friend_recv_list_accept_btn", "style");
	public static int eplay_friend_recv_list_reject_btn = ResourceIdHelper.getResourceId("eplay_friend_recv_list_reject_btn", "style");
	public static int eplay_friend_recv_list_ignore_btn = ResourceIdHelper.getResourceId("eplay_friend_recv_list_ignore_btn", "style");
	public static int eplay_friend_recv_list_show_btn = ResourceIdHelper.getResourceId("eplay_friend_recv_list_show_btn", "style");
	/**
	 * The like-list group mixes prefixes: this pair starts with eplay_, while the user_like_list_*
	 * names below have no eplay_ prefix, and their lookup strings lack it as well.
	 */
	public static int eplay_like_list_layout = ResourceIdHelper.getResourceId("eplay_like_list_layout", "style");
	public static int eplay_like_list_photo = ResourceIdHelper.getResourceId("eplay_like_list_photo", "style");
	public static int user_like_list_item = ResourceIdHelper.getResourceId("user_like_list_item", "style");
	public static int user_like_list_name = ResourceIdHelper.getResourceId("user_like_list_name", "style");
	public static int user_like_list_photo = ResourceIdHelper.getResourceId("user_like_list_photo", "style");
	/**
	 * The camel-case part releaseTime is passed to the lookup in exactly the case written here,
	 * unlike the lower-case names around it.
	 */
	public static int user_like_list_releaseTime = ResourceIdHelper.getResourceId("user_like_list_releaseTime", "style");
	
	//community rule
	public static int estyle_community_rule_layout = ResourceIdHelper.getResourceId("estyle_community_rule_layout", "style");
	public static int estyle_community_rule_conclusion_title = ResourceIdHelper.getResourceId("estyle_community_rule_conclusion_title", "style");
	public static int estyle_community_rule_conclusion_content = ResourceIdHelper.getResourceId("estyle_community_rule_conclusion_content", "style");
	/**
	 * rule1 has only title and content ids, while rule2 below also has its own layout and four
	 * inner_ ids (layout, image, title, content).
	 */
	public static int estyle_community_rule1_title = ResourceIdHelper.getResourceId("estyle_community_rule1_title", "style");
	public static int estyle_community_rule1_content = ResourceIdHelper.getResourceId("estyle_community_rule1_content", "style");
	public static int estyle_community_rule2_layout = ResourceIdHelper.getResourceId("estyle_community_rule2_layout", "style");
	public static int estyle_community_rule2_title = ResourceIdHelper.getResourceId("estyle_community_rule2_title", "style");
	public static int estyle_community_rule2_inner_layout = ResourceIdHelper.getResourceId("estyle_community_rule2_inner_layout", "style");
	public static int estyle_community_rule2_inner_image = ResourceIdHelper.getResourceId("estyle_community_rule2_inner_image", "style");
	public static int estyle_community_rule2_inner_title = ResourceIdHelper.getResourceId("estyle_community_rule2_inner_title", "style");
	public static int estyle_community_rule2_inner_content = ResourceIdHelper.getResourceId("estyle_community_rule2_inner_content", "style");
	
	//post content
	public static int post_content_new_reply_button = ResourceIdHelper.getResourceId("post_content_new_reply_button", "style");
	public static int post_content_post_layout = ResourceIdHelper.getResourceId("post_content_post_layout", "style");
	public static int post_content_post_report_view = ResourceIdHelper.getResourceId("post_content_post_report_view", "style");
	public static int post_content_post_author_photo_image = ResourceIdHelper.getResourceId("post_content_post_author_photo_image", "style");
	public static int post_content_post_images_layout = ResourceIdHelper.getResourceId("post_content_post_images_layout", "style");
	public static int post_content_post_reply_count_text = ResourceIdHelper.getResourceId("post_content_post_reply_count_text", "style");
	public static int post_content_post_like_count_text = ResourceIdHelper.getResourceId("post_content_post_like_count_text", "style");
	public static int post_content_post_reply_time_text = ResourceIdHelper.getResourceId("post_content_post_reply_time_text", "style");
	public static int post_content_post_author_name_text = ResourceIdHelper.getResourceId("post_content_post_author_name_text", "style");
	public static int post_content_post_content_text = ResourceIdHelper.getResourceId("post_content_post_content_text", "style");
	/**
	 * Reply ids start here and mirror most of the post ids above, with floor and index text ids
	 * added; reply_images and reply_image further down are two distinct names.
	 */
	public static int post_content_reply_report_view = ResourceIdHelper.getResourceId("post_content_reply_report_view", "style");
	public static int post_content_reply_floor_text = ResourceIdHelper.getResourceId("post_content_reply_floor_text", "style");
	public static int post_content_reply_like_count_text = ResourceIdHelper.getResourceId("post_content_reply_like_count_text", "style");
	public static int post_content_reply_release_time_text = ResourceIdHelper.getResourceId("post_content_reply_release_time_text", "style");
	public static int post_content_reply_author_photo_image = ResourceIdHelper.getResourceId("post_content_reply_author_photo_image", "style");
	public static int post_content_reply_images = ResourceIdHelper.getResourceId("post_content_reply_images", "style");
	public static int post_content_reply_author_name_text = ResourceIdHelper.getResourceId("post_content_reply_author_name_text", "style");
	public static int post_content_reply_reply_count_text = ResourceIdHelper.getResourceId("post_content_reply_reply_count_text", "style");
	public static int post_content_reply_content_text = ResourceIdHelper.getResourceId("post_content_reply_content_text", "style");
	public static int post_content_reply_index_text = ResourceIdHelper.getResourceId("post_content_reply_index_text", "style");
	public static int post_content_reply_layout = ResourceIdHelper.getResourceId("post_content_reply_layout", "style");
	/**
	 * This field sits inside the post-content group, but its name begins with image_ rather than
	 * post_content_, and its string matches the field name as it stands.
	 */
	public static int image_add_to_post_reply = ResourceIdHelper.getResourceId("image_add_to_post_reply", "style");
	public static int post_content_reply_image = ResourceIdHelper.getResourceId("post_content_reply_image", "style");
	
	//post list
	public static int post_list_new_post_button = ResourceIdHelper.getResourceId("post_list_new_post_button", "style");
	public static int post_list_top_post_layout = ResourceIdHelper.getResourceId("post_list_top_post_layout", "style");
	public static int post_list_top_post_content_text = ResourceIdHelper.getResourceId("post_list_top_post_content_text", "style");
	public static int post_list_layout = ResourceIdHelper.getResourceId("post_list_layout", "style");
	public static int post_list_report_view = ResourceIdHelper.getResourceId("post_list_report_view", "style");
	public static int post_list_author_photo_image = ResourceIdHelper.getResourceId("post_list_author_photo_image", "style");
	public static int post_list_post_images_layout = ResourceIdHelper.getResourceId("post_list_post_images_layout", "style");
	public static int post_list_post_image = ResourceIdHelper.getResourceId("post_list_post_image", "style");
	public static int post_list_reply_time_text = ResourceIdHelper.getResourceId("post_list_reply_time_text", "style");
	public static int post_list_author_name_text = ResourceIdHelper.getResourceId("post_list_author_name_text", "style");
	public static int post_list_post_content_text = ResourceIdHelper.getResourceId("post_list_post_content_text", "style");
	public static int post_list_read_count_text = ResourceIdHelper.getResourceId("post_list_read_count_text", "style");
	public static int post_list_reply_count_text = ResourceIdHelper.getResourceId("post_list_reply_count_text", "style");
	public static int post_list_like_count_text = ResourceIdHelper.getResourceId("post_list_like_count_text", "style");
	public static int post_list_reply_like_count_text = ResourceIdHelper.getResourceId("post_list_reply_like_count_text", "style");
	
	// my news
	public static int my_news_layout = ResourceIdHelper.getResourceId("my_news_layout", "style");
	public static int my_news_layout_post_images = ResourceIdHelper.getResourceId("my_news_layout_post_images", "style");
	public static int my_news_post_image = ResourceIdHelper.getResourceId("my_news_post_image", "style");
	public static int my_news_layout_reply = ResourceIdHelper.getResourceId("my_news_layout_reply", "style");
	public static int my_news_layout_reply_images = ResourceIdHelper.getResourceId("my_news_layout_reply_images", "style");
	public static int my_news_reply_image = ResourceIdHelper.getResourceId("my_news_reply_image", "style");
	public static int my_news_text_reply_name = ResourceIdHelper.getResourceId("my_news_text_reply_name", "style");
	public static int my_news_text_reply_content = ResourceIdHelper.getResourceId("my_news_text_reply_content", "style");
	public static int my_news_text_post_name = ResourceIdHelper.getResourceId("my_news_text_post_name", "style");
	public static int my_news_text_post_content = ResourceIdHelper.getResourceId("my_news_text_post_content", "style");
	
	//home page
	public static int home_page_layoutA = ResourceIdHelper.getResourceId("home_page_layoutA", "style");
	public static int home_page_layoutA_viewflow = ResourceIdHelper.getResourceId("home_page_layoutA_viewflow", "style");
	public static int home_page_layoutA_image_head = ResourceIdHelper.getResourceId("home_page_layoutA_image_head", "style");
	public static int home_page_layoutA_text_reply = ResourceIdHelper.getResourceId("home_page_layoutA_text_reply", "style");
	public static int home_page_layoutA_text_name = ResourceIdHelper.getResourceId("home_page_layoutA_text_name", "style");
	public static int home_page_layoutA_text_content = ResourceIdHelper.getResourceId("home_page_layoutA_text_content", "style");
	public static int home_page_layoutA_flow_indicator = ResourceIdHelper.getResourceId("home_page_layoutA_flow_indicator", "style");
	public static int home_page_layoutB = ResourceIdHelper.getResourceId("home_page_layoutB", "style");
	public static int home_page_layoutB_photo = ResourceIdHelper.getResourceId("home_page_layoutB_photo", "style");
	public static int home_page_layoutB_text = ResourceIdHelper.getResourceId("home_page_layoutB_text", "style");
	public static int home_page_layoutB_trans_framelayout = ResourceIdHelper.getResourceId("home_page_layoutB_trans_framelayout", "style");
	public static int home_page_layoutC = ResourceIdHelper.getResourceId("home_page_layoutC", "style");
	/**
	 * home_page_layout has no letter suffix and is a different name from the three lettered ones
	 * above; its scrollview and title text ids follow it.
	 */
	public static int home_page_layout = ResourceIdHelper.getResourceId("home_page_layout", "style");
	public static int home_page_layout_scrollview = ResourceIdHelper.getResourceId("home_page_layout_scrollview", "style");
	public static int home_page_layout_text_title = ResourceIdHelper.getResourceId("home_page_layout_text_title", "style");
	
	//friend request
	public static int friend_request = ResourceIdHelper.getResourceId("friend_request", "style");
	public static int friend_request_outPadding = ResourceIdHelper.getResourceId("friend_request_outPadding", "style");
	public static int friend_request_direct = ResourceIdHelper.getResourceId("friend_request_direct", "style");
	public static int friend_request_title = ResourceIdHelper.getResourceId("friend_request_title", "style");
	public static int friend_request_heads_layout = ResourceIdHelper.getResourceId("friend_request_heads_layout", "style");
	public static int friend_request_heads_count = ResourceIdHelper.getResourceId("friend_request_heads_count", "style");
	
	//style for user info screen
	public static int estyle_user_info_layout = ResourceIdHelper.getResourceId("estyle_user_info_layout", "style");
	public static int estyle_user_info_top_layout = ResourceIdHelper.getResourceId("estyle_user_info_top_layout", "style");
	public static int estyle_user_info_top_photo = ResourceIdHelper.getResourceId("estyle_user_info_top_photo", "style");
	public static int estyle_user_info_top_name = ResourceIdHelper.getResourceId("estyle_user_info_top_name", "style");
	public static int estyle_user_info_top_rank = ResourceIdHelper.getResourceId("estyle_user_info_top_rank", "style");
	public static int estyle_user_info_top_btn = ResourceIdHelper.getResourceId("estyle_user_info_top_btn", "style");
	public static int estyle_user_info_top_report = ResourceIdHelper.getResourceId("estyle_user_info_top_report", "style");
	public static int estyle_user_info_middle_layout = ResourceIdHelper.getResourceId("estyle_user_info_middle_layout", "style");
	public static int estyle_user_info_middle_sublayout = ResourceIdHelper.getResourceId("estyle_user_info_middle_sublayout", "style");
	public static int estyle_user_info_middle_btn_left = ResourceIdHelper.getResourceId("estyle_user_info_middle_btn_left", "style");
	public static int estyle_user_info_middle_btn_right = ResourceIdHelper.getResourceId("estyle_user_info_middle_btn_right", "style");
	public static int estyle_user_info_middle_red_point = ResourceIdHelper.getResourceId("estyle_user_info_middle_red_point", "style");
	/**
	 * The numbered middle buttons btn1 to btn4 are names separate from btn_left and btn_right
	 * above, so each needs its own resource.
	 */
	public static int estyle_user_info_middle_btn1 = ResourceIdHelper.getResourceId("estyle_user_info_middle_btn1", "style");
	public static int estyle_user_info_middle_btn2 = ResourceIdHelper.getResourceId("estyle_user_info_middle_btn2", "style");
	public static int estyle_user_info_middle_btn3 = ResourceIdHelper.getResourceId("estyle_user_info_middle_btn3", "style");
	public static int estyle_user_info_middle_btn4 = ResourceIdHelper.getResourceId("estyle_user_info_middle_btn4", "style");
	public static int estyle_user_info_bottom_layout = ResourceIdHelper.getResourceId("estyle_user_info_bottom_layout", "style");
	public static int estyle_user_info_bottom_text_title = ResourceIdHelper.getResourceId("estyle_user_info_bottom_text_title", "style");
	
	/**
	 * These close, return and dialog ids carry no group prefix, so their lookup names are short
	 * and generic.
	 */
	public static int btn_close = ResourceIdHelper.getResourceId("btn_close", "style");
	public static int btn_return = ResourceIdHelper.getResourceId("btn_return", "style");
	public static int dialog_first_login = ResourceIdHelper.getResourceId("dialog_first_login", "style");
	public static int dialog_bbs = ResourceIdHelper.getResourceId("dialog_bbs", "style");
	
	public static int dialog_image_preview = ResourceIdHelper.getResourceId("dialog_image_preview", "style");
	
	//photo select
	public static int photo_select_layout_ok_btn = ResourceIdHelper.getResourceId("photo_select_layout_ok_btn", "style");
	public static int photo_select_layout_shift_btn = ResourceIdHelper.getResourceId("photo_select_layout_shift_btn", "style");
	
	//user info edit
	public static int user_info_edit_scrollview = ResourceIdHelper.getResourceId("user_info_edit_scrollview", "style");
	public static int user_info_edit_layout = ResourceIdHelper.getResourceId("user_info_edit_layout", "style");
	public static int user_info_edit_divider = ResourceIdHelper.getResourceId("user_info_edit_divider", "style");
	public static int user_info_edit_btn_modify = ResourceIdHelper.getResourceId("user_info_edit_btn_modify", "style");
	public static int user_info_edit_layout_base = ResourceIdHelper.getResourceId("user_info_edit_layout_base", "style");
	public static int user_info_edit_layout1 = ResourceIdHelper.getResourceId("user_info_edit_layout1", "style");
	public static int user_info_edit_layout2 = ResourceIdHelper.getResourceId("user_info_edit_layout2", "style");
	public static int user_info_edit_layout3 = ResourceIdHelper.getResourceId("user_info_edit_layout3", "style");
	public static int user_info_edit_layout4 = ResourceIdHelper.getResourceId("user_info_edit_layout4", "style");
	public static int user_info_edit_layout5 = ResourceIdHelper.getResourceId("user_info_edit_layout5", "style");
	public static int user_info_edit_layout6 = ResourceIdHelper.getResourceId("user_info_edit_layout6", "style");
	public static int user_info_edit_layout7 = ResourceIdHelper.getResourceId("user_info_edit_layout7", "style");
	public static int user_info_edit_photo_view = ResourceIdHelper.getResourceId("user_info_edit_photo_view", "style");
	public static int user_info_edit_text_left_photo = ResourceIdHelper.getResourceId("user_info_edit_text_left_photo", "style");
	public static int user_info_edit_text_left_nickname = ResourceIdHelper.getResourceId("user_info_edit_text_left_nickname", "style");
	public static int user_info_edit_text_right_nickname = ResourceIdHelper.getResourceId("user_info_edit_text_right_nickname", "style");
	public static int user_info_edit_text_left_sex = ResourceIdHelper.getResourceId("user_info_edit_text_left_sex", "style");
	/**
	 * This right-hand id is named text_right_ratio and does not repeat the suffix of the left-hand
	 * id above it; its string keeps that name exactly.
	 */
	public static int user_info_edit_text_right_ratio = ResourceIdHelper.getResourceId("user_info_edit_text_right_ratio", "style");
	public static int user_info_edit_text_left_email = ResourceIdHelper.getResourceId("user_info_edit_text_left_email", "style");
	public static int user_info_edit_text_right_email = ResourceIdHelper.getResourceId("user_info_edit_text_right_email", "style");
	public static int user_info_edit_text_left_phone = ResourceIdHelper.getResourceId("user_info_edit_text_left_phone", "style");
	public static int user_info_edit_text_right_phone = ResourceIdHelper.getResourceId("user_info_edit_text_right_phone", "style");
	/**
	 * The agreement and community-rule rows have only left-hand text ids, as does the photo row.
	 */
	public static int user_info_edit_text_left_agreement = ResourceIdHelper.getResourceId("user_info_edit_text_left_agreement", "style");
	public static int user_info_edit_text_left_community_rule = ResourceIdHelper.getResourceId("user_info_edit_text_left_community_rule", "style");
	
	//text styles
	public static int text_E1 = ResourceIdHelper.getResourceId("text_E1", "style");
	public static int text_E3 = ResourceIdHelper.getResourceId("text_E3", "style");
	public static int text_E4 = ResourceIdHelper.getResourceId("text_E4", "style");
	public static int text_E5 = ResourceIdHelper.getResourceId("text_E5", "style");
	public static int text_E11 = ResourceIdHelper.getResourceId("text_E11", "style");
	public static int text_B1 = ResourceIdHelper.getResourceId("text_B1", "style");
	public static int text_B2 = ResourceIdHelper.getResourceId("text_B2", "style");
	public static int text_B3 = ResourceIdHelper.getResourceId("text_B3", "style");
	public static int text_B4 = ResourceIdHelper.getResourceId("text_B4", "style");
	public static int text_B5 = ResourceIdHelper.getResourceId("text_B5", "style");
	public static int text_B6 = ResourceIdHelper.getResourceId("text_B6", "style");
	public static int text_C1 = ResourceIdHelper.getResourceId("text_C1", "style");
	public static int text_C2 = ResourceIdHelper.getResourceId("text_C2", "style");
	public static int text_C3 = ResourceIdHelper.getResourceId("text_C3", "style");
	public static int text_C4 = ResourceIdHelper.getResourceId("text_C4", "style");
	public static int text_C5 = ResourceIdHelper.getResourceId("text_C5", "style");
	public static int text_C6 = ResourceIdHelper.getResourceId("text_C6", "style");
	public static int text_C7 = ResourceIdHelper.getResourceId("text_C7", "style");
	public static int text_C10 = ResourceIdHelper.getResourceId("text_C10", "style");
	public static int text_D1 = ResourceIdHelper.getResourceId("text_D1", "style");
	public static int text_D2 = ResourceIdHelper.getResourceId("text_D2", "style");
	public static int text_D4 = ResourceIdHelper.getResourceId("text_D4", "style");
	public static int text_D10 = ResourceIdHelper.getResourceId("text_D10", "style");
	public static int text_A2 = ResourceIdHelper.getResourceId("text_A2", "style");
	public static int text_A3 = ResourceIdHelper.getResourceId("text_A3", "style");
	public static int text_A6 = ResourceIdHelper.getResourceId("text_A6", "style");
	public static int text_A7 = ResourceIdHelper.getResourceId("text_A7", "style");
	/**
	 * text_H5 is the last field, and with it the class initialization run of lookups ends.
	 */
	public static int text_H5 = ResourceIdHelper.getResourceId("text_H5", "style");
}
