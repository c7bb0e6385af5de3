/*
 * Click handler for the no-cancel alert shown when a guest order has no matching account but guest
 * accounts exist; it ends the pay flow with the success result.
 */
package com.netease.mpay.scancode;

import android.content.DialogInterface;

class NoGuestCloseListener implements DialogInterface.OnClickListener {

    final ScancodePayActivity activity;

    NoGuestCloseListener(ScancodePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishSuccess();
    }
}
