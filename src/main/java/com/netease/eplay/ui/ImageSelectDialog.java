/*
 * A multi-select picker over local images: a grid of every image path from MediaManager, a popup
 * list of albums, and done, preview and close buttons. Everything is built in the constructor. The
 * grid is handed the selectedImages list itself, and updateCompleteButton shows its size against
 * maxCount. setSelectedImages seeds the selection and keeps the caller's list for restoring. After
 * cancel(), getSelectedImages() returns that list, while any other close returns a fresh copy of
 * the working selection. Two lazily created preview dialogs show either all images from a position
 * or only the selected ones.
 */
package com.netease.eplay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.netease.eplay.content.AlbumEntry;
import com.netease.eplay.media.MediaManager;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.ScreenLayout;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.StyleIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.view.LimitHeightListView;
import com.netease.eplay.view.LocalImageGridView;

import java.util.ArrayList;

public class ImageSelectDialog extends ShowHideDialog {
    // Dialog window entities
    Context context;
    private Button previewButton;
    /**
     * Preview of all images, created on first use and reused after that.
     */
    private ImagePreviewDialog2 previewDialog;
    /**
     * Preview of just the selected images, kept apart so its list and page state stay separate.
     */
    private ImagePreviewDialog2 selectedPreviewDialog;
    LocalImageGridView imageGrid;

    // Image bucket selector entities
    ArrayList buckets;
    PopupWindow bucketPopup;
    /**
     * The first album's name by default, or null when there are no albums.
     */
    String currentBucketName;
    BucketAdapter bucketAdapter;

    // Data entities
    ArrayList imageList;
    /**
     * The list last passed to setSelectedImages, kept by reference. While it is null, a cancel
     * empties the selection and getSelectedImages returns null.
     */
    private ArrayList originalSelected;
    /**
     * Created once and never replaced, because the grid holds this same object. Changes are made
     * with clear and addAll.
     */
    ArrayList selectedImages;
    /**
     * Shown as the denominator in the done button label.
     */
    int maxCount;
    private Button okButton;
    /**
     * Set by cancel() and cleared by show(), it picks which list getSelectedImages returns.
     */
    private boolean cancelled;

    public ImageSelectDialog(Context context, int maxCount) {
        super(context);
        initView(context, maxCount);
    }

    public ImageSelectDialog(Context context, int style, int maxCount) {
        super(context, style);
        initView(context, maxCount);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;

        originalSelected = null;
        selectedImages = new ArrayList();

        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);

        View dialogView = LayoutInflater.from(context).inflate(
                LayoutIds.eplay_dialog_image_select, null);
        setContentView(dialogView);

        ImageButton cancelButton = (ImageButton) dialogView
                .findViewById(ViewIds.imageReturn);
        cancelButton.setOnClickListener(new ImageSelectCancelListener(this));

        okButton = (Button) dialogView.findViewById(ViewIds.ok_button);
        okButton.setOnClickListener(new ImageSelectOkListener(this));

        previewButton = (Button) dialogView.findViewById(ViewIds.preview);
        previewButton.setOnClickListener(new SelectedPreviewClickListener(
                this));

        Button bucketToggleButton = (Button) dialogView.findViewById(ViewIds.btnImageType);
        bucketToggleButton.setOnClickListener(new BucketToggleClickListener(
                this, bucketToggleButton));

        // Refreshed before the image and album lists are read, so both come from the refreshed
        // state.
        MediaManager.getInstance().refreshIfStale();
        imageList = MediaManager.getInstance().getAllImagePaths();
        buckets = MediaManager.getInstance().getAlbumList();
        // currentBucketName is always null at this point during construction, so the first album
        // is taken whenever there is one.
        if (currentBucketName == null && buckets != null && !buckets.isEmpty())
            currentBucketName = ((AlbumEntry) buckets.get(0)).name;

        View popupView = LayoutInflater.from(context).inflate(
                LayoutIds.eplay_pop_image_bucket_select, null);
        popupView.setOnClickListener(new PopupCancelClickListener(this));
        bucketPopup = new PopupWindow(popupView);
        bucketPopup.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        int screenHeight = ScreenLayout.getScreenSize().getHeight();
        int headHeight = AppResources.getDimensionPixelSize2(DimenIds.image_selector_head_height);
        // The popup covers the screen below the header. For example, a 1920 px screen with a 144
        // px header gives 1776.
        int popUpHeight = screenHeight - headHeight;
        bucketPopup.setHeight(popUpHeight);
        // A non-null background, even a transparent one, lets the popup react to outside touches
        // and the back key on older platform versions.
        bucketPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bucketPopup.setOutsideTouchable(true);
        bucketPopup.setFocusable(true);
        bucketPopup.setOnDismissListener(new PopupArrowResetListener(this,
                bucketToggleButton));

        LimitHeightListView listView = (LimitHeightListView) popupView
                .findViewById(ViewIds.listView1);
        // Caps the album list at two-thirds of the content height, so a 1800 px content area gives
        // 1200.
        listView.setMaxHeight(ScreenLayout.getContentSize().getHeight() * 2 / 3);
        bucketAdapter = new BucketAdapter(this);
        listView.setAdapter(bucketAdapter);
        listView.setOnItemClickListener(new BucketItemClickListener(this,
                bucketToggleButton));

        imageGrid = (LocalImageGridView) dialogView
                .findViewById(ViewIds.myGrid);
        imageGrid.enableImageSelector(true);
        imageGrid.setSelectedImageList(selectedImages);
        imageGrid.setRatio(1.25);
        imageGrid.setOnImageClickListener(new ImageSelectListener(this));
        imageGrid.setOnImageSelectorClickListener(new ImageCheckListener(this));
        // The list is set last, after the selector, ratio and listeners are configured.
        imageGrid.setImageList(imageList);
    }

    /**
     * The position indexes imageList, which is the same list the grid shows.
     */
    final void showImagePreview(int position) {
        if (previewDialog == null) {
            previewDialog = new ImagePreviewDialog2(context, StyleIds.dialog_image_preview);
        }
        // The same list object is passed on every call. The preview refreshes at once only if it
        // is already showing.
        previewDialog.setImages(imageList);
        previewDialog.showPage(position);
    }

    final void showSelectedPreview() {
        if (selectedPreviewDialog == null) {
            selectedPreviewDialog = new ImagePreviewDialog2(context, StyleIds.dialog_image_preview);
        }
        selectedPreviewDialog.setImages(selectedImages);
        // Always opens on the first selected image.
        selectedPreviewDialog.showPage(0);
    }

    /**
     * Example: 3 selected with maxCount 9 appends (3/9), turns both texts white and makes preview
     * clickable. With 0 selected it appends (0/9), greys both texts with the fixed #E1E0DE shade
     * and makes preview unclickable.
     */
    final void updateCompleteButton() {
        if (selectedImages.size() > 0) {
            okButton.setText(context.getString(StringIds.etext_complete)
                    + "("
                    + selectedImages.size()
                    + "/"
                    + maxCount
                    + ")");

            previewButton.setClickable(true);

            okButton.setTextColor(Color.WHITE);
            previewButton.setTextColor(Color.WHITE);
        } else {
            okButton.setText(context.getString(StringIds.etext_complete)
                    + "(0/" + maxCount + ")");

            previewButton.setClickable(false);

            okButton.setTextColor(Color.parseColor("#E1E0DE"));
            previewButton.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    public void setNumColumns(int colNum) {
        imageGrid.setNumColumns(colNum);
    }

    /**
     * Copies into the working list instead of replacing it, because the grid already holds
     * selectedImages. A null argument empties the selection.
     */
    public void setSelectedImages(ArrayList images) {
        originalSelected = images;
        selectedImages.clear();
        if (images != null) {
            selectedImages.addAll(images);
        }

        // The same list is handed to the grid again after its contents change, then the button
        // label follows the new size.
        imageGrid.setSelectedImageList(selectedImages);
        updateCompleteButton();
    }

    @Override
    public void cancel() {
        // Puts back the contents of the list given to setSelectedImages, so edits made in the
        // dialog are undone.
        selectedImages.clear();
        if (originalSelected != null) {
            selectedImages.addAll(originalSelected);
        }
        cancelled = true;
        super.cancel();
    }

    /**
     * Example: a caller seeds list A, checks more and presses close, and gets A back unchanged. A
     * done close instead returns a new list, so later changes in the dialog do not reach it.
     */
    public ArrayList getSelectedImages() {
        if (cancelled) {
            return originalSelected;
        } else {
            ArrayList list = new ArrayList();
            list.addAll(selectedImages);
            return list;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Reset on every show, so an earlier cancel does not carry over to the next session.
        cancelled = false;
        super.show();
    }
}
