/*
 * Resolves layout names to integer ids when the class initializes, keeping each result in a public
 * static int that callers read as LayoutIds.name. Every field calls ResourceIdHelper.getResourceId
 * with its own name as a literal and "layout" as the type, so each value is whatever the helper
 * answers at that moment. The lookups run once, top to bottom, the first time any member of the
 * class is used. Nothing else in the class computes, checks or updates the values.
 */
package com.netease.eplay.res;

/**
 * The fields are not final, so none is a constant expression. They can't be case labels in a
 * switch, and javac emits a field read at each use rather than copying a number into the caller.
 */
public final class LayoutIds {

    /**
     * The helper receives the literal, not the field name. The two match character for character
     * here, so renaming a field leaves its lookup unchanged, while editing the literal changes
     * which layout that field refers to.
     */
    public static int eplay_crop_image_view = ResourceIdHelper.getResourceId("eplay_crop_image_view", "layout");

    public static int eplay_dialog_confirm = ResourceIdHelper.getResourceId("eplay_dialog_confirm", "layout");

    public static int eplay_dialog_image_crop = ResourceIdHelper.getResourceId("eplay_dialog_image_crop", "layout");

    public static int eplay_dialog_image_preview = ResourceIdHelper.getResourceId("eplay_dialog_image_preview", "layout");

    public static int eplay_dialog_image_select = ResourceIdHelper.getResourceId("eplay_dialog_image_select", "layout");

    /**
     * Each initializer uses only its own literal and reads no other field. Reordering or inserting
     * entries therefore alters no value; the alphabetical order only makes entries easier to find.
     */
    public static int eplay_g_empty = ResourceIdHelper.getResourceId("eplay_g_empty", "layout");

    public static int eplay_g_loading = ResourceIdHelper.getResourceId("eplay_g_loading", "layout");

    public static int eplay_g_loading_failed = ResourceIdHelper.getResourceId("eplay_g_loading_failed", "layout");

    public static int eplay_g_sending = ResourceIdHelper.getResourceId("eplay_g_sending", "layout");

    public static int eplay_item_in_assets_grid_view = ResourceIdHelper.getResourceId("eplay_item_in_assets_grid_view", "layout");

    public static int eplay_item_in_local_grid_view = ResourceIdHelper.getResourceId("eplay_item_in_local_grid_view", "layout");

    public static int eplay_item_pager_image = ResourceIdHelper.getResourceId("eplay_item_pager_image", "layout");

    public static int eplay_l_agreement = ResourceIdHelper.getResourceId("eplay_l_agreement", "layout");

    public static int eplay_l_community_rule = ResourceIdHelper.getResourceId("eplay_l_community_rule", "layout");

    /**
     * If getResourceId throws for any entry, static initialization aborts with
     * ExceptionInInitializerError. Every later attempt to touch the class then fails with
     * NoClassDefFoundError instead of retrying the lookups.
     */
    public static int eplay_l_eplay = ResourceIdHelper.getResourceId("eplay_l_eplay", "layout");

    public static int eplay_l_friend_list = ResourceIdHelper.getResourceId("eplay_l_friend_list", "layout");

    public static int eplay_l_friend_list_friend = ResourceIdHelper.getResourceId("eplay_l_friend_list_friend", "layout");

    public static int eplay_l_friend_list_friend_recv = ResourceIdHelper.getResourceId("eplay_l_friend_list_friend_recv", "layout");

    public static int eplay_l_friend_list_title = ResourceIdHelper.getResourceId("eplay_l_friend_list_title", "layout");

    public static int eplay_l_friend_list_total_request = ResourceIdHelper.getResourceId("eplay_l_friend_list_total_request", "layout");

    public static int eplay_l_friend_recommend = ResourceIdHelper.getResourceId("eplay_l_friend_recommend", "layout");

    public static int eplay_l_friend_recommend_item = ResourceIdHelper.getResourceId("eplay_l_friend_recommend_item", "layout");

    public static int eplay_l_friend_request_list = ResourceIdHelper.getResourceId("eplay_l_friend_request_list", "layout");

    public static int eplay_l_friend_search = ResourceIdHelper.getResourceId("eplay_l_friend_search", "layout");

    public static int eplay_l_home_page = ResourceIdHelper.getResourceId("eplay_l_home_page", "layout");

    /**
     * The _a and _b variants are separate lookups with separate keys, and nothing here chooses
     * between them.
     */
    public static int eplay_l_home_page_a = ResourceIdHelper.getResourceId("eplay_l_home_page_a", "layout");

    public static int eplay_l_home_page_b = ResourceIdHelper.getResourceId("eplay_l_home_page_b", "layout");

    public static int eplay_l_my_news = ResourceIdHelper.getResourceId("eplay_l_my_news", "layout");

    public static int eplay_l_my_news_item = ResourceIdHelper.getResourceId("eplay_l_my_news_item", "layout");

    public static int eplay_l_new_post_reply = ResourceIdHelper.getResourceId("eplay_l_new_post_reply", "layout");

    public static int eplay_l_photo_select = ResourceIdHelper.getResourceId("eplay_l_photo_select", "layout");

    public static int eplay_l_post_content = ResourceIdHelper.getResourceId("eplay_l_post_content", "layout");

    public static int eplay_l_post_content_post = ResourceIdHelper.getResourceId("eplay_l_post_content_post", "layout");

    public static int eplay_l_post_content_replys_no_image = ResourceIdHelper.getResourceId("eplay_l_post_content_replys_no_image", "layout");

    public static int eplay_l_post_content_replys_normal = ResourceIdHelper.getResourceId("eplay_l_post_content_replys_normal", "layout");

    public static int eplay_l_post_list = ResourceIdHelper.getResourceId("eplay_l_post_list", "layout");

    public static int eplay_l_post_list_no_image = ResourceIdHelper.getResourceId("eplay_l_post_list_no_image", "layout");

    public static int eplay_l_post_list_normal = ResourceIdHelper.getResourceId("eplay_l_post_list_normal", "layout");

    public static int eplay_l_post_list_top = ResourceIdHelper.getResourceId("eplay_l_post_list_top", "layout");

    public static int eplay_l_user_info = ResourceIdHelper.getResourceId("eplay_l_user_info", "layout");

    public static int eplay_l_user_info_edit = ResourceIdHelper.getResourceId("eplay_l_user_info_edit", "layout");

    public static int eplay_l_user_like_list_item = ResourceIdHelper.getResourceId("eplay_l_user_like_list_item", "layout");

    public static int eplay_l_user_post_list_no_image = ResourceIdHelper.getResourceId("eplay_l_user_post_list_no_image", "layout");

    public static int eplay_l_user_post_list_normal = ResourceIdHelper.getResourceId("eplay_l_user_post_list_normal", "layout");

    public static int eplay_pop_image_bucket_select = ResourceIdHelper.getResourceId("eplay_pop_image_bucket_select", "layout");

    public static int eplay_pop_image_bucket_select_item = ResourceIdHelper.getResourceId("eplay_pop_image_bucket_select_item", "layout");

    public static int eplay_pop_image_save = ResourceIdHelper.getResourceId("eplay_pop_image_save", "layout");

    public static int eplay_pop_post_type = ResourceIdHelper.getResourceId("eplay_pop_post_type", "layout");

    public static int eplay_pop_post_type_item = ResourceIdHelper.getResourceId("eplay_pop_post_type_item", "layout");

    public static int eplay_pop_report = ResourceIdHelper.getResourceId("eplay_pop_report", "layout");

    /**
     * No value is checked after its lookup. Whatever the helper returns for a name it can't match
     * is stored as is, and the problem shows only where the id is later used.
     */
    public static int eplay_toast = ResourceIdHelper.getResourceId("eplay_toast", "layout");

    public static int eplay_view_community_rule = ResourceIdHelper.getResourceId("eplay_view_community_rule", "layout");

    public static int eplay_view_list_view_foot = ResourceIdHelper.getResourceId("eplay_view_list_view_foot", "layout");

    public static int eplay_view_list_view_head = ResourceIdHelper.getResourceId("eplay_view_list_view_head", "layout");

    public static int eplay_view_pager_item_in_image_preview = ResourceIdHelper.getResourceId("eplay_view_pager_item_in_image_preview", "layout");

    public static int eplay_view_search_bar = ResourceIdHelper.getResourceId("eplay_view_search_bar", "layout");

    /**
     * Adding a layout takes one more line of this shape: a field named like the resource, with a
     * matching literal and "layout" as the type. A caller that references a field not declared
     * here fails at compile time.
     */
    public static int eplay_widget_add_image = ResourceIdHelper.getResourceId("eplay_widget_add_image", "layout");
}
