/*
 * Click handler for one thumbnail in a post row: it opens an ImagePreviewDialog over all of the
 * post's pictures, starting at the clicked thumbnail's index, using the app context and the
 * preview dialog style.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.ui.ImagePreviewDialog;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.StyleIds;

class PostImageClickListener3 implements View.OnClickListener {
    final PostListAdapter owner;
    private final PostContent post;
    /**
     * Position of the thumbnail within post.pics, 0 to 2 as set by PostListAdapter.
     */
    private final int index;

    PostImageClickListener3(PostListAdapter owner, PostContent post, int index) {
        this.owner = owner;
        this.post = post;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        new ImagePreviewDialog(AppResources.getContext(), StyleIds.dialog_image_preview, post.pics, index)
                .show();
    }
}//end --> class PostImageClickListener3
