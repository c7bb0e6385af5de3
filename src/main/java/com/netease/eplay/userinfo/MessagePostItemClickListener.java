/*
 * Opens the post page for a tapped row of MessagePage's list, passing the post's getIdHighPart
 * value and false; positions with a null item are ignored.
 */
package com.netease.eplay.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.ui.PageRouter;

class MessagePostItemClickListener implements AdapterView.OnItemClickListener {

	final MessagePage owner;

	MessagePostItemClickListener(MessagePage page) {
		this.owner = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PostContent post = (PostContent) parent.getItemAtPosition(position);
		if (post != null) {
			PageRouter.openPostPage(post.getIdHighPart(), false);
		}
	}
}
