/*
 * Forwards search button clicks to the search view's searchButtonListener, ignoring them when none
 * is set.
 */
package com.netease.eplay.view;

import android.view.View;

class SearchButtonClickAdapter implements View.OnClickListener {
    final MySearchView searchView;

    SearchButtonClickAdapter(MySearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        if (searchView.searchButtonListener != null) {
            searchView.searchButtonListener.onClick(v);
        }
    }
}
