/*
 * Posted as the monitor's delayed check; runs checkBackground(false) and calls onEnterForeground
 * only when that returns true.
 */
package com.netease.mpay;

class BackgroundCheckTask implements Runnable {
    final ForegroundMonitor monitor;

    BackgroundCheckTask(ForegroundMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        if (monitor.checkBackground(false)) {
            monitor.onEnterForeground();
        }
    }
}
