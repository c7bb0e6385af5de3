/*
 * Marks the gallery choice on the owning PhotoSelectView and returns to the previous page, so
 * getSelectedPhoto then reports the grid's checked asset path.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.ui.PageRouter;

class GalleryButtonListener implements View.OnClickListener {
    final PhotoSelectView photoSelectView;

    GalleryButtonListener(PhotoSelectView photoSelectView2) {
        photoSelectView = photoSelectView2;
    }

    @Override
    public void onClick(View v) {
        photoSelectView.gallerySelected = true;
        PageRouter.goBack();
    }
}
