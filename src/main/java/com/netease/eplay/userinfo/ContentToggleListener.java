/*
 * Click handler built from a Content item: it keeps the item's uid and, on each click, opens the
 * settings page when that uid is the current user's own, or else opens the article page for that
 * uid.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.content.Content;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.ui.PageRouter;

class ContentToggleListener implements View.OnClickListener {
    final PostDetailView owner;
    int authorUid;

    ContentToggleListener(PostDetailView owner, Content content) {
        this.owner = owner;
        this.authorUid = content.uid;
    }

    @Override
    public void onClick(View v) {
        if (FriendManager.isSelfId(authorUid)) {
            PageRouter.openSettingsPage(false);
        } else {
            PageRouter.openArticlePage(authorUid);
        }
    }
}
