/*
 * Handles a tap on a notice in MyNewsView: removes the notice from the list, refreshes the adapter
 * and FriendManager's count, then opens the post it points to.
 */
package com.netease.eplay.userinfo;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.Content;
import com.netease.eplay.content.MessageNotice;
import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.ui.PageRouter;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final MyNewsView view;

    NewsItemClickListener(MyNewsView myNewsView) {
        view = myNewsView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view1, int position, long id) {
        MessageNotice newsItem = (MessageNotice) parent.getItemAtPosition(position);
        // A null item does nothing.
        if (newsItem != null) {
            view.newsList.remove(newsItem);
            view.adapter.notifyDataSetChanged();

            FriendManager.setDynamicCount(view.newsList.size());

            // When the last notice is removed, the presenter is told through refreshNewsIndicator.
            if ((view.newsList.size() == 0)) {
                view.presenter.refreshNewsIndicator();
            }

            // Navigation happens only after the list and the count have been updated.
            PageRouter.openPostPage(Content.getIdHigh(newsItem.toId), false);
        }
    }
}
