package com.netease.mpay;

import android.os.SystemClock;

import com.netease.mpay.widget.Clocks;

/**
 * Keeps the bind page's username dropdown closed for a while after the field was filled, the same
 * way PopupDismissTask does for the account login page.
 */
class TimeoutTask extends Clocks.PeriodicTask {
    /**
     * Watches the username dropdown, closes it on every tick, and stops once it has been seen open
     * and then closed, or once the time runs out.
     */
    final BindLoginDelegate page;
    final long startTime;
    final long timeoutMillis;
    private boolean dismissed = false;
    private boolean wasShowing = false;

    TimeoutTask(BindLoginDelegate page, long startTime, long timeoutMillis) {
        this.page = page;
        this.startTime = startTime;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Polls quickly at first (1 under 25 ms since start, 3 under 100 ms) and then settles at 6, so
     * a dropdown that opens right after the fill is caught at once.
     */
    @Override
    protected long getDelay() {
        if (SystemClock.elapsedRealtime() - startTime < 25) {
            return 1;
        } else if (SystemClock.elapsedRealtime() - startTime < 100) {
            return 3;
        } else {
            return 6;
        }
    }

    @Override
    protected boolean isFinished() {
        // startTime must come from SystemClock.elapsedRealtime(), or this difference means
        // nothing.
        return SystemClock.elapsedRealtime() - startTime > timeoutMillis || dismissed;
    }

    @Override
    protected void runOnce() {
        // A dropdown that was never seen open does not end the task; only one that opened and then
        // closed does.
        if (page.usernameInput.isPopupShowing()) {
            wasShowing = true;
        } else if (wasShowing) {
            dismissed = true;
        }
        // Runs on every tick, whether or not the popup is showing.
        page.usernameInput.dismissDropDown();
    }
}
