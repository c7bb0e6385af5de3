/*
 * Dialog button listener that finishes the login web activity, reached through the callback's
 * loader, whichever button was pressed.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final LoginWebCallback host;

    FinishOnClickListener(LoginWebCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.host.activity.finish();
    }
}
