/*
 * Opens an image preview dialog over all of a post's pictures, starting at the first.
 * PostListAdapter2 sets it on the single picture of a landscape post row, and the adapter field is
 * only held.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.StyleIds;
import com.netease.eplay.ui.ImagePreviewDialog;

class PostPreviewClickListener implements View.OnClickListener {
	final PostListAdapter2 adapter;

	private final PostContent post;

	PostPreviewClickListener(PostListAdapter2 adapter, PostContent post) {
		this.adapter = adapter;
		this.post = post;
	}

	@Override
	public void onClick(View v) {
		ImagePreviewDialog dialog = new ImagePreviewDialog(AppResources.getContext(),
				StyleIds.dialog_image_preview, post.pics, 0);

		dialog.show();
	}
}
