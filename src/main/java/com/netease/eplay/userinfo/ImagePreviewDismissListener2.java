/*
 * Runs when the image picker dialog closes. It adopts the dialog's selection as the owner's
 * selectedImages and caps imageCount at three, then shows and loads a thumbnail in each counted
 * slot and blanks and hides the rest. It hides the add button once all three slots are full and
 * refreshes the count label. The list itself is kept whole, so it may hold more entries than the
 * slots shown.
 */
package com.netease.eplay.userinfo;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import com.netease.eplay.imageloader.ImageLoader;

class ImagePreviewDismissListener2 implements DialogInterface.OnDismissListener {
    final PostReplyView owner;

    ImagePreviewDismissListener2(PostReplyView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.owner.selectedImages = this.owner.imagePickerDialog.getSelectedImages();
        //Only three images are displayed.
        this.owner.imageCount = this.owner.selectedImages.size() > 3 ? 3 : this.owner.selectedImages.size();
        for (int i = 0; i < this.owner.imageCount; i++) {
            this.owner.imageContainers[i].setVisibility(View.VISIBLE);
            ImageLoader.display(14, ((Uri) this.owner.selectedImages.get(i)).toString(), this.owner.imageViews[i]);
        }

        if (this.owner.imageCount == 3) {
            this.owner.addImageButton.setVisibility(View.GONE);
        }

        for (int i = this.owner.imageCount; i < 3; i++) {
            this.owner.imageViews[i].setImageBitmap(null);
            this.owner.imageContainers[i].setVisibility(View.GONE);
        }

        this.owner.updateImageCountText();
    }
}
