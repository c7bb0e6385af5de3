/*
 * Click handler for a reply image in a news row. It keeps the notice and the picture's index from
 * bind time, and on click opens an ImagePreviewDialog over the notice's fromPics list, passing
 * that index.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.content.MessageNotice;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.StyleIds;
import com.netease.eplay.ui.ImagePreviewDialog;

class ReplyImageClickListener implements View.OnClickListener
{
    private final MessageNotice item;
    private final int  index;
    final NewsAdapter adapter;
    ReplyImageClickListener( NewsAdapter adapter, MessageNotice item, int index)
    {
        this.adapter = adapter;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View view)
    {
        // Uses fromPics, the same list the reply image was loaded from.
        new ImagePreviewDialog(AppResources.getContext(), StyleIds.dialog_image_preview, item.fromPics, index).show();
    }
}
