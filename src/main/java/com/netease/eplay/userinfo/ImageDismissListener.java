/*
 * Runs when the image picker dialog closes and copies its selection into the ReplyView2 image
 * slots. The shown count is capped at one slot. Filled slots are made visible and loaded, and the
 * add button is hidden once the cap is reached. Any slot past the count is cleared, and the count
 * hint is refreshed.
 */
package com.netease.eplay.userinfo;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import com.netease.eplay.imageloader.ImageLoader;

class ImageDismissListener implements DialogInterface.OnDismissListener {

    final ReplyView2 replyView2;

    ImageDismissListener(ReplyView2 replyView2) {
        this.replyView2 = replyView2;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        replyView2.imageUris = (replyView2.imagePickerDialog.getSelectedImages());
        // For example, a selection of three URIs gives imageCount 1, so only index 0 is shown,
        // while imageUris keeps the whole list.
        replyView2.imageCount = replyView2.imageUris.size() > 1 ? 1 : replyView2.imageUris.size();

        for (int i = 0; i < replyView2.imageCount; i++) {
            replyView2.imageContainers[i].setVisibility(View.VISIBLE);
            ImageLoader.display(14,
                    ((Uri) replyView2.imageUris.get(i)).toString(), replyView2.imageViews[i]
            );
        }

        if (replyView2.imageCount == 1)
            replyView2.addImageButton.setVisibility(View.GONE);

        // 隐藏多余的图片位
        for (int i = replyView2.imageCount; i < 1; i++) {
            replyView2.imageViews[i].setImageBitmap(null);
            replyView2.imageContainers[i].setVisibility(View.GONE);
        }

        replyView2.updateImageCountText();
    }

}
