/*
 * Shows a four-column grid of bundled portrait image assets, with the asset whose string hash
 * equals the given imageHash preselected, plus camera and gallery buttons. Each button sets its
 * own flag on this view and navigates back through PageRouter. The caller then reads
 * getSelectedPhoto, which turns the flags and the grid's checked position into a result. The
 * camera button is hidden when the configuration disables local photo selection. The page title is
 * pushed to the presenter when the view is attached.
 */
package com.netease.eplay.userinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.netease.eplay.callback.ConnectionListener;
import com.netease.eplay.core.EPlayManager;
import com.netease.eplay.media.PortraitAssets;
import com.netease.eplay.res.CryptoUtils;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.ViewIds;
import com.netease.eplay.view.AssetsImageGridView;

import java.util.ArrayList;
import java.util.Locale;

//图片二级选择界面
public class PhotoSelectView extends StatusFrameLayout {
    public static final int TYPE_PHOTO_TITLE = 45;//图片选择标题类型：45

    /**
     * Set by CameraButtonListener; it takes priority over gallerySelected in getSelectedPhoto.
     */
    boolean cameraSelected;
    boolean gallerySelected;

    private Button cameraButton;
    private Button galleryButton;
    private AssetsImageGridView imageGrid;

    /**
     * Asset paths listed once in initView; the grid positions index into this same list.
     */
    private ArrayList photoPaths;

    public PhotoSelectView(Context context, ConnectionListener presenter, int imageHash) {
        super(context);
        this.presenter = presenter;
        initView(context, imageHash);
    }

    private void initView(Context context, int imageHash) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.eplay_l_photo_select, this);

        cameraSelected = false;
        gallerySelected = false;

        photoPaths = PortraitAssets.listImageAssets(context);

        imageGrid = (AssetsImageGridView) view.findViewById(ViewIds.myGrid);
        cameraButton = (Button) view.findViewById(ViewIds.button1);
        galleryButton = (Button) view.findViewById(ViewIds.button2);

        imageGrid.setNumColumns(4);
        imageGrid.setItemSpacing(40);
        imageGrid.setRatio(1.0D);

        // Stays -1 when no asset's hash matches imageHash, so the grid then opens with nothing
        // preselected.
        int selectedIndex = -1;
        for (int i = 0; i < photoPaths.size(); i++) {
            if (CryptoUtils.stringHash((String)photoPaths.get(i)) == imageHash) {
                selectedIndex = i;
                break;
            }
        }

        imageGrid.setImageList(photoPaths, selectedIndex);

        if ((EPlayManager.getInstance().getConfiguration()).disableLocalPhotoSelect)
            cameraButton.setVisibility(View.GONE);
        else
            cameraButton.setOnClickListener(new CameraButtonListener(this));


        galleryButton.setOnClickListener(new GalleryButtonListener(this));
    }

    /**
     * Returns null when the camera was chosen. After a gallery choice it returns the checked asset
     * path if the position is within photoPaths, and an empty string otherwise. With neither flag
     * set it also returns an empty string.
     */
    public String getSelectedPhoto() {
        String selected;
        if (cameraSelected)
            selected = null;
        else if (gallerySelected) {
            int selectedIndex = imageGrid.getCheckedPosition();//记录当前选中的index
            if ((photoPaths != null) && (selectedIndex >= 0) && (selectedIndex < photoPaths.size())) {
                selected = (String) photoPaths.get(selectedIndex);//传出选中index对应位置的图片地址
            } else {
                selected = "";
            }
        }
        else {
            selected = "";
        }
        return selected;
    }


    @Override
    protected void onAttachedToWindow() {
        String format = getString(StringIds.etext_title_photo_select);
        String title = String.format(Locale.getDefault(), format);
        // 45 is the value of TYPE_PHOTO_TITLE.
        presenter.onTitleChanged(45, title);

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
