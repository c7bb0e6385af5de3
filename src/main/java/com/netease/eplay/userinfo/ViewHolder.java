/*
 * Caches one news row's text views, image containers and image view arrays, so NewsAdapter.getView
 * can rebind a recycled row without looking up its child views again.
 */
package com.netease.eplay.userinfo;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.view.SquareImageView;

class ViewHolder {
    final NewsAdapter adapter;
    TextView postName;
    TextView postContent;
    TextView replyName;
    TextView replyContent;
    LinearLayout postImages;
    LinearLayout replyImages;
    /**
     * Sized to MAX_POST_IMAGES and MAX_REPLY_IMAGES by getView, which indexes both arrays
     * directly.
     */
    SquareImageView[] postImageViews;
    SquareImageView[] replyImageViews;

    ViewHolder( NewsAdapter adapter)
    {
        this.adapter = adapter;
    }
}
