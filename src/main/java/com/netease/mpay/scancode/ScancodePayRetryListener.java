/*
 * OK button of the re-login confirm dialog; it starts the login for the scanned order's account
 * type, whose result later retries the payment.
 */
package com.netease.mpay.scancode;

import android.content.DialogInterface;

class ScancodePayRetryListener implements DialogInterface.OnClickListener {

    final ScancodePayActivity activity;

    ScancodePayRetryListener(ScancodePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dispatchPay(activity.payInfo);
    }
}
