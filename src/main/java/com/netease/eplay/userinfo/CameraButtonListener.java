/*
 * Marks the camera choice on the owning PhotoSelectView and returns to the previous page, so the
 * caller's next getSelectedPhoto call returns null.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.ui.PageRouter;

class CameraButtonListener implements View.OnClickListener {

    final PhotoSelectView photoSelectView;

    CameraButtonListener(PhotoSelectView photoSelectView2) {
        photoSelectView = photoSelectView2;
    }

    @Override
    public void onClick(View v) {
        photoSelectView.cameraSelected = true;
        PageRouter.goBack();
    }
}
