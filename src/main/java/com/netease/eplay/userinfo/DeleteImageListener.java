/*
 * Removes one chosen image from a ReplyView2 when the delete button of that slot is tapped. Later
 * URIs shift down a slot and are reloaded, and the slot that becomes empty is cleared and hidden.
 * For example, with one image at index 0, the add button is shown again, the list drops to size 0,
 * the reload loop is skipped, and slot 0 is cleared. The count hint is then refreshed.
 */
package com.netease.eplay.userinfo;

import android.net.Uri;
import android.view.View;

import com.netease.eplay.imageloader.ImageLoader;

class DeleteImageListener implements View.OnClickListener {

    final ReplyView2 replyView2;
    /**
     * Fixed when the listener is bound to its delete button, so it always names the same slot
     * position.
     */
    int imageIndex;

    DeleteImageListener(ReplyView2 replyView2, int index) {
        this.replyView2 = replyView2;
        imageIndex = index;
    }

    @Override
    public void onClick(View v) {
        // Only a full list hid the add button, so re-show it when the list was full.
        if(replyView2.imageUris.size() == replyView2.imageViews.length) {
            replyView2.addImageButton.setVisibility(View.VISIBLE);
        }
        replyView2.imageUris.remove(imageIndex);
        replyView2.imageCount--;

        // Each slot from the removed index onward is redrawn with the URI that now sits at that
        // index.
        for(int i = imageIndex; i < replyView2.imageUris.size(); i++) {
            ImageLoader.display(14,
                    ((Uri)replyView2.imageUris.get(i)).toString(), replyView2.imageViews[i]
            );
        }

        // After the removal the list size is the index of the first slot that no longer has an
        // image.
        replyView2.imageViews[replyView2.imageUris.size()].setImageBitmap(null);
        replyView2.imageContainers[replyView2.imageUris.size()].setVisibility(View.GONE);

        replyView2.updateImageCountText();
    }
}
