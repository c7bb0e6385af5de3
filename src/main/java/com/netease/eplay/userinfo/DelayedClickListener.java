/*
 * Wraps another click listener so it only acts while the owning StatusFrameLayout is in its failed
 * state: a click then shows the default loading view and schedules a ClickRunnable, built from
 * this wrapper, the wrapped listener and the clicked view, 500 ms later.
 */
package com.netease.eplay.userinfo;

import android.view.View;

class DelayedClickListener implements View.OnClickListener {
    final StatusFrameLayout owner;
    private final View.OnClickListener realListener;

    DelayedClickListener(StatusFrameLayout owner, View.OnClickListener listener) {
        this.owner = owner;
        this.realListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks outside the failed state are ignored entirely.
        if (owner.failed) {
            owner.showLoadingDefault();
            owner.postDelayed(new ClickRunnable(this, realListener, v), 500);
        }
    }
}//end --> class DelayedClickListener
