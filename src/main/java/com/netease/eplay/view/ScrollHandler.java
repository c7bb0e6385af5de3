/*
 * Animates the content's horizontal offset back to 0 by scrollStep every 5 ms while needsSnap is
 * set, stopping once startScrollX reaches 0.
 */
package com.netease.eplay.view;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    final CustomHorizontalScrollView scrollView;

    ScrollHandler(CustomHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (scrollView.startScrollX != 0) {
            if (scrollView.needsSnap) {
                scrollView.startScrollX -= scrollView.scrollStep;
                // Clamps an overshoot past 0, e.g. start 23 with step 10 goes 13, 3, then -7
                // becomes 0 and the next message stops.
                if (scrollView.scrollStep < 0
                        && scrollView.startScrollX > 0 || scrollView.scrollStep > 0
                        && scrollView.startScrollX < 0) {
                    scrollView.startScrollX = 0;
                }
                scrollView.content.scrollTo(scrollView.startScrollX, 0);
                sendEmptyMessageDelayed(0, 5);
            }
        }
    }
}
