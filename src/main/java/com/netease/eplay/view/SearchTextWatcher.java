/*
 * Keeps the search view's button, clear icon and hasText flag in step with whether the field holds
 * any text, acting only when it switches between empty and non-empty.
 */
package com.netease.eplay.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final MySearchView searchView;
    /**
     * Running length built from change deltas starting at 0, so it counts from the moment the
     * watcher is attached.
     */
    private int textLength;
    private boolean lastHasText;
    private boolean hasText;

    SearchTextWatcher(MySearchView searchView) {
        this.searchView = searchView;
        this.textLength = 0;
        this.lastHasText = false;
        this.hasText = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change adds inserted minus removed characters, e.g. typing "ab" gives 1 then 2, and
        // deleting both gives 1 then 0.
        textLength += count - before;
        if (textLength > 0) {
            hasText = true;
        } else {
            hasText = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the first character typed and the last one deleted flip the views; other edits
        // leave them alone.
        if (lastHasText != hasText) {
            lastHasText = hasText;

            if (hasText) {
                searchView.searchButton.setVisibility(View.VISIBLE);
                searchView.searchEdit.setCompoundDrawables(
                        searchView.leftIconDrawable, null,
                        searchView.clearIconDrawable, null);
                // Read by SearchTouchListener to decide whether a tap on the clear icon empties
                // the field.
                searchView.hasText = true;
            } else {
                searchView.searchButton.setVisibility(View.GONE);
                searchView.searchEdit.setCompoundDrawables(
                        searchView.leftIconDrawable, null, null, null);
                searchView.hasText = false;
            }
        }
    }
}
