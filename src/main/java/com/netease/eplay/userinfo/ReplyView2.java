/*
 * Reply composer for one topic, with a text box capped at 200 characters, up to MAX_IMAGE_COUNT
 * images and a send button. A draft is restored from ReplyCache at construction when its id
 * matches topicId, and it is saved back on detach unless a pending reply is cached. Sending first
 * checks ReplyCache.isExpired. Text rules apply only when no image is chosen. Without images the
 * reply request is sent at once; with images they are uploaded first, and UploadCallback2 then
 * sends the request with the returned ids. Responses of type 14 become either a cached pending
 * reply or an error toast. Layout sizes are recomputed per orientation, and in landscape they also
 * follow keyboard height.
 */
package com.netease.eplay.userinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.InputFilter;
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

import com.netease.eplay.cache.HomeCache;
import com.netease.eplay.cache.ReplyCache;
import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.callback.ResultCallback;
import com.netease.eplay.content.IdTitledList;
import com.netease.eplay.content.ReplyContent;
import com.netease.eplay.core.EPlayManager;
import com.netease.eplay.core.ErrorInfo;
import com.netease.eplay.core.SendError;
import com.netease.eplay.imageloader.ImageLoader;
import com.netease.eplay.image.upload.ImageUploader;
import com.netease.eplay.message.IdResponse;
import com.netease.eplay.message.Message2;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.ExtendedPostRequest;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DeviceInfo;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ScreenLayout;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.StyleIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.ui.ImageSelectDialog;

import java.util.ArrayList;
import java.util.Locale;

public class ReplyView2 extends StatusFrameLayout implements View.OnClickListener {
    /**
     * Checked in onClick against the trimmed text, and only when no image is attached.
     */
    private static final int MIN_LENGTH = 4;//最短回复字数：4
    /**
     * Enforced by the LengthFilter on the text box, and also the starting value of remainCount.
     */
    private static final int MAX_LENGTH = 200;//最长回复字数：200
    /**
     * Image slot arrays are sized by this; ImageDismissListener hard-codes 1 and must change with
     * it.
     */
    private static final int MAX_IMAGE_COUNT = 1;

    public static final int TYPE_REPLY_TITLE = 23;//发表回复标题类型：23

    /**
     * Used as the draft key in ReplyCache and as the target of the reply request.
     */
    long topicId;
    int replyPostId;

    /**
     * Read once from the root layout in initView and subtracted from the landscape body height.
     */
    private int basePaddingTop;

    private TextView imageCountText;
    private EditText contentEdit;
    private HorizontalScrollView imageScrollView;
    private ImageButton deleteButtons[];
    Button addImageButton;
    private FrameLayout addImageLayout;
    private Button sendButton;

    TextView remainCountText;
    /**
     * One container per image slot, indexed 0 to MAX_IMAGE_COUNT - 1. Its entries are shown and
     * hidden by this class, DeleteImageListener and ImageDismissListener.
     */
    FrameLayout imageContainers[];
    ImageView imageViews[];
    ImageSelectDialog imagePickerDialog;

    /**
     * Built just before the request is sent, and completed with the server id when result 0
     * arrives.
     */
    ReplyContent pendingReply;

    /**
     * Chosen image Uris. After initView this holds either the restored draft list or a new empty
     * list.
     */
    ArrayList imageUris;
    int remainCount = 0;
    /**
     * Trimmed text captured when send is tapped; UploadCallback2 reads it after the upload
     * finishes.
     */
    String content;
    /**
     * Number of filled slots, clamped to MAX_IMAGE_COUNT wherever it is set from a list.
     */
    int imageCount;


    /**
     * Created only in landscape; it is added and removed under the same landscape check.
     */
    private ResultCallback layoutListener;
    private ImageUploader imageUploader;

    public ReplyView2(Context context, ConnectionListener presenter, long topicId, int replyPostId) {
        super(context);
        this.presenter = presenter;
        this.topicId = topicId;
        this.replyPostId = replyPostId;
        initView(context);//加载UI
    }

    //初始化UI的方法
    @SuppressLint("InflateParams")
    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(LayoutIds.eplay_l_new_post_reply, this);

        // Captured before any resizing so the landscape height math uses the layout's own padding.
        basePaddingTop = ((RelativeLayout) v.findViewById(ViewIds.RelativeLayout1)).getPaddingTop();

        remainCountText = (TextView) v.findViewById(ViewIds.textRemainCount);
        imageCountText = (TextView) v.findViewById(ViewIds.imageCountTextView);

        /*
         * 初始化回复字数编辑框
         */
        contentEdit = (EditText) v.findViewById(ViewIds.textContent);

        imageScrollView = (HorizontalScrollView) v.findViewById(ViewIds.horizontalScrollView1);

        imageContainers = new FrameLayout[MAX_IMAGE_COUNT];
        imageViews = new ImageView[MAX_IMAGE_COUNT];
        deleteButtons = new ImageButton[MAX_IMAGE_COUNT];

        LinearLayout imageLayout = (LinearLayout) v.findViewById(ViewIds.btnLayout);
        addImageButton = (Button) v.findViewById(ViewIds.btnAddImage);
        addImageLayout = (FrameLayout) v.findViewById(ViewIds.btnAddImageLayout);
        sendButton = (Button) v.findViewById(ViewIds.buttonSend);

        // Each slot is inflated with no parent and inserted at index i, so the slots come before
        // the layout's other children. addView gives each one default LinearLayout params, which
        // the sizing below edits. Slots start hidden until an image fills them.
        for (int i = 0; i < MAX_IMAGE_COUNT; i++) {
            imageContainers[i] = (FrameLayout) LayoutInflater.from(context).inflate(
                    LayoutIds.eplay_widget_add_image, null);

            imageViews[i] = (ImageView) imageContainers[i].findViewById(ViewIds.imageView);

            deleteButtons[i] = (ImageButton) imageContainers[i].findViewById(ViewIds.btnImageDelete);

            imageLayout.addView(imageContainers[i], i);
            imageContainers[i].setVisibility(View.GONE);
        }

        // In landscape the proportional sizing of adjustLayout's non-keyboard branch is applied
        // immediately. Otherwise the slots get fixed sizes from dimension resources.
        if (DeviceInfo.isLandscape(context))
            adjustLayout(false, 0);

        else {
            // Each container adds half the delete-button size to the image dimension. For example,
            // a 100 px image and a 30 px button give 115 px.
            int imageSize = AppResources.getDimensionPixelSize2(
                    DimenIds.new_post_image_width) + AppResources.getDimensionPixelSize2(
                    DimenIds.new_post_image_delete_btn_size) / 2;

            int imageHeight = AppResources.getDimensionPixelSize2(
                    DimenIds.new_post_image_height) + AppResources.getDimensionPixelSize2(
                    DimenIds.new_post_image_delete_btn_size) / 2;

            int rightMargin = AppResources.getDimensionPixelSize2(
                    DimenIds.new_post_image_right_margin);

            for (int i = 0; i < MAX_IMAGE_COUNT; i++) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageContainers[i]
                        .getLayoutParams();
                if (params != null) {
                    params.width = imageSize;
                    params.height = imageHeight;
                    params.rightMargin = rightMargin;
                    imageContainers[i].setLayoutParams(params);
                }
            }
        }

        if (DeviceInfo.isLandscape(context))
            layoutListener = new ReplyKeyboardListener(this);


        // Each delete button is bound to the fixed index of its own slot.
        for (int i = 0; i < deleteButtons.length; i++)
            deleteButtons[i].setOnClickListener(new DeleteImageListener(this, i));

        addImageButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        contentEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_LENGTH)});

        contentEdit.addTextChangedListener(new ContentTextWatcher(this));

        remainCount = MAX_LENGTH;
        remainCountText.setText(String.valueOf(remainCount));

        // The draft is only reused when it belongs to this topic; any other case starts with no
        // text and an empty image list.
        IdTitledList replyData = ReplyCache.takePendingReplyExtra();
        if (replyData != null && replyData.id == this.topicId) {
            content = replyData.text;
            if (content != null && content.length() != 0) {
                contentEdit.setText(content);
                contentEdit.setSelection(content.length());
            }

            imageUris = replyData.list;
            // For example, a restored list of two URIs shows only slot 0 while imageUris still
            // holds both.
            imageCount = imageUris.size() > MAX_IMAGE_COUNT ? MAX_IMAGE_COUNT : imageUris.size();

            for (int i = 0; i < imageCount; i++) {
                imageContainers[i].setVisibility(View.VISIBLE);
                ImageLoader.display(14, ((Uri) imageUris.get(i)).toString(), imageViews[i]);
            }

            // When every slot is filled, the add button is hidden so no further images can be
            // picked.
            if (imageCount == MAX_IMAGE_COUNT)
                addImageButton.setVisibility(View.GONE);
        }

        else {
            content = null;
            imageUris = new ArrayList();
        }

        // Runs after the draft is restored so the hint matches the restored imageCount.
        updateImageCountText();
        sendButton.setText(StringIds.etext_send_reply_send);
    }

    /*
     * 调整回复界面布局
     */
    void adjustLayout(boolean landscape, int keyboardHeight) {
        if (!landscape) {
            int bodyHeight = ScreenLayout.getBodySize().getHeight()
                    - AppResources.getDimensionPixelSize2(
                    DimenIds.new_post_padding_top)
                    - AppResources.getDimensionPixelSize2(
                    DimenIds.new_post_padding_bottom)
                    - AppResources.getDimensionPixelSize2(
                    DimenIds.new_post_text_bottom_margin)
                    - AppResources.getDimensionPixelSize2(
                    DimenIds.new_post_btnsend_height)
                    - AppResources.getDimensionPixelSize2(
                    DimenIds.new_post_btnsend_bottom_margin)
                    - AppResources.getDimensionPixelSize2(
                    DimenIds.new_post_grey_bulk_height)
                    - AppResources.getDimensionPixelSize2(
                    DimenIds.new_post_grey_bulk_bottom_margin)
                    - AppResources.getDimensionPixelSize2(
                    DimenIds.new_post_image_bottom_margin)
                    - AppResources.getDimensionPixelSize2(
                    DimenIds.new_post_textview_height);


            // For example, bodyHeight 1000 gives contentHeight 430, leaving imageHeight 570 for
            // the slot and add-button squares.
            int contentHeight = Math.round(bodyHeight * 0.43F);

            RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) contentEdit
                    .getLayoutParams();

            editParams.height = contentHeight;
            contentEdit.setLayoutParams(editParams);

            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) sendButton
                    .getLayoutParams();
            buttonParams.topMargin = 0;
            sendButton.setLayoutParams(buttonParams);

            int imageHeight = bodyHeight - contentHeight;

            int rightMargin = AppResources.getDimensionPixelSize2(
                    DimenIds.new_post_image_right_margin);

            for (int i = 0; i < MAX_IMAGE_COUNT; i++) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageContainers[i]
                        .getLayoutParams();

                params.width = imageHeight;
                params.height = imageHeight;
                params.rightMargin = rightMargin;
                imageContainers[i].setLayoutParams(params);
            }

            // Image and add-button content shrink by half the delete-button size inside the slot.
            // For example, 570 minus 30 / 2 gives 555.
            int actualSize = imageHeight - AppResources.getDimensionPixelSize2(
                    DimenIds.new_post_image_delete_btn_size) / 2;

            for (int i = 0; i < MAX_IMAGE_COUNT; i++) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageViews[i]
                        .getLayoutParams();
                params.width = actualSize;
                params.height = actualSize;
                imageViews[i].setLayoutParams(params);

                deleteButtons[i].setVisibility(View.VISIBLE);
            }

            RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) imageScrollView
                    .getLayoutParams();
            // The scroll strip is placed below view1 here, while the keyboard branch places it
            // below the text box.
            scrollParams.addRule(RelativeLayout.BELOW, ViewIds.view1);
            imageScrollView.setLayoutParams(scrollParams);

            LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) addImageLayout
                    .getLayoutParams();
            buttonLayoutParams.width = imageHeight;
            buttonLayoutParams.height = imageHeight;
            addImageLayout.setLayoutParams(buttonLayoutParams);

            FrameLayout.LayoutParams buttonContentParams = (FrameLayout.LayoutParams) addImageButton
                    .getLayoutParams();

            buttonContentParams.width = actualSize;
            buttonContentParams.height = actualSize;
            addImageButton.setLayoutParams(buttonContentParams);

            addImageLayout.setVisibility(View.VISIBLE);
            // The add button is re-shown only while free slots remain, so a full selection stays
            // without one.
            if (imageCount < MAX_IMAGE_COUNT)
                addImageButton.setVisibility(View.VISIBLE);
        }

        else {

            // For example, screen 1080, keyboard 400, title 100, content 1000 and padding 20 give
            // 1080 - 400 - 100 - 40 - 20 = 520.
            int screenHeight = ScreenLayout.getScreenSize().getHeight();
            int bodyHeight = screenHeight - keyboardHeight
                    - ScreenLayout.getTitleSize().getHeight()
                    - (screenHeight - ScreenLayout.getContentSize().getHeight()) / 2
                    - basePaddingTop;

            // With images, the text box gets half of the body. The image square is the rest minus
            // the text box bottom margin, so 520 with a 10 px margin gives 260 and 250. Delete and
            // add controls are hidden in this compact layout.
            if (imageCount != 0) {
                int contentHeight = bodyHeight / 2;
                RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) contentEdit
                        .getLayoutParams();
                editParams.height = contentHeight;
                contentEdit.setLayoutParams(editParams);

                int imageHeight = bodyHeight - contentHeight - editParams.bottomMargin;

                for (int i = 0; i < MAX_IMAGE_COUNT; i++) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageContainers[i]
                            .getLayoutParams();
                    params.width = imageHeight;
                    params.height = imageHeight;
                    imageContainers[i].setLayoutParams(params);

                    FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) imageViews[i]
                            .getLayoutParams();

                    contentParams.width = imageHeight;
                    contentParams.height = imageHeight;
                    imageViews[i].setLayoutParams(contentParams);

                    deleteButtons[i].setVisibility(View.GONE);
                }

                addImageLayout.setVisibility(View.GONE);
                addImageButton.setVisibility(View.GONE);

                RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) imageScrollView
                        .getLayoutParams();
                scrollParams.addRule(RelativeLayout.BELOW,
                        contentEdit.getId());
                imageScrollView.setLayoutParams(scrollParams);


                RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) sendButton
                        .getLayoutParams();
                // getHeight is 0 before the button has been laid out, and in that case the margin
                // equals the full imageHeight.
                buttonParams.topMargin = imageHeight - sendButton.getHeight();
                sendButton.setLayoutParams(buttonParams);
            }

            else {
                RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) contentEdit
                        .getLayoutParams();

                // Without images the text box takes the whole body except the send button and its
                // own bottom margin.
                editParams.height = bodyHeight - sendButton.getHeight() - editParams.bottomMargin;
                contentEdit.setLayoutParams(editParams);


                addImageLayout.setVisibility(View.GONE);
                addImageButton.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Trimmed, so text of only spaces counts as empty in the send checks.
     */
    private String getViewContent() {
        return contentEdit.getText().toString().trim();
    }


    /**
     * 更新已选图片数量提示
     */
    final void updateImageCountText() {
        String str;
        if (imageCount < 0) {
            str = getString(
                    StringIds.etext_send_post_or_reply_image_select_count_error);

        }

        else if (imageCount == 0) {
            str = String.format(getString(
                    StringIds.etext_send_post_or_reply_image_select_none),
                    MAX_IMAGE_COUNT);

        }

        else if (imageCount == MAX_IMAGE_COUNT) {
            str = String.format(getString(
                    StringIds.etext_send_post_or_reply_image_select_all),
                    MAX_IMAGE_COUNT);

        }

        else if (imageCount > 0 && imageCount < MAX_IMAGE_COUNT) {
            int remain = MAX_IMAGE_COUNT - imageCount;
            str = String.format(getString(
                    StringIds.etext_send_post_or_reply_image_select_partial),
                    imageCount, remain);

        }

        else {
            str = getString(
                    StringIds.etext_send_post_or_reply_image_select_exceeding);

        }

        imageCountText.setText(str);
    }


    @Override
    public void OnMessageReceived(int msgid, Message2 msg) {
        // Type 14 is the same value as the request type handled in OnMessageSendFailed. Every
        // message, including type 14, is still passed to super afterwards.
        switch (msgid) {
            case 14:
                hideStatusViews();
                // The message for this type is cast to IdResponse; a result of 0 means success,
                // and each other known code has its own toast.
                int result = (((IdResponse) msg).result);
                if (result == 0) {
                    // The pending reply is stamped and given its server id before being cached, so
                    // later readers of ReplyCache see the complete reply.
                    pendingReply.updatePostTime();
                    pendingReply.id = (((IdResponse) msg).id);
                    HomeCache.setStatCount(topicId, pendingReply.getIdLowPart());

                    ReplyCache.setPendingReply(pendingReply);

                    showToastResource(
                            StringIds.etoast_send_reply_success);

                    executeTask(Boolean.valueOf(false));

                }

                else if (result == 26) {
                    showToastResource(
                            StringIds.etoast_send_reply_improper_reply_content);

                }

                else if (result == 23) {
                    showToastResource(
                            StringIds.etoast_send_reply_reply_content_too_short);

                }

                else if (result == 25) {
                    showToastResource(
                            StringIds.etoast_send_reply_send_too_fast);

                }

                else if (result == 21) {
                    showToastResource(
                            StringIds.etoast_send_reply_reply_content_too_long);

                }

                else if (result == 27) {
                    showToastResource(
                            StringIds.etoast_send_reply_reply_not_exist);

                }

                else if (result == 38) {
                    showToastResource(
                            StringIds.etoast_send_post_or_reply_forbid);

                }

                else {
                    showToastResource(
                            StringIds.etoast_send_reply_failed);

                }
                break;
        }

        super.OnMessageReceived(msgid, msg);
    }

    @Override
    public void OnMessageRecvFailed(BaseRequest request, ErrorInfo error) {
        hideStatusViews();
        switch (error.getCode()) {
            case 23:
                showToastResource(
                        StringIds.etoast_send_reply_reply_content_too_short);

                break;
            case 21:
                showToastResource(
                        StringIds.etoast_send_reply_reply_content_too_long);

                break;
            case 25:
                showToastResource(
                        StringIds.etoast_send_reply_send_too_fast);

                break;
            case 26:
                showToastResource(
                        StringIds.etoast_send_reply_improper_reply_content);

                break;
            case 27:
                showToastResource(
                        StringIds.etoast_send_reply_reply_not_exist);
                break;
            case 38:
                showToastResource(
                        StringIds.etoast_send_post_or_reply_forbid);
                break;
            default:
                showToastResource(
                        StringIds.etoast_send_reply_failed);
                break;
        }
    }

    @Override
    public void OnMessageSendFailed(BaseRequest request, SendError error) {
        // Status views are hidden only for request type 14; every failure still reaches super.
        switch (request.getType()) {
            case 14:
                hideStatusViews();
                break;
        }

        super.OnMessageSendFailed(request, error);
    }

    @Override
    protected void onAttachedToWindow() {
        // Registered under the same landscape check used when the listener was created, so it is
        // never null here.
        if (DeviceInfo.isLandscape(getContext()))
            EPlayManager.getInstance().addKeyboardListener(layoutListener);

        String format = AppResources.getString2(StringIds.etext_title_send_reply);
        String title = String.format(Locale.getDefault(), format);
        // Pushes the page title to the presenter under TYPE_REPLY_TITLE.
        presenter.onTitleChanged(TYPE_REPLY_TITLE, title);

        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // The picker dialog is created on first use and then reused. Each time it opens it is
        // preloaded with the current imageUris, and its dismiss listener copies the new choice
        // back into the slots.
        if (v.getId() == ViewIds.btnAddImage) {
            if (imagePickerDialog == null) {
                imagePickerDialog = new ImageSelectDialog(
                        getContext(), StyleIds.dialog_image_preview,
                        MAX_IMAGE_COUNT);

                imagePickerDialog.setOnDismissListener(new ImageDismissListener(this));

                if (DeviceInfo.isLandscape(getContext()))
                    imagePickerDialog.setNumColumns(5);
            }


            imagePickerDialog.setSelectedImages(imageUris);
            imagePickerDialog.show();

        }

        else if (v.getId() == ViewIds.buttonSend) {
            // When the cache is not yet expired the send is refused with the too-fast toast, and
            // nothing is validated or sent.
            if (!ReplyCache.isExpired()) {
                showToastResource(
                        StringIds.etoast_send_reply_send_too_fast);

            }
            else {
                content = getViewContent();
                // Text is required only without images: empty text and text shorter than
                // MIN_LENGTH are rejected. With an image, empty text may be sent.
                if (imageUris.size() == 0) {
                    if (content == null || content.length() == 0) {
                        showToastResource(
                                StringIds.etoast_send_reply_no_content);

                        return;
                    }

                    if (content.length() < MIN_LENGTH) {
                        showToastResource(
                                StringIds.etoast_send_post_or_reply_insufficient_content);

                        return;
                    }
                }

                hideKeyboard();

                showSending();

                // Without images, pendingReply is set before subscribing so the response handler
                // can complete it. With images, UploadCallback2 builds the reply and the request
                // after the upload.
                if (imageUris.size() == 0) {
                    pendingReply = new ReplyContent(
                            content, null, topicId);

                    subscribe(new ExtendedPostRequest(
                                    topicId, replyPostId, content, null)
                    );

                }

                else {
                    // The uploader is created once and reused for later sends;
                    // onDetachedFromWindow cancels it.
                    if (imageUploader == null) {
                        imageUploader = new ImageUploader(
                                getContext(), new UploadCallback2(this));

                    }

                    imageUploader.upload(imageUris);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (DeviceInfo.isLandscape(getContext()))
            EPlayManager.getInstance().removeKeyboardListener(layoutListener);

        // Cancelling on detach stops an in-flight upload from reaching UploadCallback2 after the
        // view is gone.
        if (imageUploader != null)
            imageUploader.cancel();

        // The draft is saved only when ReplyCache reports no pending reply, so a successful send
        // does not leave its text behind as a draft.
        if (!ReplyCache.hasPendingReply())
            ReplyCache.setPendingReplyExtra(
                    new IdTitledList(topicId, imageUris, getViewContent())
            );

        super.onDetachedFromWindow();
    }
}
