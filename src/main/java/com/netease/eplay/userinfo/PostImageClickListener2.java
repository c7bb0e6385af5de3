/*
 * Opens an image preview dialog over all of the post's pictures, starting at the picture that was
 * tapped. The post and the index are captured when the row is bound, so each image view carries
 * its own listener.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.ui.ImagePreviewDialog;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.StyleIds;

class PostImageClickListener2 implements View.OnClickListener {

    private final PostContent post;
    private final int position;
    final PostContentAdapter adapter;

    PostImageClickListener2(PostContentAdapter adapter, PostContent post, int pos) {
        this.adapter = adapter;
        this.post = post;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        // post.pics is passed as it is, so the dialog works on the same picture list that the
        // adapter lays out.
        ImagePreviewDialog dialog = new ImagePreviewDialog(AppResources.getContext(), StyleIds.dialog_image_preview, post.pics, position);
        dialog.show();
    }
}
