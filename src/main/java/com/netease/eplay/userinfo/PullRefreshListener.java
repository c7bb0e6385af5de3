/*
 * Pull-to-refresh callback for PostListView: it resets the page index to 0 and requests the first
 * page, so the response replaces rather than extends the post lists.
 */
package com.netease.eplay.userinfo;

import com.netease.eplay.request.TypeIndexMessage;
import com.netease.eplay.view.OnRefreshListener;

class PullRefreshListener implements OnRefreshListener {
    final PostListView owner;

    PullRefreshListener(PostListView owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.pageIndex = 0;

        TypeIndexMessage indexRequest = new TypeIndexMessage(owner.forumId, owner.pageIndex);
        owner.subscribe(indexRequest);
    }
}//end --> class PullRefreshListener
