/*
 * Shows the overlay, then schedules its own dismissal on the service's handler after the service's
 * displayDuration.
 */
package com.netease.mpay.widget;

class ShowOverlayRunnable implements Runnable {

    final AlerterWindowService service;
    final String tag;
    final String title;
    final String message;
    final String extra;

    ShowOverlayRunnable(AlerterWindowService service, String tag, String title, String message, String extra) {
        this.service = service;
        this.tag = tag;
        this.title = title;
        this.message = message;
        this.extra = extra;
    }

    @Override
    public void run() {
        // The arguments are positional: tag, title, message and extra fill show's title, gravity,
        // featureX and featureY in that order. service.alertData is read at run time.
        OverlayWindow.show(this.service.getApplicationContext(), this.tag, this.title, this.message, this.extra
                , this.service.alertData);
        this.service.handler.postDelayed(new DismissOverlayRunnable(this)
                , this.service.displayDuration);
    }
}
