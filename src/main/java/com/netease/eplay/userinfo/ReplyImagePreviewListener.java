/*
 * Click handler that opens an ImagePreviewDialog over all pictures of one reply, always starting
 * at the first, using the app context and the preview dialog style; the reply is fixed when the
 * listener is built.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.content.ReplyContent;
import com.netease.eplay.ui.ImagePreviewDialog;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.StyleIds;

class ReplyImagePreviewListener implements View.OnClickListener {
    final PostContentAdapter owner;
    private final ReplyContent reply;

    ReplyImagePreviewListener(PostContentAdapter owner, ReplyContent reply) {
        this.owner = owner;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        new ImagePreviewDialog(AppResources.getContext(), StyleIds.dialog_image_preview, reply.pics, 0)
                .show();
    }
}
