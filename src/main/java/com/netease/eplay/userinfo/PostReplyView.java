/*
 * Builds the new-post screen: a text box capped at 500 characters, three image slots with delete
 * buttons, an add-image button and a send button. A send first checks the rate limit and text
 * rules, then opens a post-type popup. Picking a type reaches TypeSelectCallback, which sends the
 * text directly or first uploads the images through ImageUploader and PostUploadCallback. The
 * reply arrives as message 12 in OnMessageReceived, which caches the post and moves on after a
 * success or shows a toast for each result code. Package-private fields hold the state shared with
 * the listener classes, and on detach the unsent text and images are saved as the draft that
 * initViews restores.
 */
package com.netease.eplay.userinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.callback.ResultCallback;
import com.netease.eplay.cache.DraftStore;
import com.netease.eplay.cache.HomeCache;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.TitledList;
import com.netease.eplay.core.EPlayManager;
import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.SendError;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.image.upload.ImageUploader;
import com.netease.eplay.message.Message2;
import com.netease.eplay.message.ThemeIdResponse;
import com.netease.eplay.popup.PostTypePopup;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DeviceInfo;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ScreenLayout;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.StyleIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.ui.ImageSelectDialog;
import com.netease.eplay.ui.PageRouter;

import java.util.ArrayList;
import java.util.Locale;

public class PostReplyView extends StatusFrameLayout implements View.OnClickListener {
	/** Title:  发帖 */
	public static final int TITLE_TYPE = 22;
	
	
	/**
	 * Sets the slot arrays, the picker limit and the count label; the listener classes compare
	 * against the literal 3 for the same limit.
	 */
	private static final int MAX_IMAGES = 3;
	/**
	 * Checked only when no image is selected, so a post with images may carry any text, even none.
	 */
	private static final int MIN_TEXT_LENGTH = 4;
	/**
	 * Enforced by an InputFilter on the text box and shown as the starting remaining count.
	 */
	private static final int MAX_TEXT_LENGTH = 500;
	
	private EditText contentEdit;
	private TextView imageCountView;
	TextView remainCountView;
	/**
	 * Set to MAX_TEXT_LENGTH in initViews and written into remainCountView there.
	 */
	int textLimit = 0;
	
	private HorizontalScrollView imageScroll;
	Button sendButton;
	
	ImageSelectDialog imagePickerDialog;
	/**
	 * Holds Uri entries and may hold more than three, while only the first imageCount are shown;
	 * the picker dismiss listener and a restored draft replace it whole.
	 */
	ArrayList selectedImages;
	/**
	 * Number of filled slots, the list size capped at three; it picks the count label text and the
	 * keyboard-open layout branch.
	 */
	int imageCount;
	private FrameLayout addImageContainer;
	/**
	 * Parallel to imageContainers: slot i shows selectedImages.get(i).
	 */
	ImageView[] imageViews;
	FrameLayout[] imageContainers;
	private ImageButton[] deleteButtons;
	Button addImageButton;
	PostTypePopup typePopup;
	/**
	 * Text captured when a post type is picked, so PostUploadCallback sends the text as it was
	 * then even if the box changes during the upload.
	 */
	String draftContent;
	
	/**
	 * Built just before the send request; a success result fills in its times and theme id.
	 */
	PostContent pendingPost;
	/**
	 * Kept so onDetachedFromWindow can cancel an upload that is still running.
	 */
	ImageUploader uploader;
	
	/**
	 * Created only in landscape, and added to and removed from the manager's keyboard listeners on
	 * attach and detach.
	 */
	private ResultCallback layoutListener;
	
	/**
	 * Subtracted from the space above the keyboard in layoutImages.
	 */
	private int paddingTop;
	
	public PostReplyView(Context context, ConnectionListener presenter) {
		super(context);
		this.presenter = presenter;
		initViews(context);
	}

	@SuppressLint("InflateParams")
	private void initViews(Context context) {
		// With a non-null root, inflate attaches the layout to this view and returns this view, so
		// container is this view.
		View container = LayoutInflater.from(context).inflate(
				LayoutIds.eplay_l_new_post_reply, this);
		
		RelativeLayout mainLayout = (RelativeLayout) container.findViewById(ViewIds.RelativeLayout1);
		paddingTop = mainLayout.getPaddingTop();
		
		remainCountView = (TextView) container.findViewById(ViewIds.textRemainCount);
		imageCountView = (TextView) container.findViewById(ViewIds.imageCountTextView);
		contentEdit = (EditText) container.findViewById(ViewIds.textContent);
		imageScroll = (HorizontalScrollView) container.findViewById(ViewIds.horizontalScrollView1);
		
		imageViews = new ImageView[MAX_IMAGES];
		imageContainers = new FrameLayout[MAX_IMAGES];
		deleteButtons = new ImageButton[MAX_IMAGES];
		LinearLayout imagesLayout = (LinearLayout) container.findViewById(ViewIds.btnLayout);
		addImageButton = (Button) container.findViewById(ViewIds.btnAddImage);
		addImageContainer = (FrameLayout) container.findViewById(ViewIds.btnAddImageLayout);
		sendButton = (Button) container.findViewById(ViewIds.buttonSend);
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < MAX_IMAGES; i++) {
			// Each slot is inflated without a parent and inserted at index i, ahead of any
			// children imagesLayout already had; slots start hidden until an image fills them.
			imageContainers[i] = (FrameLayout) inflater.inflate(LayoutIds.eplay_widget_add_image, null);
			imageViews[i] = (ImageView) imageContainers[i].findViewById(ViewIds.imageView);
			deleteButtons[i] = (ImageButton) imageContainers[i].findViewById(ViewIds.btnImageDelete);
			imagesLayout.addView(imageContainers[i], i);
			
			imageContainers[i].setVisibility(View.GONE);
		}
		
		
		if (DeviceInfo.isLandscape(context)) { // 横屏适应
			layoutImages(false, 0);
		} else { // 竖屏使用默认布局
			// In portrait each slot is half a delete button larger than its image in both
			// directions.
			int width = AppResources.getDimensionPixelSize2(
							DimenIds.new_post_image_width) +
						AppResources.getDimensionPixelSize2(
							DimenIds.new_post_image_delete_btn_size) / 2;
						
			int height = AppResources.getDimensionPixelSize2(
							DimenIds.new_post_image_height) + 
						 AppResources.getDimensionPixelSize2(
							DimenIds.new_post_image_delete_btn_size) / 2;
						
			int rightMargin = AppResources.getDimensionPixelSize2(
							  DimenIds.new_post_image_right_margin);
			
			for (int i = 0; i < MAX_IMAGES; i++) {
				LinearLayout.LayoutParams addIP = 
						(LinearLayout.LayoutParams) imageContainers[i].getLayoutParams();
				
				if (addIP != null) {
					addIP.width = width;
					addIP.height = height;
					addIP.rightMargin = rightMargin;
					imageContainers[i].setLayoutParams(addIP);
				}
			}
		}
		if (DeviceInfo.isLandscape(context)) {
			layoutListener = new PostLayoutListener(this);
		}
		
		for (int i = 0; i < deleteButtons.length; i++) {
			deleteButtons[i].setOnClickListener(new ImageDeleteClickListener(this, i));
		}
		
		addImageButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		// The filter cuts typed or pasted text at 500 characters, so the box never holds more.
		contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT_LENGTH)});
		contentEdit.addTextChangedListener(new PostReplyTextWatcher(this));
		
		typePopup = new PostTypePopup(context);
		typePopup.setCustomType(getString(StringIds.etext_send_post_choose_type));
		typePopup.setListener(new TypeSelectCallback(this));

		//Initialize restraints.
		textLimit = MAX_TEXT_LENGTH;
		remainCountView.setText(String.valueOf(textLimit));
		
		// Restores a draft saved through setPendingExtra in onDetachedFromWindow; with none, the
		// screen starts with no text and no images.
		TitledList draft = DraftStore.takePendingExtra();
		if (draft != null) {
			//Load text content.
			draftContent = draft.text;
			if (draftContent != null && draftContent.length() != 0) {
				contentEdit.setText(draftContent);
				// Puts the cursor after the restored text.
				contentEdit.setSelection(draftContent.length());
			}
			
			//Only three images can be loaded.
			selectedImages = draft.list;
			// Keeps the whole restored list but fills only the first three slots; five restored
			// images give imageCount 3 and hide the add button.
			imageCount = (selectedImages.size() > MAX_IMAGES) ? MAX_IMAGES : selectedImages.size();
			
			//Refresh images.
			for (int i=0;i<imageCount;i++) {
				imageContainers[i].setVisibility(View.VISIBLE);
				ImageLoader.display(14, ((Uri) selectedImages.get(i)).toString(), imageViews[i]);//Show multiple images.
			}
			if(imageCount == MAX_IMAGES) {
				addImageButton.setVisibility(View.GONE);
			}
			
		} else {
			draftContent = null;
			selectedImages = new ArrayList();//Images are blank.
			imageCount = 0;
		}
		
		updateImageCountText();// Update the image count text.
		sendButton.setText(StringIds.etext_send_post_send);
	}
	
	/**
	 * Trimmed, so whitespace-only input counts as empty in the send checks and drafts are saved
	 * without surrounding spaces.
	 */
	final String getViewContent() {
		return contentEdit.getText().toString().trim();
	}
	
	/**
	 * Sizes the text box and slots for landscape. With the keyboard closed, square slots fill what
	 * the body height leaves after a 43% text box. With it open, the text box takes all the space
	 * above the keyboard when no image is chosen, or half of it with thumbnails below and delete
	 * buttons hidden.
	 */
	void layoutImages(boolean openKeyboard, int keyboardHeight) {
		if (!openKeyboard) {
			// 图片宽高相等
			int mainLayoutHeight = ScreenLayout.getBodySize().getHeight() -
								   AppResources.getDimensionPixelSize2(DimenIds.new_post_padding_top) -
								   AppResources.getDimensionPixelSize2(DimenIds.new_post_padding_bottom) -
								   AppResources.getDimensionPixelSize2(DimenIds.new_post_text_bottom_margin) -
								   AppResources.getDimensionPixelSize2(DimenIds.new_post_btnsend_height) -
								   AppResources.getDimensionPixelSize2(DimenIds.new_post_btnsend_bottom_margin) -
								   AppResources.getDimensionPixelSize2(DimenIds.new_post_grey_bulk_height) -
								   AppResources.getDimensionPixelSize2(DimenIds.new_post_grey_bulk_bottom_margin) -
								   AppResources.getDimensionPixelSize2(DimenIds.new_post_image_bottom_margin) -
								   AppResources.getDimensionPixelSize2(DimenIds.new_post_textview_height);
			
			// A 700 px remainder gives a 301 px text box and 399 px square slots.
			int texHeight = Math.round(mainLayoutHeight * 0.43f);
			RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentEdit.getLayoutParams();
			contentParams.height = texHeight;
			contentEdit.setLayoutParams(contentParams);
			
			RelativeLayout.LayoutParams buttonParams =
					(RelativeLayout.LayoutParams) sendButton.getLayoutParams();
			buttonParams.topMargin = 0;
			sendButton.setLayoutParams(buttonParams);
			
			int height = mainLayoutHeight - texHeight;
			int rightMargin = AppResources.getDimensionPixelSize2(
								  DimenIds.new_post_image_right_margin);
			
			for (int i = 0; i < MAX_IMAGES; i++) {
				LinearLayout.LayoutParams ip =
					(LinearLayout.LayoutParams) imageContainers[i].getLayoutParams();
				
				ip.width = height;
				ip.height = height;
				ip.rightMargin = rightMargin;
				imageContainers[i].setLayoutParams(ip);
			}
			
			// The image inside a slot is half a delete button smaller: a 399 px slot with a 40 px
			// button gives 379 px.
			int imageHeight = height - 
							  AppResources.getDimensionPixelSize2(
							  DimenIds.new_post_image_delete_btn_size) / 2;
			
			for (int i = 0; i < MAX_IMAGES; i++) {
				FrameLayout.LayoutParams fp =
						(FrameLayout.LayoutParams) imageViews[i].getLayoutParams();
				fp.width = imageHeight;
				fp.height = imageHeight;
				imageViews[i].setLayoutParams(fp);
				deleteButtons[i].setVisibility(View.VISIBLE);
			}
			
			RelativeLayout.LayoutParams sp = 
					(RelativeLayout.LayoutParams) imageScroll.getLayoutParams();
			// Puts the image row back below view1; addRule replaces the BELOW rule the
			// keyboard-open branch set.
			sp.addRule(RelativeLayout.BELOW, ViewIds.view1);
			imageScroll.setLayoutParams(sp);
			
			LinearLayout.LayoutParams ap = (LinearLayout.LayoutParams) addImageContainer.getLayoutParams();
			ap.width = height;
			ap.height = height;
			addImageContainer.setLayoutParams(ap);
			
			FrameLayout.LayoutParams afp =
					(FrameLayout.LayoutParams) addImageButton.getLayoutParams();
			afp.width = imageHeight;
			afp.height = imageHeight;
			addImageButton.setLayoutParams(afp);
			
			addImageContainer.setVisibility(View.VISIBLE);
			
			// Only ever re-shows the add button; with three images it keeps its current
			// visibility.
			if (imageCount < 3) {
				addImageButton.setVisibility(View.VISIBLE);
			}
		} else {
			int screenHeight = ScreenLayout.getScreenSize().getHeight();
			// Space above the keyboard: for example a 1080 px screen, 400 px keyboard, 80 px
			// title, 1000 px content and 20 px padding give 1080-400-80-40-20 = 540.
			int viewHeight = screenHeight - keyboardHeight -
							 ScreenLayout.getTitleSize().getHeight() -
							 (screenHeight -
							  ScreenLayout.getContentSize().getHeight()) / 2 - paddingTop;

			if (imageCount == 0) {
				RelativeLayout.LayoutParams cp =
						(RelativeLayout.LayoutParams) contentEdit.getLayoutParams();
				// With no images the text box fills the space down to the send button and its own
				// bottom margin, and the add controls are hidden.
				cp.height = viewHeight - sendButton.getHeight() - cp.bottomMargin;
				contentEdit.setLayoutParams(cp);
				addImageContainer.setVisibility(View.GONE);
				addImageButton.setVisibility(View.GONE);
			} else {
				// With viewHeight 540 and a 10 px bottom margin, the text box gets 270 px and
				// every slot and image 260 px square.
				int h = viewHeight / 2;
				RelativeLayout.LayoutParams rp =
						(RelativeLayout.LayoutParams) contentEdit.getLayoutParams();
				rp.height = h;
				contentEdit.setLayoutParams(rp);
				
				int w = viewHeight - h - rp.bottomMargin;
				for (int i = 0; i < MAX_IMAGES; i++) {
					LinearLayout.LayoutParams lp =
							(LinearLayout.LayoutParams) imageContainers[i].getLayoutParams();
					lp.width = w;
					lp.height = w;
					imageContainers[i].setLayoutParams(lp);
					
					FrameLayout.LayoutParams fp =
							(FrameLayout.LayoutParams) imageViews[i].getLayoutParams();
					fp.width = w;
					fp.height = w;
					imageViews[i].setLayoutParams(fp);
					
					deleteButtons[i].setVisibility(View.GONE);
				}
				
				addImageContainer.setVisibility(View.GONE);
				addImageButton.setVisibility(View.GONE);
				
				RelativeLayout.LayoutParams sp =
						(RelativeLayout.LayoutParams) imageScroll.getLayoutParams();
				sp.addRule(RelativeLayout.BELOW, contentEdit.getId());
				imageScroll.setLayoutParams(sp);
				
				RelativeLayout.LayoutParams ssp =
						(RelativeLayout.LayoutParams) sendButton.getLayoutParams();
				// Uses the button's height from the last layout pass, which is 0 before the first
				// one; a 260 px slot and 60 px button give 200.
				ssp.topMargin = w - sendButton.getHeight();
				sendButton.setLayoutParams(ssp);
				
			}
		}
	}
	
	/**
	 * Rewrites the image-count label from imageCount.
	 */
	final void updateImageCountText() {
		//Shows text where image information is represented.
		String countStr;
		// Negative counts and counts above three get their own messages; the partial message
		// receives the chosen and remaining counts, e.g. 1 and 2 for one image.
		if (imageCount < 0) {
			countStr = getString(StringIds.
							etext_send_post_or_reply_image_select_count_error);
		} else if (imageCount == 0) {
			countStr = String.format(getString(
							StringIds.etext_send_post_or_reply_image_select_none),
							MAX_IMAGES);
		} else if (imageCount == MAX_IMAGES) {
			countStr = String.format(getString(
							StringIds.etext_send_post_or_reply_image_select_all),
							MAX_IMAGES);
		} else if (imageCount > 0 && imageCount < MAX_IMAGES) {
			int remain = MAX_IMAGES - imageCount;
			countStr = String.format(getString(
							StringIds.etext_send_post_or_reply_image_select_partial),
							imageCount, remain);
		} else {
			countStr = getString(
					StringIds.etext_send_post_or_reply_image_select_exceeding);
		}
		imageCountView.setText(countStr);
	}
	
	@Override
	public void OnMessageReceived(int message, Message2 response) {
		switch (message) {
		// Message 12 carries the ThemeIdResponse for a send; result 0 is success, and every other
		// result maps to a toast, with 14 also reloading the post types.
		case 12:
			hideStatusViews();
			ThemeIdResponse res = (ThemeIdResponse) response;
			
			int value = res.result;
			if (value == 0) {
				if (pendingPost != null) {
					// The send time becomes both post and reply time, and the server's theme id
					// becomes the post id, before the post is cached and stored.
					pendingPost.updatePostTime();
					pendingPost.replyTime = pendingPost.postTime;
					pendingPost.id = res.themeId;
					HomeCache.recordPost(pendingPost);//Updates the data to the cache.
					DraftStore.setPendingPost(pendingPost);
					
					showToastResource(StringIds.etoast_send_post_success);
			    	// Returning to a post list runs the inherited task with false; any other
			    	// previous page makes the manager show page 2.
			    	if (PageRouter.getPreviousPage() instanceof PostListView) {
			    		executeTask(Boolean.valueOf(false));
			    	} else {
			    		EPlayManager.getInstance().showPage(2);
					}
				} else {
					// A success result with no pending post is still reported as a failure.
					showToastResource(StringIds.etoast_send_post_failed);
				}
			} else if (value == 26) {
				showToastResource(StringIds.etoast_send_post_improper_post_content);
			} else if (value == 14) {
				showToastResource(StringIds.etoast_send_post_post_type_not_exist);
				typePopup.requestPostTypes(true);
			} else if (value == 23) {
				showToastResource(StringIds.etoast_send_post_post_content_too_short);
			} else if (value == 25) {
				showToastResource(StringIds.etoast_send_post_send_too_fast);
			} else if (value == 21) {
				showToastResource(StringIds.etoast_send_post_post_content_too_long);
			} else if (value == 27) {
				showToastResource(StringIds.etoast_send_post_post_not_exist);
			} else if (value == 38) {
				showToastResource(StringIds.etoast_send_post_or_reply_forbid);
			} else {
				showToastResource(StringIds.etoast_send_post_failed);
			}
			break;
		}
		
		// Every message, 12 included, also reaches the superclass.
		super.OnMessageReceived(message, response);
	}

	@Override
	public void OnMessageRecvFailed(BaseRequest request, ErrorInfo error) {
		hideStatusViews();
		int errorCode = error.getCode();
		
		// Uses the same code-to-toast mapping as OnMessageReceived, for any request, and does not
		// call the superclass.
		if (errorCode == 14) {
			showToastResource(StringIds.etoast_send_post_post_type_not_exist);
			typePopup.requestPostTypes(true);
		} else if (errorCode == 23) {
			showToastResource(StringIds.etoast_send_post_post_content_too_short);
		} else if (errorCode == 21) {
			showToastResource(StringIds.etoast_send_post_post_content_too_long);
		} else if (errorCode == 26) {
			showToastResource(StringIds.etoast_send_post_improper_post_content);
		} else if (errorCode == 25) {
			showToastResource(StringIds.etoast_send_post_send_too_fast);
		} else if (errorCode == 27) {
			showToastResource(StringIds.etoast_send_post_post_not_exist);
		} else if (errorCode == 38) {
			showToastResource(StringIds.etoast_send_post_or_reply_forbid);
		} else {
			showToastResource(StringIds.etoast_send_post_failed);
		}
	}

	@Override
	public void OnMessageSendFailed(BaseRequest request, SendError error) {
		// Only request type 12 hides the sending status here; every type still reaches the
		// superclass.
		switch (request.getType()) {
		case 12:
			hideStatusViews();
			break;
		default:
			break;
		}
		super.OnMessageSendFailed(request, error);
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		// Keyboard changes are tracked only in landscape, the only orientation where
		// layoutListener is created.
		if (DeviceInfo.isLandscape(getContext())) {
			EPlayManager.getInstance().addKeyboardListener(layoutListener);
		}
		
		String text = String.format(Locale.getDefault(),
				getString(StringIds.etext_title_send_post));
		presenter.onTitleChanged(TITLE_TYPE, text);
	
		super.onAttachedToWindow();
	}
	
	@SuppressLint({ "NewApi", "InlinedApi", "RtlHardcoded" })
	@Override
	public void onClick(View view) {
		int btnId = view.getId();
		if (btnId == ViewIds.btnAddImage) { //添加图片
			// The picker is built once and reused; before each showing it gets the current
			// selection, and landscape uses five columns.
			if (imagePickerDialog == null) {
				imagePickerDialog = new ImageSelectDialog(getContext(),
						StyleIds.dialog_image_preview, MAX_IMAGES);
				imagePickerDialog.setOnDismissListener(
						new ImagePreviewDismissListener2(this));
				if (DeviceInfo.isLandscape(getContext())) {
					imagePickerDialog.setNumColumns(5);
				}
			}
			imagePickerDialog.setSelectedImages(selectedImages);
			imagePickerDialog.show();
		} else if (btnId == ViewIds.buttonSend) { //发帖
			//Limit the sending speed.
			if (!DraftStore.isExpired()) {
				showToastResource(StringIds.etoast_send_post_send_too_fast);
				return;
			}
			
			String viewContent = getViewContent();//Gets required text.
			// Text rules apply only without images: "  ab  " trims to 2 characters, below
			// MIN_TEXT_LENGTH, and is refused.
			if (selectedImages.size() == 0) {
				if (viewContent == null || viewContent.length() == 0) {
					showToastResource(StringIds.etoast_send_post_no_content);
					return;
				} else if (viewContent.length() < MIN_TEXT_LENGTH) {
					showToastResource(StringIds.
							etoast_send_post_or_reply_insufficient_content);
					return;
				}
			}
			
			hideKeyboard();
			
			// Without loaded post types a reload is requested and this send stops, so the user
			// must tap send again.
			if (PostTypePopup.hasPostTypes()) {
				if (DeviceInfo.isLandscape(getContext())) { // 横屏适应
					// Landscape waits 200 ms and places the popup through PostTypePopupRunnable,
					// which repeats the placement below.
					postDelayed(new PostTypePopupRunnable(this), 200);
				} else {
					Rect rect = new Rect();
					sendButton.getGlobalVisibleRect(rect);
					// Right-aligns the popup with the send button: a right edge at 700 px and a
					// 300 px popup give x 400, and the list height is capped to the content below
					// the button.
					int offsetX = rect.right - typePopup.getWidth();
					int offsetY = rect.bottom;
					int height = ScreenLayout.getContentSize().getHeight() - ScreenLayout.getLabelSize().getHeight() - offsetY;
					typePopup.setListMaxHeight(height);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						typePopup.showAtLocation(sendButton, Gravity.TOP | Gravity.LEFT, offsetX, offsetY);
					} else {
						typePopup.showAtLocation(sendButton, Gravity.TOP | Gravity.START, offsetX, offsetY);
					}
				}
			} else {
				typePopup.requestPostTypes(false);
				showToastResource(StringIds.etoast_send_post_get_type_failed);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (DeviceInfo.isLandscape(getContext())) {
			EPlayManager.getInstance().removeKeyboardListener(layoutListener);
		}
		
		if (uploader != null) {
			uploader.cancel();
		}
		
		// Unsent text and the full image list become the draft initViews restores, unless
		// DraftStore already holds a pending post.
		if (!DraftStore.hasPendingPost()) {
			DraftStore.setPendingExtra(new TitledList(selectedImages, getViewContent()));
		}
		
		super.onDetachedFromWindow();
	}
}
