/*
 * Sends a name search from CategoryPage's search box.
 */
package com.netease.eplay.userinfo;

import android.view.View;

import com.netease.eplay.cache.FriendManager;
import com.netease.eplay.request.NameMessage;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.view.MySearchView$OnSearchButtonClickListener;

class SearchButtonListener implements MySearchView$OnSearchButtonClickListener {
    final CategoryPage owner;

    SearchButtonListener(CategoryPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String name = this.owner.searchView.getSearchString();
        // An empty string is ignored without hiding the keyboard.
        if (name.length() > 0) {
            this.owner.hideKeyboard();
            // Searching for one's own name is refused with a toast and sends no request. Otherwise
            // the NameMessage goes out, and its name later labels a not-exist toast on failure.
            if (!FriendManager.isSelfName(name)) {
                NameMessage message = new NameMessage(name);
                this.owner.subscribe(message);
            } else {
                this.owner.showToastResource(StringIds.etoast_friends_forbid_add_self);
            }
        }
    }
}
