/*
 * Clears the search field when a finger lifts over the strip at its right edge that holds the
 * clear icon, while the field has text.
 */
package com.netease.eplay.view;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
    final MySearchView searchView;

    SearchTouchListener(MySearchView searchView) {
        this.searchView = searchView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                boolean isInnerWidth;
                Rect rect = new Rect();
                searchView.searchEdit.getGlobalVisibleRect(rect);
                // The strip is the right compound padding measured back from the visible width,
                // e.g. width 600 and padding 60 clear on x above 540.
                int padding = searchView.searchEdit.getCompoundPaddingRight();

                // a touch over the right compound drawable clears the text
                isInnerWidth = x > rect.right - rect.left - padding;

                if (isInnerWidth && searchView.hasText) {
                    searchView.searchEdit.setText("");
                }
                break;
        }
        // Returns false so the touch still reaches the field's normal handling, such as cursor
        // placement and focus.
        return false;
    }
}
