/*
 * Runs in the background and reads an alert's text, colors, display duration and an optional data
 * object from the intent extras. It then hands the alert to runnables posted on a Handler. If an
 * overlay alert is already showing, the new alert is retried after 100 ms instead of being posted
 * at once.
 */
package com.netease.mpay.widget;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class AlerterWindowService extends IntentService {
    /**
     * Display time in milliseconds, taken from extra "4" or defaulting to 2000.
     */
    int displayDuration;
    Handler handler = new Handler();
    /**
     * Looked up in AlerterNotifier.sCallbackSerializer by the id in extra "5"; null when that
     * extra is absent.
     */
    AlertData alertData;

    public AlerterWindowService() {
        super("AlerterWindowService");
    }

    final void showAlert(String text, final String subtext, final String textColor, final String backgroundColor) {
        if (OverlayWindow.isShowing()) {
            // wait for the first alert disappear
            handler.postDelayed(new ShowAlerterRunnable(this, text, subtext, textColor, backgroundColor), 100);
        } else {
            handler.post(new ShowOverlayRunnable(this, text, subtext, textColor, backgroundColor));
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extra = intent.getExtras();

        String text = extra.getString("0");
        final String subtext = extra.getString("1");
        final String textColor = extra.getString("2");
        String backgroundColor = extra.getString("3");
        String duration = extra.getString("4");
        if (duration != null) {
            // A duration string that is not a number throws NumberFormatException here.
            this.displayDuration = Integer.valueOf(duration);
        } else {
            this.displayDuration = 2000;
        }
        // When the long extra is missing, the -1 default comes back, which leaves alertData null.
        long data = intent.getLongExtra("5", -1);
        if (data != -1) {
            this.alertData = (AlertData) AlerterNotifier.sCallbackSerializer.get(data);
        } else {
            this.alertData = null;
        }

        showAlert(text, subtext, textColor, backgroundColor);
    }
}
