/*
 * Holds the numeric identifiers of views declared in the library's layouts. Each one is fetched at
 * run time by passing its name and the type string "id" to ResourceIdHelper.getResourceId. As with
 * the drawable table, every lookup runs once during the JVM's static initialization of the class,
 * triggered by the first read of any field. The results stay in public static int fields that view
 * code passes to lookups such as findViewById. The class has no methods, and the only state it
 * shares is those fields.
 */
package com.netease.eplay.res;

/**
 * A flat table of view identifiers. The values are not compile-time constants, so they cannot be
 * used as switch case labels, and they are not final, so code outside can reassign them. In each
 * field, the string passed to the helper is spelled the same as the field name, so a rename must
 * change both.
 */
public final class ViewIds {
	/**
	 * Reading any field, for example ViewIds.listView, first runs every initializer below in
	 * textual order. A single access therefore performs all the lookups at once.
	 */
	public static int CropOverlayView = ResourceIdHelper.getResourceId(
			"CropOverlayView", "id");
	/**
	 * FrameLayout1 here and frameLayout1 further down are two distinct fields, because Java names
	 * are case sensitive. Each passes its own string, so changing one leaves the other untouched.
	 */
	public static int FrameLayout1 = ResourceIdHelper.getResourceId(
			"FrameLayout1", "id");
	public static int ImageView_image = ResourceIdHelper.getResourceId(
			"ImageView_image", "id");
	public static int LinearLayout1 = ResourceIdHelper.getResourceId(
			"LinearLayout1", "id");
	public static int MarkToAddcheckBox = ResourceIdHelper.getResourceId(
			"MarkToAddcheckBox", "id");
	public static int RelativeLayout1 = ResourceIdHelper.getResourceId(
			"RelativeLayout1", "id");
	/**
	 * The accept, block and ignore buttons each get their own field and their own lookup. Nothing
	 * here groups them, even though they may sit in one layout.
	 */
	public static int acceptBtn = ResourceIdHelper.getResourceId("acceptBtn",
			"id");
	public static int addFriendButton = ResourceIdHelper.getResourceId(
			"addFriendButton", "id");
	/**
	 * bbsHead and bbsTail are separate lookups. They are paired only by name, not by any shared
	 * state.
	 */
	public static int bbsHead = ResourceIdHelper.getResourceId("bbsHead", "id");
	public static int bbsLayout = ResourceIdHelper.getResourceId("bbsLayout",
			"id");
	public static int bbsTail = ResourceIdHelper.getResourceId("bbsTail", "id");
	public static int blockBtn = ResourceIdHelper.getResourceId("blockBtn",
			"id");
	public static int bottomLayout = ResourceIdHelper.getResourceId(
			"bottomLayout", "id");
	/**
	 * bottom_layout and bottomLayout are two different strings and two different fields. Code must
	 * use the one that matches the id written in its layout.
	 */
	public static int bottom_layout = ResourceIdHelper.getResourceId(
			"bottom_layout", "id");
	public static int btnAddImage = ResourceIdHelper.getResourceId(
			"btnAddImage", "id");
	public static int btnAddImageLayout = ResourceIdHelper.getResourceId(
			"btnAddImageLayout", "id");
	public static int btnImageDelete = ResourceIdHelper.getResourceId(
			"btnImageDelete", "id");
	public static int btnImageType = ResourceIdHelper.getResourceId(
			"btnImageType", "id");
	public static int btnLayout = ResourceIdHelper.getResourceId("btnLayout",
			"id");
	public static int btn_add_friend = ResourceIdHelper.getResourceId(
			"btn_add_friend", "id");
	public static int bucketName = ResourceIdHelper.getResourceId("bucketName",
			"id");
	/**
	 * The generic names, such as button1, button2 and content, are fetched just like the rest. If
	 * two layouts reuse one of these names, every caller gets the single value this field holds.
	 */
	public static int button1 = ResourceIdHelper.getResourceId("button1", "id");
	public static int button2 = ResourceIdHelper.getResourceId("button2", "id");
	public static int buttonSend = ResourceIdHelper.getResourceId("buttonSend",
			"id");
	public static int buttonSendAddFriend = ResourceIdHelper.getResourceId(
			"buttonSendAddFriend", "id");
	public static int buttonTitleRight = ResourceIdHelper.getResourceId(
			"buttonTitleRight", "id");
	public static int containerLayout = ResourceIdHelper.getResourceId(
			"containerLayout", "id");
	/**
	 * The field named content is a plain static int like every other field here. Reading it does
	 * not touch any view or context; it only returns the stored number.
	 */
	public static int content = ResourceIdHelper.getResourceId("content", "id");
	public static int cropImageView = ResourceIdHelper.getResourceId(
			"cropImageView", "id");
	public static int divider = ResourceIdHelper.getResourceId("divider", "id");
	public static int editText1 = ResourceIdHelper.getResourceId("editText1",
			"id");
	public static int findFromGame = ResourceIdHelper.getResourceId(
			"findFromGame", "id");
	public static int findFromNeighbor = ResourceIdHelper.getResourceId(
			"findFromNeighbor", "id");
	public static int firstImage = ResourceIdHelper.getResourceId("firstImage",
			"id");
	public static int frameLayout1 = ResourceIdHelper.getResourceId(
			"frameLayout1", "id");
	public static int friendLayout = ResourceIdHelper.getResourceId(
			"friendLayout", "id");
	public static int head_arrow = ResourceIdHelper.getResourceId("head_arrow",
			"id");
	public static int head_divider = ResourceIdHelper.getResourceId(
			"head_divider", "id");
	public static int head_last_update = ResourceIdHelper.getResourceId(
			"head_last_update", "id");
	public static int head_title = ResourceIdHelper.getResourceId(
			"head_title", "id");
	public static int headview = ResourceIdHelper.getResourceId("headview",
			"id");
	public static int hideLayout = ResourceIdHelper.getResourceId("hideLayout",
			"id");
	public static int homeLayout = ResourceIdHelper.getResourceId("homeLayout",
			"id");
	public static int horizontalScrollView1 = ResourceIdHelper.getResourceId(
			"horizontalScrollView1", "id");
	public static int horizontalScrollViewB = ResourceIdHelper.getResourceId(
			"horizontalScrollViewB", "id");
	public static int horizontalScrollViewC = ResourceIdHelper.getResourceId(
			"horizontalScrollViewC", "id");
	public static int ignoreBtn = ResourceIdHelper
			.getResourceId("ignoreBtn", "id");
	/**
	 * image, imageView, image_view and ImageView_image are four separate names, each with its own
	 * lookup. Picking the wrong one gives an id for a different view, not a failure from this
	 * class.
	 */
	public static int image = ResourceIdHelper.getResourceId("image", "id");
	public static int imageClose = ResourceIdHelper.getResourceId(
			"imageClose", "id");
	public static int imageCountTextView = ResourceIdHelper.getResourceId(
			"imageCountTextView", "id");
	public static int imageReturn = ResourceIdHelper.getResourceId(
			"imageReturn", "id");
	public static int imageSelector = ResourceIdHelper.getResourceId(
			"imageSelector", "id");
	public static int imageTitle = ResourceIdHelper.getResourceId("imageTitle",
			"id");
	public static int imageUserPhoto = ResourceIdHelper.getResourceId(
			"imageUserPhoto", "id");
	public static int imageView = ResourceIdHelper.getResourceId("imageView",
			"id");
	public static int imageView1 = ResourceIdHelper.getResourceId("imageView1",
			"id");
	public static int imageView2 = ResourceIdHelper.getResourceId("imageView2",
			"id");
	public static int imageView4 = ResourceIdHelper.getResourceId("imageView4",
			"id");
	public static int imageView5 = ResourceIdHelper.getResourceId("imageView5",
			"id");
	public static int image_view = ResourceIdHelper.getResourceId("image_view",
			"id");
	public static int indicatorView1 = ResourceIdHelper.getResourceId(
			"indicatorView1", "id");
	public static int indicatorView2 = ResourceIdHelper.getResourceId(
			"indicatorView2", "id");
	public static int infoLayout = ResourceIdHelper.getResourceId("infoLayout",
			"id");
	/**
	 * The numbered layout fields, layout1 to layout7, are independent lookups. Callers that loop
	 * over them must list the fields themselves, because there is no array here to index.
	 */
	public static int layout1 = ResourceIdHelper.getResourceId("layout1", "id");
	public static int layout2 = ResourceIdHelper.getResourceId("layout2", "id");
	public static int layout3 = ResourceIdHelper.getResourceId("layout3", "id");
	public static int layout4 = ResourceIdHelper.getResourceId("layout4", "id");
	public static int layout5 = ResourceIdHelper.getResourceId("layout5", "id");
	public static int layout6 = ResourceIdHelper.getResourceId("layout6", "id");
	public static int layout7 = ResourceIdHelper.getResourceId("layout7", "id");
	/**
	 * The lettered fields layoutA to layoutC match horizontalScrollViewB and horizontalScrollViewC
	 * above only by name. This class creates no link between them.
	 */
	public static int layoutA = ResourceIdHelper.getResourceId("layoutA", "id");
	public static int layoutB = ResourceIdHelper.getResourceId("layoutB", "id");
	public static int layoutC = ResourceIdHelper.getResourceId("layoutC", "id");
	public static int layoutImages = ResourceIdHelper.getResourceId(
			"layoutImages", "id");
	public static int layoutPostImages = ResourceIdHelper.getResourceId(
			"layoutPostImages", "id");
	public static int layoutReplyImages = ResourceIdHelper.getResourceId(
			"layoutReplyImages", "id");
	public static int likeList = ResourceIdHelper.getResourceId("likeList",
			"id");
	public static int likeView = ResourceIdHelper.getResourceId("likeView",
			"id");
	public static int listView = ResourceIdHelper.getResourceId("listView",
			"id");
	public static int listView1 = ResourceIdHelper.getResourceId("listView1",
			"id");
	/**
	 * The field named loading is separate from the progress bar fields below. Each is fetched on
	 * its own.
	 */
	public static int loading = ResourceIdHelper.getResourceId("loading", "id");
	public static int myDiscuss = ResourceIdHelper.getResourceId("myDiscuss",
			"id");
	public static int myGrid = ResourceIdHelper.getResourceId("myGrid", "id");
	public static int myLike = ResourceIdHelper.getResourceId("myLike", "id");
	public static int myNews = ResourceIdHelper.getResourceId("myNews", "id");
	public static int myNewsRedPoint = ResourceIdHelper.getResourceId(
			"myNewsRedPoint", "id");
	public static int myPic = ResourceIdHelper.getResourceId("myPic", "id");
	public static int mySearchView1 = ResourceIdHelper.getResourceId(
			"mySearchView1", "id");
	public static int name = ResourceIdHelper.getResourceId("name", "id");
	public static int newPostButton = ResourceIdHelper.getResourceId(
			"newPostButton", "id");
	public static int newReplyButton = ResourceIdHelper.getResourceId(
			"newReplyButton", "id");
	public static int ok_button = ResourceIdHelper.getResourceId("ok_button",
			"id");
	public static int photo = ResourceIdHelper.getResourceId("photo", "id");
	public static int postHead = ResourceIdHelper
			.getResourceId("postHead", "id");
	public static int preview = ResourceIdHelper.getResourceId("preview", "id");
	/**
	 * progressBar and progressbar differ only in case, yet they are separate fields with separate
	 * strings. Each must match the id used in its own layout.
	 */
	public static int progressBar = ResourceIdHelper.getResourceId(
			"progressBar", "id");
	public static int progressBarInFootView = ResourceIdHelper.getResourceId(
			"progressBarInFootView", "id");
	public static int progressbar = ResourceIdHelper.getResourceId(
			"progressbar", "id");
	/**
	 * radio0, radio1 and radioGroup are three separate lookups. Code that checks which radio
	 * button is selected compares the group's checked id against these stored ints.
	 */
	public static int radio0 = ResourceIdHelper.getResourceId("radio0", "id");
	public static int radio1 = ResourceIdHelper.getResourceId("radio1", "id");
	public static int radioGroup = ResourceIdHelper.getResourceId("radioGroup",
			"id");
	public static int readView = ResourceIdHelper.getResourceId("readView",
			"id");
	public static int replyImageView = ResourceIdHelper.getResourceId(
			"replyImageView", "id");
	public static int replyView = ResourceIdHelper
			.getResourceId("replyView", "id");
	public static int reportButton = ResourceIdHelper.getResourceId(
			"reportButton", "id");
	public static int reportView = ResourceIdHelper.getResourceId("reportView",
			"id");
	public static int rotateBtn = ResourceIdHelper
			.getResourceId("rotateBtn", "id");
	/**
	 * The six rounded image view fields are numbered 1 to 6. Each holds its own looked-up value,
	 * and none is derived from another.
	 */
	public static int roundedImageView1 = ResourceIdHelper.getResourceId(
			"roundedImageView1", "id");
	public static int roundedImageView2 = ResourceIdHelper.getResourceId(
			"roundedImageView2", "id");
	public static int roundedImageView3 = ResourceIdHelper.getResourceId(
			"roundedImageView3", "id");
	public static int roundedImageView4 = ResourceIdHelper.getResourceId(
			"roundedImageView4", "id");
	public static int roundedImageView5 = ResourceIdHelper.getResourceId(
			"roundedImageView5", "id");
	public static int roundedImageView6 = ResourceIdHelper.getResourceId(
			"roundedImageView6", "id");
	/**
	 * The rule fields split into titles and contents, and rule2 uses a layout id
	 * (rule2ContentLayout) rather than a content id. Callers must use the matching field for each
	 * view.
	 */
	public static int rule1Content = ResourceIdHelper.getResourceId(
			"rule1Content", "id");
	public static int rule1Title = ResourceIdHelper.getResourceId("rule1Title",
			"id");
	public static int rule2ContentLayout = ResourceIdHelper.getResourceId(
			"rule2ContentLayout", "id");
	public static int rule2Title = ResourceIdHelper.getResourceId("rule2Title",
			"id");
	public static int ruleConclusionContent = ResourceIdHelper.getResourceId(
			"ruleConclusionContent", "id");
	public static int ruleConclusionTitle = ResourceIdHelper.getResourceId(
			"ruleConclusionTitle", "id");
	/**
	 * The field named save is only an id lookup under "id". Saving is done by whatever view holds
	 * this id.
	 */
	public static int save = ResourceIdHelper.getResourceId("save", "id");
	public static int saveUserInfoBtn = ResourceIdHelper.getResourceId(
			"saveUserInfoBtn", "id");
	public static int scrollView1 = ResourceIdHelper.getResourceId(
			"scrollView1", "id");
	public static int showBtn = ResourceIdHelper.getResourceId("showBtn", "id");
	public static int showReportView = ResourceIdHelper.getResourceId(
			"showReportView", "id");
	/**
	 * The four square image view fields, numbered 1 to 4, follow the same per-field pattern as the
	 * rounded set.
	 */
	public static int squareImageView1 = ResourceIdHelper.getResourceId(
			"squareImageView1", "id");
	public static int squareImageView2 = ResourceIdHelper.getResourceId(
			"squareImageView2", "id");
	public static int squareImageView3 = ResourceIdHelper.getResourceId(
			"squareImageView3", "id");
	public static int squareImageView4 = ResourceIdHelper.getResourceId(
			"squareImageView4", "id");
	/**
	 * The text fields from here down are grouped by name only. Each line is an independent call
	 * made in source order during class initialization.
	 */
	public static int textContent = ResourceIdHelper.getResourceId(
			"textContent", "id");
	public static int textPassTime = ResourceIdHelper.getResourceId(
			"textPassTime", "id");
	public static int textReleaseTime = ResourceIdHelper.getResourceId(
			"textReleaseTime", "id");
	public static int textRemainCount = ResourceIdHelper.getResourceId(
			"textRemainCount", "id");
	public static int textReplyIndex = ResourceIdHelper.getResourceId(
			"textReplyIndex", "id");
	public static int textReplyToFloor = ResourceIdHelper.getResourceId(
			"textReplyToFloor", "id");
	public static int textTitle = ResourceIdHelper
			.getResourceId("textTitle", "id");
	public static int textTitleLeft = ResourceIdHelper.getResourceId(
			"textTitleLeft", "id");
	public static int textUserName = ResourceIdHelper.getResourceId(
			"textUserName", "id");
	/**
	 * textView, textView1 and textView2 are three names and three lookups. A caller must pick the
	 * one its layout declares.
	 */
	public static int textView = ResourceIdHelper.getResourceId("textView",
			"id");
	public static int textView1 = ResourceIdHelper
			.getResourceId("textView1", "id");
	public static int textView2 = ResourceIdHelper
			.getResourceId("textView2", "id");
	public static int textViewInFootView = ResourceIdHelper.getResourceId(
			"textViewInFootView", "id");
	public static int text_post_content = ResourceIdHelper.getResourceId(
			"text_post_content", "id");
	public static int text_post_name = ResourceIdHelper.getResourceId(
			"text_post_name", "id");
	public static int text_reply_content = ResourceIdHelper.getResourceId(
			"text_reply_content", "id");
	public static int text_reply_name = ResourceIdHelper.getResourceId(
			"text_reply_name", "id");
	/**
	 * The user fields (email, exp value, head, info, layout, name, phone number, photo, view) are
	 * plain ids. None of them holds user data.
	 */
	public static int userEmail = ResourceIdHelper.getResourceId("userEmail",
			"id");
	public static int userExpValue = ResourceIdHelper.getResourceId(
			"userExpValue", "id");
	public static int userHead = ResourceIdHelper.getResourceId("userHead",
			"id");
	public static int userInfo = ResourceIdHelper
			.getResourceId("userInfo", "id");
	public static int userLayout = ResourceIdHelper.getResourceId(
			"userLayout", "id");
	public static int userName = ResourceIdHelper
			.getResourceId("userName", "id");
	public static int userPhoneNumber = ResourceIdHelper.getResourceId(
			"userPhoneNumber", "id");
	public static int userPhoto = ResourceIdHelper
			.getResourceId("userPhoto", "id");
	public static int userView = ResourceIdHelper.getResourceId("userView",
			"id");
	/**
	 * view1 is fetched like every other generic name. Its value is whatever the helper returns for
	 * "view1" under "id".
	 */
	public static int view1 = ResourceIdHelper.getResourceId("view1", "id");
	public static int viewPagerFixed1 = ResourceIdHelper.getResourceId(
			"viewPagerFixed1", "id");
	public static int viewflow = ResourceIdHelper
			.getResourceId("viewflow", "id");
	/**
	 * This is the last initializer, so it runs after every lookup above has completed. To add a
	 * view id, add a field whose string matches an id the helper can resolve under "id".
	 */
	public static int viewflowindic = ResourceIdHelper.getResourceId(
			"viewflowindic", "id");
}
