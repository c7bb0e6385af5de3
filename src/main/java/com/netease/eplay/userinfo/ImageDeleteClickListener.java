/*
 * Handles a tap on the delete button of one of the owner's three image slots, each listener bound
 * to a fixed slot index. It removes that entry from the owner's selectedImages, reloads each later
 * thumbnail one slot to the left, blanks and hides the freed last slot and refreshes the count
 * label.
 */
package com.netease.eplay.userinfo;

import android.net.Uri;
import android.view.View;

import com.netease.eplay.imageloader.ImageLoader;

class ImageDeleteClickListener implements View.OnClickListener {
    final PostReplyView owner;
    int index;

    ImageDeleteClickListener(PostReplyView owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.selectedImages.size() == 3) {
            this.owner.addImageButton.setVisibility(View.VISIBLE);
        }

        if (this.index < this.owner.selectedImages.size()) {
            this.owner.selectedImages.remove(this.index);
            this.owner.imageCount--;

            for (int i = this.index; i < this.owner.selectedImages.size(); i++) {
                ImageLoader.display(14, ((Uri) this.owner.selectedImages.get(i)).toString(), this.owner.imageViews[i]);
            }

            // After the removal, size() is the first free slot: deleting index 0 of three images
            // leaves size 2, so slot 2 is blanked and hidden.
            this.owner.imageViews[this.owner.selectedImages.size()].setImageBitmap(null);
            this.owner.imageContainers[this.owner.selectedImages.size()].setVisibility(View.GONE);

            this.owner.updateImageCountText();
        } else {
            // An index past the list end only blanks and hides this slot and every later one up to
            // the third.
            for (int i = this.index; i < 3; i++) {
                this.owner.imageViews[i].setImageBitmap(null);
                this.owner.imageContainers[i].setVisibility(View.GONE);
            }
        }

    }
}
