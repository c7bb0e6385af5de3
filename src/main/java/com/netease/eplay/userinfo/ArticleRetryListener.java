/*
 * Retry action for ArticlePage's failed profile load: each click subscribes a fresh CheckUidReply
 * for the page's checkUid.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.request.CheckUidReply;

class ArticleRetryListener implements View.OnClickListener {

	final ArticlePage page;

	ArticleRetryListener(ArticlePage p) {
		page = p;
	}

	@Override
	public void onClick(View v) {
		CheckUidReply msg = new CheckUidReply(page.checkUid);
		page.subscribe(msg);
	}
}
