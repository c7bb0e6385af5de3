/*
 * Click handler for a post image in a news row. It holds the notice and the tapped picture's
 * index, and on click opens an ImagePreviewDialog over the notice's toPics list, passing that
 * index.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.content.MessageNotice;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.StyleIds;
import com.netease.eplay.ui.ImagePreviewDialog;

class PostImageClickListener implements View.OnClickListener
{
    /**
     * Captured when the row is bound, so the preview uses the notice shown at that moment.
     */
    private final MessageNotice item;
    private final int  index;
    final NewsAdapter adapter;
    PostImageClickListener( NewsAdapter adapter, MessageNotice item, int index)
    {
        this.adapter = adapter;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View view)
    {
        new ImagePreviewDialog(AppResources.getContext(), StyleIds.dialog_image_preview, item.toPics, index).show();

    }
}
