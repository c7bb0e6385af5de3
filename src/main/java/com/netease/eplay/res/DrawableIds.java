/*
 * Holds the numeric identifiers of the library's drawable images. Each one is fetched at run time
 * by passing its name and the type string "drawable" to ResourceIdHelper.getResourceId. All the
 * fetches run once, in order, during the JVM's static initialization of the class, which happens
 * the first time any field is read. After that, view code reads the results straight from plain
 * static int fields. There are no methods and no other shared state, so the helper is first called
 * on whichever thread first touches the class.
 */
package com.netease.eplay.res;

/**
 * A table of static int fields, one per drawable. The values come from method calls, not constant
 * expressions, so they cannot be used as switch case labels; callers compare them with if/else
 * instead. The fields are not final, so any code can overwrite them after initialization.
 */
public final class DrawableIds {
	/**
	 * The first read of any field, such as DrawableIds.eplay_bg, runs every initializer in this
	 * class from top to bottom before it returns. The single read therefore pays for the whole set
	 * of lookups, and later reads cost nothing. In each field here, the string passed to the
	 * helper is spelled the same as the field name.
	 */
	public static int eplay_add_image = ResourceIdHelper.getResourceId(
			"eplay_add_image", "drawable");
	/**
	 * The "_pressed" image is fetched separately from its base image "eplay_add_image". Nothing
	 * here links the two, so code that wants both states must read both fields.
	 */
	public static int eplay_add_image_pressed = ResourceIdHelper
			.getResourceId("eplay_add_image_pressed", "drawable");
	public static int eplay_add_post = ResourceIdHelper.getResourceId(
			"eplay_add_post", "drawable");
	public static int eplay_add_post_pressed = ResourceIdHelper
			.getResourceId("eplay_add_post_pressed", "drawable");
	public static int eplay_arrow = ResourceIdHelper.getResourceId(
			"eplay_arrow", "drawable");
	/**
	 * Every lookup passes the same type string, "drawable". A resource that lives under another
	 * type would need its own class or a different second argument.
	 */
	public static int eplay_bg = ResourceIdHelper.getResourceId("eplay_bg",
			"drawable");
	public static int eplay_bg_all_round = ResourceIdHelper.getResourceId(
			"eplay_bg_all_round", "drawable");
	public static int eplay_bg_bottom_left_round = ResourceIdHelper
			.getResourceId("eplay_bg_bottom_left_round", "drawable");
	public static int eplay_bg_bottom_right_round = ResourceIdHelper
			.getResourceId("eplay_bg_bottom_right_round", "drawable");

	/**
	 * The blank lines around this field only separate groups in the source. They do not affect the
	 * order of initialization, which is strictly textual.
	 */
	public static int eplay_bg_pop_image_bucket_select = ResourceIdHelper
			.getResourceId("eplay_bg_pop_image_bucket_select", "drawable");

	public static int eplay_bg_round_red = ResourceIdHelper.getResourceId(
			"eplay_bg_round_red", "drawable");
	public static int eplay_bg_search_bar = ResourceIdHelper.getResourceId(
			"eplay_bg_search_bar", "drawable");
	public static int eplay_bg_title = ResourceIdHelper.getResourceId(
			"eplay_bg_title", "drawable");
	public static int eplay_btn_add_image = ResourceIdHelper.getResourceId(
			"eplay_btn_add_image", "drawable");
	public static int eplay_btn_add_post = ResourceIdHelper.getResourceId(
			"eplay_btn_add_post", "drawable");
	public static int eplay_btn_bg_blue = ResourceIdHelper.getResourceId(
			"eplay_btn_bg_blue", "drawable");
	public static int eplay_btn_bg_gray = ResourceIdHelper.getResourceId(
			"eplay_btn_bg_gray", "drawable");
	public static int eplay_btn_bg_green = ResourceIdHelper.getResourceId(
			"eplay_btn_bg_green", "drawable");
	public static int eplay_btn_bg_red = ResourceIdHelper.getResourceId(
			"eplay_btn_bg_red", "drawable");
	public static int eplay_btn_bg_title1 = ResourceIdHelper.getResourceId(
			"eplay_btn_bg_title1", "drawable");
	public static int eplay_btn_eplay_close = ResourceIdHelper.getResourceId(
			"eplay_btn_eplay_close", "drawable");
	public static int eplay_btn_eplay_return = ResourceIdHelper.getResourceId(
			"eplay_btn_eplay_return", "drawable");
	public static int eplay_btn_image_selector = ResourceIdHelper
			.getResourceId("eplay_btn_image_selector", "drawable");
	public static int eplay_btn_send = ResourceIdHelper.getResourceId(
			"eplay_btn_send", "drawable");
	public static int eplay_checked = ResourceIdHelper.getResourceId(
			"eplay_checked", "drawable");
	/**
	 * The "eplay_close" and "eplay_close_pressed" pair follows the same pattern as the other
	 * pressed pairs: two independent lookups with no shared state.
	 */
	public static int eplay_close = ResourceIdHelper.getResourceId(
			"eplay_close", "drawable");
	public static int eplay_close_pressed = ResourceIdHelper.getResourceId(
			"eplay_close_pressed", "drawable");
	public static int eplay_dialog_return = ResourceIdHelper.getResourceId(
			"eplay_dialog_return", "drawable");
	public static int eplay_direct = ResourceIdHelper.getResourceId(
			"eplay_direct", "drawable");
	public static int eplay_friend_search = ResourceIdHelper.getResourceId(
			"eplay_friend_search", "drawable");
	public static int eplay_friend_search_bg = ResourceIdHelper
			.getResourceId("eplay_friend_search_bg", "drawable");
	public static int eplay_friend_search_by_game = ResourceIdHelper
			.getResourceId("eplay_friend_search_by_game", "drawable");
	public static int eplay_friend_search_by_neighbor = ResourceIdHelper
			.getResourceId("eplay_friend_search_by_neighbor", "drawable");
	/**
	 * The "g_" images for empty, loading, failed and sending are four separate fields. This class
	 * does not enforce any selection among them by state.
	 */
	public static int eplay_g_empty_bg = ResourceIdHelper.getResourceId(
			"eplay_g_empty_bg", "drawable");
	public static int eplay_g_loading_bg = ResourceIdHelper.getResourceId(
			"eplay_g_loading_bg", "drawable");
	public static int eplay_g_loading_failed_bg = ResourceIdHelper
			.getResourceId("eplay_g_loading_failed_bg", "drawable");
	public static int eplay_g_sending_bg = ResourceIdHelper.getResourceId(
			"eplay_g_sending_bg", "drawable");
	public static int eplay_hide = ResourceIdHelper.getResourceId("eplay_hide",
			"drawable");
	public static int eplay_hint = ResourceIdHelper.getResourceId("eplay_hint",
			"drawable");
	public static int eplay_image_hide = ResourceIdHelper.getResourceId(
			"eplay_image_hide", "drawable");
	public static int eplay_image_not_select = ResourceIdHelper.getResourceId(
			"eplay_image_not_select", "drawable");
	public static int eplay_image_selected = ResourceIdHelper.getResourceId(
			"eplay_image_selected", "drawable");
	public static int eplay_image_show = ResourceIdHelper.getResourceId(
			"eplay_image_show", "drawable");
	public static int eplay_img_header = ResourceIdHelper.getResourceId(
			"eplay_img_header", "drawable");
	public static int eplay_img_loading = ResourceIdHelper.getResourceId(
			"eplay_img_loading", "drawable");
	public static int eplay_indicator = ResourceIdHelper.getResourceId(
			"eplay_indicator", "drawable");
	public static int eplay_info_edit = ResourceIdHelper.getResourceId(
			"eplay_info_edit", "drawable");
	public static int eplay_like_after = ResourceIdHelper.getResourceId(
			"eplay_like_after", "drawable");
	public static int eplay_like_before = ResourceIdHelper.getResourceId(
			"eplay_like_before", "drawable");
	public static int eplay_listview_item_bg = ResourceIdHelper.getResourceId(
			"eplay_listview_item_bg", "drawable");
	public static int eplay_loading_complete = ResourceIdHelper.getResourceId(
			"eplay_loading_complete", "drawable");
	public static int eplay_loading_failed = ResourceIdHelper.getResourceId(
			"eplay_loading_failed", "drawable");
	/**
	 * Each page name comes as a triple: "1", "2" and "_bg". For example, eplay_page_home1,
	 * eplay_page_home2 and eplay_page_home_bg are three independent lookups, and nothing here says
	 * which one applies when.
	 */
	public static int eplay_page_bbs1 = ResourceIdHelper.getResourceId(
			"eplay_page_bbs1", "drawable");
	public static int eplay_page_bbs2 = ResourceIdHelper.getResourceId(
			"eplay_page_bbs2", "drawable");
	public static int eplay_page_bbs_bg = ResourceIdHelper.getResourceId(
			"eplay_page_bbs_bg", "drawable");
	public static int eplay_page_friend1 = ResourceIdHelper.getResourceId(
			"eplay_page_friend1", "drawable");
	public static int eplay_page_friend2 = ResourceIdHelper.getResourceId(
			"eplay_page_friend2", "drawable");
	public static int eplay_page_friend_bg = ResourceIdHelper.getResourceId(
			"eplay_page_friend_bg", "drawable");
	public static int eplay_page_home1 = ResourceIdHelper.getResourceId(
			"eplay_page_home1", "drawable");
	public static int eplay_page_home2 = ResourceIdHelper.getResourceId(
			"eplay_page_home2", "drawable");
	public static int eplay_page_home_bg = ResourceIdHelper.getResourceId(
			"eplay_page_home_bg", "drawable");
	public static int eplay_page_user1 = ResourceIdHelper.getResourceId(
			"eplay_page_user1", "drawable");
	public static int eplay_page_user2 = ResourceIdHelper.getResourceId(
			"eplay_page_user2", "drawable");
	public static int eplay_page_user_bg = ResourceIdHelper.getResourceId(
			"eplay_page_user_bg", "drawable");
	public static int eplay_pop_bottom_grey = ResourceIdHelper.getResourceId(
			"eplay_pop_bottom_grey", "drawable");
	public static int eplay_pop_bottom_white = ResourceIdHelper.getResourceId(
			"eplay_pop_bottom_white", "drawable");
	public static int eplay_pop_frame = ResourceIdHelper.getResourceId(
			"eplay_pop_frame", "drawable");
	public static int eplay_pop_middle_grey = ResourceIdHelper.getResourceId(
			"eplay_pop_middle_grey", "drawable");
	public static int eplay_pop_middle_white = ResourceIdHelper.getResourceId(
			"eplay_pop_middle_white", "drawable");
	public static int eplay_pop_report = ResourceIdHelper.getResourceId(
			"eplay_pop_report", "drawable");
	public static int eplay_pop_single_grey = ResourceIdHelper.getResourceId(
			"eplay_pop_single_grey", "drawable");
	public static int eplay_pop_single_white = ResourceIdHelper.getResourceId(
			"eplay_pop_single_white", "drawable");
	public static int eplay_pop_top_grey = ResourceIdHelper.getResourceId(
			"eplay_pop_top_grey", "drawable");
	public static int eplay_pop_top_white = ResourceIdHelper.getResourceId(
			"eplay_pop_top_white", "drawable");
	public static int eplay_post_administrator = ResourceIdHelper
			.getResourceId("eplay_post_administrator", "drawable");
	public static int eplay_post_author = ResourceIdHelper.getResourceId(
			"eplay_post_author", "drawable");
	public static int eplay_post_author_administrator = ResourceIdHelper
			.getResourceId("eplay_post_author_administrator", "drawable");
	public static int eplay_radio_style = ResourceIdHelper.getResourceId(
			"eplay_radio_style", "drawable");
	/**
	 * The level images are separate fields, not an array. A caller holding a level number such as
	 * 2 has to map it to eplay_rand_level2 itself, because this class builds no name from a
	 * number.
	 */
	public static int eplay_rand_level1 = ResourceIdHelper.getResourceId(
			"eplay_rand_level1", "drawable");
	public static int eplay_rand_level2 = ResourceIdHelper.getResourceId(
			"eplay_rand_level2", "drawable");
	public static int eplay_rand_level3 = ResourceIdHelper.getResourceId(
			"eplay_rand_level3", "drawable");
	public static int eplay_read = ResourceIdHelper.getResourceId("eplay_read",
			"drawable");
	public static int eplay_reply = ResourceIdHelper.getResourceId(
			"eplay_reply", "drawable");
	public static int eplay_report = ResourceIdHelper.getResourceId(
			"eplay_report", "drawable");
	public static int eplay_return = ResourceIdHelper.getResourceId(
			"eplay_return", "drawable");
	public static int eplay_return_pressed = ResourceIdHelper.getResourceId(
			"eplay_return_pressed", "drawable");
	public static int eplay_search = ResourceIdHelper.getResourceId(
			"eplay_search", "drawable");
	public static int eplay_selected = ResourceIdHelper.getResourceId(
			"eplay_selected", "drawable");
	/**
	 * The three sex images (man, woman, unknown) are plain fields. The mapping from a user's
	 * stored value to one of them happens outside this class.
	 */
	public static int eplay_sex_man = ResourceIdHelper.getResourceId(
			"eplay_sex_man", "drawable");
	public static int eplay_sex_unknown = ResourceIdHelper.getResourceId(
			"eplay_sex_unknown", "drawable");
	public static int eplay_sex_woman = ResourceIdHelper.getResourceId(
			"eplay_sex_woman", "drawable");
	public static int eplay_show = ResourceIdHelper.getResourceId("eplay_show",
			"drawable");
	public static int eplay_text_clear = ResourceIdHelper.getResourceId(
			"eplay_text_clear", "drawable");
	public static int eplay_toast_bg = ResourceIdHelper.getResourceId(
			"eplay_toast_bg", "drawable");
	public static int eplay_top_post = ResourceIdHelper.getResourceId(
			"eplay_top_post", "drawable");
	public static int eplay_top_post_inner = ResourceIdHelper.getResourceId(
			"eplay_top_post_inner", "drawable");
	public static int eplay_topic_hide = ResourceIdHelper.getResourceId(
			"eplay_topic_hide", "drawable");
	public static int eplay_topic_show = ResourceIdHelper.getResourceId(
			"eplay_topic_show", "drawable");
	public static int eplay_unchecked = ResourceIdHelper.getResourceId(
			"eplay_unchecked", "drawable");
	/**
	 * This is the last initializer, so it runs after every other lookup above has finished. To add
	 * a drawable, add a field whose string names a resource the helper can resolve under
	 * "drawable".
	 */
	public static int eplay_white_text_bg = ResourceIdHelper.getResourceId(
			"eplay_white_text_bg", "drawable");
}
