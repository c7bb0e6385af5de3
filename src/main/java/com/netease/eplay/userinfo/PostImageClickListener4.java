/*
 * Opens an image preview dialog over a post's pictures, starting at the tapped index.
 * PostListAdapter2 creates one of these per visible portrait thumbnail, passing that thumbnail's
 * index from 0 to 2, and the adapter field is only held.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.StyleIds;
import com.netease.eplay.ui.ImagePreviewDialog;

class PostImageClickListener4 implements View.OnClickListener {
	final PostListAdapter2 adapter;

	private final PostContent post;
	private final int position;

	PostImageClickListener4(PostListAdapter2 adapter, PostContent post, int position) {
		this.adapter = adapter;
		this.post = post;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ImagePreviewDialog dialog = new ImagePreviewDialog(AppResources.getContext(),
				StyleIds.dialog_image_preview, post.pics, position);

		dialog.show();
	}
}
