/*
 * Cancel button of the re-login confirm dialog; declining ends the flow with the success result
 * (1), not the cancelled one.
 */
package com.netease.mpay.scancode;

import android.content.DialogInterface;

class ScancodePayCancelListener implements DialogInterface.OnClickListener {

    final ScancodePayActivity activity;

    ScancodePayCancelListener(ScancodePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishSuccess();
    }
}
