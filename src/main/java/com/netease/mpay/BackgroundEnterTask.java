/*
 * Runnable that runs monitor.checkBackground(true) with no further handling of its result.
 */
package com.netease.mpay;

class BackgroundEnterTask implements Runnable {
    final ForegroundMonitor monitor;

    BackgroundEnterTask(ForegroundMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        monitor.checkBackground(true);
    }
}
