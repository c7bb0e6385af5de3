/*
 * Click handler for the single landscape image of a post row: it opens an ImagePreviewDialog over
 * all of the post's pictures, always starting at the first one, with the app context and preview
 * dialog style.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.ui.ImagePreviewDialog;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.StyleIds;

class PostImagePreviewListener implements View.OnClickListener {
    final PostListAdapter owner;
    private final PostContent post;

    PostImagePreviewListener(PostListAdapter owner, PostContent post) {
        this.owner = owner;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        new ImagePreviewDialog(AppResources.getContext(), StyleIds.dialog_image_preview, post.pics, 0)
                .show();
    }
}
