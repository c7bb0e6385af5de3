/*
 * Resolves string names to integer ids once, when the class initializes, storing each in a public
 * static int that the rest of the program reads as StringIds.name. Every field calls
 * ResourceIdHelper.getResourceId with its own literal name and the type "string", so each value is
 * only as good as the helper's answer at that moment. Initializing this class runs all of its
 * lookups together and is independent of LayoutIds: touching one class does not initialize the
 * other.
 */
package com.netease.eplay.res;

/**
 * All state is static and set by field initializers; the class has no instance data and no
 * methods, so its only use is reading the fields. The JVM's class-initialization lock lets the
 * first thread that touches the class run the lookups while other threads wait, and every thread
 * then sees the stored values.
 */
public final class StringIds {

    /**
     * Reading any one field initializes the whole class. A reference to etext_agreement_content
     * alone triggers the lookup of every entry below, so the first access costs one helper call
     * per field.
     */
    public static int etext_agreement_content = ResourceIdHelper.getResourceId("etext_agreement_content", "string");

    /**
     * The type literal is typed out on every line. A slip in one of them, say "strings", affects
     * only that entry, because the helper is called separately for each field.
     */
    public static int etext_cancel = ResourceIdHelper.getResourceId("etext_cancel", "string");

    public static int etext_click_to_load = ResourceIdHelper.getResourceId("etext_click_to_load", "string");

    public static int etext_community_conclusion_content = ResourceIdHelper.getResourceId("etext_community_conclusion_content", "string");

    public static int etext_community_conclusion_title = ResourceIdHelper.getResourceId("etext_community_conclusion_title", "string");

    /**
     * Numbered entries such as rule1 and rule2 are unrelated fields with no array or loop behind
     * them. A third rule would need new title and content fields here, and only the naming pairs a
     * title with its content.
     */
    public static int etext_community_rule1_content = ResourceIdHelper.getResourceId("etext_community_rule1_content", "string");

    public static int etext_community_rule1_title = ResourceIdHelper.getResourceId("etext_community_rule1_title", "string");

    public static int etext_community_rule2_content = ResourceIdHelper.getResourceId("etext_community_rule2_content", "string");

    public static int etext_community_rule2_title = ResourceIdHelper.getResourceId("etext_community_rule2_title", "string");

    public static int etext_complete = ResourceIdHelper.getResourceId("etext_complete", "string");

    public static int etext_first_login_content = ResourceIdHelper.getResourceId("etext_first_login_content", "string");

    public static int etext_first_login_revise = ResourceIdHelper.getResourceId("etext_first_login_revise", "string");

    public static int etext_friends_accept = ResourceIdHelper.getResourceId("etext_friends_accept", "string");

    public static int etext_friends_add = ResourceIdHelper.getResourceId("etext_friends_add", "string");

    public static int etext_friends_ignore = ResourceIdHelper.getResourceId("etext_friends_ignore", "string");

    /**
     * This key and etext_user_info_no_user_info further down are two distinct names. Each gets its
     * own lookup and its own stored id.
     */
    public static int etext_friends_no_user_info = ResourceIdHelper.getResourceId("etext_friends_no_user_info", "string");

    public static int etext_friends_reject = ResourceIdHelper.getResourceId("etext_friends_reject", "string");

    public static int etext_friends_search_add = ResourceIdHelper.getResourceId("etext_friends_search_add", "string");

    public static int etext_friends_search_find_by_location = ResourceIdHelper.getResourceId("etext_friends_search_find_by_location", "string");

    public static int etext_friends_search_find_in_game = ResourceIdHelper.getResourceId("etext_friends_search_find_in_game", "string");

    public static int etext_friends_search_search = ResourceIdHelper.getResourceId("etext_friends_search_search", "string");

    public static int etext_friends_title1 = ResourceIdHelper.getResourceId("etext_friends_title1", "string");

    public static int etext_friends_title2 = ResourceIdHelper.getResourceId("etext_friends_title2", "string");

    /**
     * The literal is passed exactly as written, capital C included. Nothing in this class changes
     * its case, so the helper receives that exact spelling.
     */
    public static int etext_home_C_title1 = ResourceIdHelper.getResourceId("etext_home_C_title1", "string");

    public static int etext_home_C_title2 = ResourceIdHelper.getResourceId("etext_home_C_title2", "string");

    /**
     * Because these fields are not final, javac emits a field read at each use instead of inlining
     * a number. Changing an entry here therefore takes effect without recompiling the classes that
     * read it.
     */
    public static int etext_home_reply_count = ResourceIdHelper.getResourceId("etext_home_reply_count", "string");

    public static int etext_home_reply_extra_count = ResourceIdHelper.getResourceId("etext_home_reply_extra_count", "string");

    public static int etext_image_preview_all_image = ResourceIdHelper.getResourceId("etext_image_preview_all_image", "string");

    public static int etext_image_preview_preview = ResourceIdHelper.getResourceId("etext_image_preview_preview", "string");

    public static int etext_image_preview_rotate = ResourceIdHelper.getResourceId("etext_image_preview_rotate", "string");

    public static int etext_image_select_select_from_album = ResourceIdHelper.getResourceId("etext_image_select_select_from_album", "string");

    /**
     * Any code can reassign a field, since each is public and not final. A reassignment changes
     * the id that every later reader in the process sees, and the class keeps no copy of the
     * original lookup result.
     */
    public static int etext_last_refresh_time = ResourceIdHelper.getResourceId("etext_last_refresh_time", "string");

    public static int etext_load_failed = ResourceIdHelper.getResourceId("etext_load_failed", "string");

    public static int etext_loading = ResourceIdHelper.getResourceId("etext_loading", "string");

    /**
     * If two fields passed the same literal, they would each hold the helper's answer for that one
     * name. Java rejects only duplicate field names, never duplicate literals.
     */
    public static int etext_message_empty = ResourceIdHelper.getResourceId("etext_message_empty", "string");

    public static int etext_message_load_failed = ResourceIdHelper.getResourceId("etext_message_load_failed", "string");

    public static int etext_message_load_failed_and_retry = ResourceIdHelper.getResourceId("etext_message_load_failed_and_retry", "string");

    public static int etext_message_loading = ResourceIdHelper.getResourceId("etext_message_loading", "string");

    public static int etext_message_sending = ResourceIdHelper.getResourceId("etext_message_sending", "string");

    public static int etext_no_more = ResourceIdHelper.getResourceId("etext_no_more", "string");

    public static int etext_ok = ResourceIdHelper.getResourceId("etext_ok", "string");

    /**
     * Not being constant expressions, these ids can't serve as case labels in a switch or as
     * annotation element values. Code that branches on them has to compare them with if/else.
     */
    public static int etext_post_content = ResourceIdHelper.getResourceId("etext_post_content", "string");

    public static int etext_post_first_floor = ResourceIdHelper.getResourceId("etext_post_first_floor", "string");

    public static int etext_post_floor = ResourceIdHelper.getResourceId("etext_post_floor", "string");

    public static int etext_post_name = ResourceIdHelper.getResourceId("etext_post_name", "string");

    public static int etext_post_report = ResourceIdHelper.getResourceId("etext_post_report", "string");

    /**
     * The three refresh entries are looked up at the same moment as everything else here, not when
     * a list first refreshes. No field is loaded lazily on its own.
     */
    public static int etext_pull_to_refresh = ResourceIdHelper.getResourceId("etext_pull_to_refresh", "string");

    public static int etext_refreshing = ResourceIdHelper.getResourceId("etext_refreshing", "string");

    public static int etext_release_to_refresh = ResourceIdHelper.getResourceId("etext_release_to_refresh", "string");

    public static int etext_reply_to_floor = ResourceIdHelper.getResourceId("etext_reply_to_floor", "string");

    public static int etext_report_confirm_content = ResourceIdHelper.getResourceId("etext_report_confirm_content", "string");

    /**
     * The etext_send_post_or_reply_ entries are keys in their own right. Changing one of them
     * leaves the send_post and send_reply entries below untouched.
     */
    public static int etext_send_post_choose_type = ResourceIdHelper.getResourceId("etext_send_post_choose_type", "string");

    public static int etext_send_post_or_reply_hint = ResourceIdHelper.getResourceId("etext_send_post_or_reply_hint", "string");

    /**
     * A key's position in the file has no effect on its id: the helper receives only the literal
     * and the type, never an index. Inserting a field between two others leaves both neighbours'
     * values as they were.
     */
    public static int etext_send_post_or_reply_image_select_all = ResourceIdHelper.getResourceId("etext_send_post_or_reply_image_select_all", "string");

    public static int etext_send_post_or_reply_image_select_count_error = ResourceIdHelper.getResourceId("etext_send_post_or_reply_image_select_count_error", "string");

    public static int etext_send_post_or_reply_image_select_exceeding = ResourceIdHelper.getResourceId("etext_send_post_or_reply_image_select_exceeding", "string");

    public static int etext_send_post_or_reply_image_select_none = ResourceIdHelper.getResourceId("etext_send_post_or_reply_image_select_none", "string");

    public static int etext_send_post_or_reply_image_select_partial = ResourceIdHelper.getResourceId("etext_send_post_or_reply_image_select_partial", "string");

    public static int etext_send_post_or_reply_send = ResourceIdHelper.getResourceId("etext_send_post_or_reply_send", "string");

    public static int etext_send_post_send = ResourceIdHelper.getResourceId("etext_send_post_send", "string");

    public static int etext_send_reply_send = ResourceIdHelper.getResourceId("etext_send_reply_send", "string");

    /**
     * The time_ units are stored one by one, and nothing here gathers them into a table. Code that
     * picks a unit has to name the field directly.
     */
    public static int etext_time_day = ResourceIdHelper.getResourceId("etext_time_day", "string");

    public static int etext_time_hour = ResourceIdHelper.getResourceId("etext_time_hour", "string");

    public static int etext_time_just = ResourceIdHelper.getResourceId("etext_time_just", "string");

    public static int etext_time_minute = ResourceIdHelper.getResourceId("etext_time_minute", "string");

    public static int etext_time_month = ResourceIdHelper.getResourceId("etext_time_month", "string");

    public static int etext_time_real = ResourceIdHelper.getResourceId("etext_time_real", "string");

    /**
     * Each title key is looked up once. Reading StringIds.etext_title_home a thousand times
     * afterwards costs a thousand plain static field reads and no further helper calls.
     */
    public static int etext_title_agreement = ResourceIdHelper.getResourceId("etext_title_agreement", "string");

    public static int etext_title_community_rule = ResourceIdHelper.getResourceId("etext_title_community_rule", "string");

    public static int etext_title_dynamics = ResourceIdHelper.getResourceId("etext_title_dynamics", "string");

    public static int etext_title_friend_recommend = ResourceIdHelper.getResourceId("etext_title_friend_recommend", "string");

    public static int etext_title_friend_request = ResourceIdHelper.getResourceId("etext_title_friend_request", "string");

    public static int etext_title_friend_search = ResourceIdHelper.getResourceId("etext_title_friend_search", "string");

    public static int etext_title_friends = ResourceIdHelper.getResourceId("etext_title_friends", "string");

    public static int etext_title_home = ResourceIdHelper.getResourceId("etext_title_home", "string");

    public static int etext_title_info_edit = ResourceIdHelper.getResourceId("etext_title_info_edit", "string");

    public static int etext_title_photo_select = ResourceIdHelper.getResourceId("etext_title_photo_select", "string");

    public static int etext_title_post_content = ResourceIdHelper.getResourceId("etext_title_post_content", "string");

    public static int etext_title_post_list = ResourceIdHelper.getResourceId("etext_title_post_list", "string");

    public static int etext_title_post_list_type = ResourceIdHelper.getResourceId("etext_title_post_list_type", "string");

    public static int etext_title_send_post = ResourceIdHelper.getResourceId("etext_title_send_post", "string");

    public static int etext_title_send_reply = ResourceIdHelper.getResourceId("etext_title_send_reply", "string");

    public static int etext_title_user_discuss = ResourceIdHelper.getResourceId("etext_title_user_discuss", "string");

    public static int etext_title_user_info = ResourceIdHelper.getResourceId("etext_title_user_info", "string");

    public static int etext_title_user_liked = ResourceIdHelper.getResourceId("etext_title_user_liked", "string");

    /**
     * Fields that share the etext_user_info_ prefix are grouped only by their alphabetical
     * position; Java sees no grouping. An entry added out of order still works but is harder to
     * find.
     */
    public static int etext_user_info_accept_invite = ResourceIdHelper.getResourceId("etext_user_info_accept_invite", "string");

    public static int etext_user_info_add_friend = ResourceIdHelper.getResourceId("etext_user_info_add_friend", "string");

    public static int etext_user_info_agreement = ResourceIdHelper.getResourceId("etext_user_info_agreement", "string");

    public static int etext_user_info_community_rule = ResourceIdHelper.getResourceId("etext_user_info_community_rule", "string");

    /**
     * The _hint variants are looked up by their full name. Passing "etext_user_info_email" on the
     * next line would make that field look up the label's name instead of the hint's.
     */
    public static int etext_user_info_email = ResourceIdHelper.getResourceId("etext_user_info_email", "string");

    public static int etext_user_info_email_hint = ResourceIdHelper.getResourceId("etext_user_info_email_hint", "string");

    public static int etext_user_info_have_been_friend = ResourceIdHelper.getResourceId("etext_user_info_have_been_friend", "string");

    public static int etext_user_info_have_invited = ResourceIdHelper.getResourceId("etext_user_info_have_invited", "string");

    public static int etext_user_info_modify_forbid = ResourceIdHelper.getResourceId("etext_user_info_modify_forbid", "string");

    public static int etext_user_info_my_discuss = ResourceIdHelper.getResourceId("etext_user_info_my_discuss", "string");

    public static int etext_user_info_my_dynamic = ResourceIdHelper.getResourceId("etext_user_info_my_dynamic", "string");

    public static int etext_user_info_my_game = ResourceIdHelper.getResourceId("etext_user_info_my_game", "string");

    public static int etext_user_info_my_like = ResourceIdHelper.getResourceId("etext_user_info_my_like", "string");

    public static int etext_user_info_my_pic = ResourceIdHelper.getResourceId("etext_user_info_my_pic", "string");

    public static int etext_user_info_nickname = ResourceIdHelper.getResourceId("etext_user_info_nickname", "string");

    public static int etext_user_info_no_user_info = ResourceIdHelper.getResourceId("etext_user_info_no_user_info", "string");

    public static int etext_user_info_phone = ResourceIdHelper.getResourceId("etext_user_info_phone", "string");

    public static int etext_user_info_phone_hint = ResourceIdHelper.getResourceId("etext_user_info_phone_hint", "string");

    public static int etext_user_info_photo = ResourceIdHelper.getResourceId("etext_user_info_photo", "string");

    public static int etext_user_info_save = ResourceIdHelper.getResourceId("etext_user_info_save", "string");

    public static int etext_user_info_sex = ResourceIdHelper.getResourceId("etext_user_info_sex", "string");

    /**
     * Paired choices such as these two are independent ints, and the class keeps no list of the
     * options. Code offering the choice must reference both fields.
     */
    public static int etext_user_info_sex_man = ResourceIdHelper.getResourceId("etext_user_info_sex_man", "string");

    public static int etext_user_info_sex_women = ResourceIdHelper.getResourceId("etext_user_info_sex_women", "string");

    public static int etext_user_info_user_discuss = ResourceIdHelper.getResourceId("etext_user_info_user_discuss", "string");

    public static int etext_user_info_user_exp = ResourceIdHelper.getResourceId("etext_user_info_user_exp", "string");

    public static int etext_user_info_user_friend = ResourceIdHelper.getResourceId("etext_user_info_user_friend", "string");

    public static int etext_user_info_user_game = ResourceIdHelper.getResourceId("etext_user_info_user_game", "string");

    public static int etext_user_info_user_like = ResourceIdHelper.getResourceId("etext_user_info_user_like", "string");

    public static int etext_user_info_user_pic = ResourceIdHelper.getResourceId("etext_user_info_user_pic", "string");

    /**
     * From here the names switch from the etext_ prefix to etoast_. The prefix is only part of the
     * literal, and both kinds go through the same call with the same "string" type.
     */
    public static int etoast_developing = ResourceIdHelper.getResourceId("etoast_developing", "string");

    public static int etoast_download_image_failed = ResourceIdHelper.getResourceId("etoast_download_image_failed", "string");

    public static int etoast_friends_accept_failed = ResourceIdHelper.getResourceId("etoast_friends_accept_failed", "string");

    public static int etoast_friends_already_friend = ResourceIdHelper.getResourceId("etoast_friends_already_friend", "string");

    public static int etoast_friends_already_sent = ResourceIdHelper.getResourceId("etoast_friends_already_sent", "string");

    public static int etoast_friends_forbid_add_self = ResourceIdHelper.getResourceId("etoast_friends_forbid_add_self", "string");

    public static int etoast_friends_select_user = ResourceIdHelper.getResourceId("etoast_friends_select_user", "string");

    public static int etoast_friends_user_not_exist = ResourceIdHelper.getResourceId("etoast_friends_user_not_exist", "string");

    public static int etoast_home_connect_url_failed = ResourceIdHelper.getResourceId("etoast_home_connect_url_failed", "string");

    public static int etoast_home_invalid_url = ResourceIdHelper.getResourceId("etoast_home_invalid_url", "string");

    public static int etoast_home_url_abnormal = ResourceIdHelper.getResourceId("etoast_home_url_abnormal", "string");

    public static int etoast_home_url_open_failed = ResourceIdHelper.getResourceId("etoast_home_url_open_failed", "string");

    public static int etoast_image_select_exceed_num = ResourceIdHelper.getResourceId("etoast_image_select_exceed_num", "string");

    public static int etoast_image_select_no_image = ResourceIdHelper.getResourceId("etoast_image_select_no_image", "string");

    /**
     * etoast_like_post_not_exist, etoast_post_not_exist, etoast_send_post_post_not_exist and
     * etoast_send_reply_reply_not_exist are four distinct keys. Each has its own line and its own
     * lookup, and the caller picks whichever one it references.
     */
    public static int etoast_like_post_not_exist = ResourceIdHelper.getResourceId("etoast_like_post_not_exist", "string");

    public static int etoast_post_not_exist = ResourceIdHelper.getResourceId("etoast_post_not_exist", "string");

    public static int etoast_post_report_failed = ResourceIdHelper.getResourceId("etoast_post_report_failed", "string");

    public static int etoast_post_report_success = ResourceIdHelper.getResourceId("etoast_post_report_success", "string");

    /**
     * Lookups run top to bottom, so a throw on any entry in this run leaves every entry below it,
     * down to the last etoast_ field, unresolved. The JVM does not retry, and the class stays
     * unusable.
     */
    public static int etoast_save_image_failed_abnormal_sdcard = ResourceIdHelper.getResourceId("etoast_save_image_failed_abnormal_sdcard", "string");

    public static int etoast_save_image_failed_dir_create_failed = ResourceIdHelper.getResourceId("etoast_save_image_failed_dir_create_failed", "string");

    public static int etoast_save_image_failed_empty = ResourceIdHelper.getResourceId("etoast_save_image_failed_empty", "string");

    public static int etoast_save_image_failed_file_exist = ResourceIdHelper.getResourceId("etoast_save_image_failed_file_exist", "string");

    public static int etoast_save_image_failed_invalid_para = ResourceIdHelper.getResourceId("etoast_save_image_failed_invalid_para", "string");

    public static int etoast_save_image_failed_null_image = ResourceIdHelper.getResourceId("etoast_save_image_failed_null_image", "string");

    public static int etoast_save_image_failed_readonly_sdcard = ResourceIdHelper.getResourceId("etoast_save_image_failed_readonly_sdcard", "string");

    public static int etoast_save_image_failed_saving = ResourceIdHelper.getResourceId("etoast_save_image_failed_saving", "string");

    public static int etoast_save_image_failed_title = ResourceIdHelper.getResourceId("etoast_save_image_failed_title", "string");

    public static int etoast_save_image_failed_wrong_pos = ResourceIdHelper.getResourceId("etoast_save_image_failed_wrong_pos", "string");

    public static int etoast_save_image_save = ResourceIdHelper.getResourceId("etoast_save_image_save", "string");

    public static int etoast_save_image_success = ResourceIdHelper.getResourceId("etoast_save_image_success", "string");

    public static int etoast_save_image_system_error = ResourceIdHelper.getResourceId("etoast_save_image_system_error", "string");

    public static int etoast_save_image_title = ResourceIdHelper.getResourceId("etoast_save_image_title", "string");

    public static int etoast_save_image_unknown_error = ResourceIdHelper.getResourceId("etoast_save_image_unknown_error", "string");

    /**
     * The stored values are plain ints with no link back to their names. Logging one prints a
     * number, and this class offers no reverse map from id to key.
     */
    public static int etoast_send_failed_connect_failed = ResourceIdHelper.getResourceId("etoast_send_failed_connect_failed", "string");

    public static int etoast_send_failed_login_failed = ResourceIdHelper.getResourceId("etoast_send_failed_login_failed", "string");

    public static int etoast_send_failed_network_error = ResourceIdHelper.getResourceId("etoast_send_failed_network_error", "string");

    public static int etoast_send_failed_send_timeout = ResourceIdHelper.getResourceId("etoast_send_failed_send_timeout", "string");

    public static int etoast_send_post_failed = ResourceIdHelper.getResourceId("etoast_send_post_failed", "string");

    public static int etoast_send_post_get_type_failed = ResourceIdHelper.getResourceId("etoast_send_post_get_type_failed", "string");

    public static int etoast_send_post_improper_post_content = ResourceIdHelper.getResourceId("etoast_send_post_improper_post_content", "string");

    public static int etoast_send_post_no_content = ResourceIdHelper.getResourceId("etoast_send_post_no_content", "string");

    public static int etoast_send_post_or_reply_forbid = ResourceIdHelper.getResourceId("etoast_send_post_or_reply_forbid", "string");

    public static int etoast_send_post_or_reply_insufficient_content = ResourceIdHelper.getResourceId("etoast_send_post_or_reply_insufficient_content", "string");

    public static int etoast_send_post_post_content_too_long = ResourceIdHelper.getResourceId("etoast_send_post_post_content_too_long", "string");

    public static int etoast_send_post_post_content_too_short = ResourceIdHelper.getResourceId("etoast_send_post_post_content_too_short", "string");

    public static int etoast_send_post_post_not_exist = ResourceIdHelper.getResourceId("etoast_send_post_post_not_exist", "string");

    public static int etoast_send_post_post_type_not_exist = ResourceIdHelper.getResourceId("etoast_send_post_post_type_not_exist", "string");

    /**
     * Parallel keys for posts and replies, such as send_post_send_too_fast and
     * send_reply_send_too_fast, are separate entries. Editing one literal does not carry over to
     * its counterpart.
     */
    public static int etoast_send_post_send_too_fast = ResourceIdHelper.getResourceId("etoast_send_post_send_too_fast", "string");

    public static int etoast_send_post_success = ResourceIdHelper.getResourceId("etoast_send_post_success", "string");

    public static int etoast_send_reply_failed = ResourceIdHelper.getResourceId("etoast_send_reply_failed", "string");

    public static int etoast_send_reply_improper_reply_content = ResourceIdHelper.getResourceId("etoast_send_reply_improper_reply_content", "string");

    public static int etoast_send_reply_no_content = ResourceIdHelper.getResourceId("etoast_send_reply_no_content", "string");

    public static int etoast_send_reply_reply_content_too_long = ResourceIdHelper.getResourceId("etoast_send_reply_reply_content_too_long", "string");

    public static int etoast_send_reply_reply_content_too_short = ResourceIdHelper.getResourceId("etoast_send_reply_reply_content_too_short", "string");

    public static int etoast_send_reply_reply_not_exist = ResourceIdHelper.getResourceId("etoast_send_reply_reply_not_exist", "string");

    public static int etoast_send_reply_send_too_fast = ResourceIdHelper.getResourceId("etoast_send_reply_send_too_fast", "string");

    public static int etoast_send_reply_success = ResourceIdHelper.getResourceId("etoast_send_reply_success", "string");

    /**
     * Each sub-case of an upload failure has its own id rather than one shared id plus a code.
     * Callers decide which one to use; nothing here chooses.
     */
    public static int etoast_upload_image_failed = ResourceIdHelper.getResourceId("etoast_upload_image_failed", "string");

    public static int etoast_upload_image_failed_image_id_error = ResourceIdHelper.getResourceId("etoast_upload_image_failed_image_id_error", "string");

    public static int etoast_upload_image_failed_invalid_image = ResourceIdHelper.getResourceId("etoast_upload_image_failed_invalid_image", "string");

    public static int etoast_upload_image_failed_invalid_para = ResourceIdHelper.getResourceId("etoast_upload_image_failed_invalid_para", "string");

    public static int etoast_upload_image_failed_network_error = ResourceIdHelper.getResourceId("etoast_upload_image_failed_network_error", "string");

    public static int etoast_upload_image_failed_no_image = ResourceIdHelper.getResourceId("etoast_upload_image_failed_no_image", "string");

    public static int etoast_upload_image_failed_server_error = ResourceIdHelper.getResourceId("etoast_upload_image_failed_server_error", "string");

    public static int etoast_upload_image_failed_unknown_error = ResourceIdHelper.getResourceId("etoast_upload_image_failed_unknown_error", "string");

    /**
     * Nothing here checks that the stored ints differ from one another; whether they are unique
     * rests entirely on the helper's answers.
     */
    public static int etoast_user_info_improper_nickname = ResourceIdHelper.getResourceId("etoast_user_info_improper_nickname", "string");

    public static int etoast_user_info_invalid_email = ResourceIdHelper.getResourceId("etoast_user_info_invalid_email", "string");

    public static int etoast_user_info_invalid_name = ResourceIdHelper.getResourceId("etoast_user_info_invalid_name", "string");

    public static int etoast_user_info_invalid_phone = ResourceIdHelper.getResourceId("etoast_user_info_invalid_phone", "string");

    public static int etoast_user_info_nickname_is_used = ResourceIdHelper.getResourceId("etoast_user_info_nickname_is_used", "string");

    public static int etoast_user_info_nickname_too_long = ResourceIdHelper.getResourceId("etoast_user_info_nickname_too_long", "string");

    public static int etoast_user_info_revise_success = ResourceIdHelper.getResourceId("etoast_user_info_revise_success", "string");

    public static int etoast_user_info_revise_too_fast = ResourceIdHelper.getResourceId("etoast_user_info_revise_too_fast", "string");

    /**
     * To add a string, put a field named after the resource beside its alphabetical neighbours,
     * pass the same name as the literal, and use "string" as the type. A caller that references a
     * field not declared here fails at compile time.
     */
    public static int etoast_user_info_revised_failed = ResourceIdHelper.getResourceId("etoast_user_info_revised_failed", "string");
}
