/*
 * Keeps dismissing the account input's drop-down after the given start time. It stops when the
 * timeout has passed or once the drop-down has been seen showing and then found hidden.
 */
package com.netease.mpay;

import android.os.SystemClock;

import com.netease.mpay.widget.Clocks;

class PopupDismissTask extends Clocks.PeriodicTask {
    final UrsLoginDelegate page;
    final long startTime;
    final long timeoutMillis;
    private boolean dismissed = false;
    private boolean wasShowing = false;

    PopupDismissTask(UrsLoginDelegate page, long startTime, long timeoutMillis) {
        this.page = page;
        this.startTime = startTime;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    protected long getDelay() {
        // Polls more often right after start: delay 1 while under 25 ms have elapsed, 3 while
        // under 100 ms, then 6.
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
        // Elapsed time comes from elapsedRealtime, so startTime must be taken from that same
        // clock.
        return SystemClock.elapsedRealtime() - startTime > timeoutMillis || dismissed;
    }

    @Override
    protected void runOnce() {
        // A drop-down never seen showing does not end the task early, so it runs until the
        // timeout.
        if (page.ursInput.isPopupShowing()) {
            wasShowing = true;
        } else if (wasShowing) {
            dismissed = true;
        }
        page.ursInput.dismissDropDown();
    }
}
