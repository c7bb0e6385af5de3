/*
 * Carries four strings to AlerterWindowService.showAlert so the call can run later on whichever
 * thread the runnable is posted to.
 */
package com.netease.mpay.widget;

class ShowAlerterRunnable implements Runnable {

    final AlerterWindowService service;
    final String tag;
    final String title;
    final String message;
    final String extra;

    ShowAlerterRunnable(AlerterWindowService service, String tag, String title, String message, String extra) {
        this.service = service;
        this.tag = tag;
        this.title = title;
        this.message = message;
        this.extra = extra;
    }

    @Override
    public void run() {
        this.service.showAlert(this.tag, this.title, this.message, this.extra);
    }
}
