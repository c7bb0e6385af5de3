/*
 * Removes the overlay through the service's application context; it does nothing if no overlay is
 * showing.
 */
package com.netease.mpay.widget;

/**
 * ShowOverlayRunnable schedules this after displayDuration.
 */
class DismissOverlayRunnable implements Runnable {

    final ShowOverlayRunnable parent;

    DismissOverlayRunnable(ShowOverlayRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        OverlayWindow.dismiss(this.parent.service.getApplicationContext());
    }
}
