/*
 * Adds the host's loading view only if the host is still loading at the time this runs, so a run
 * after loading has ended adds nothing.
 */
package com.netease.eplay.userinfo;

import com.netease.eplay.core.EplayLog;

class LoadingViewRunnable implements Runnable {
    final StatusFrameLayout host;

    LoadingViewRunnable(StatusFrameLayout statusFrameLayout) {
        host = statusFrameLayout;
    }

    @Override
    public void run() {
        if (host.loading) {
            EplayLog.info(4, "Add loading view");
            host.addView(host.loadingView);
        }
    }
}
