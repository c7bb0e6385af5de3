/*
 * Dialog button listener that starts guest account binding on MpayApi, whichever button fired.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class BindGuestClickListener implements DialogInterface.OnClickListener {
    final MpayApi owner;

    BindGuestClickListener(MpayApi api) { owner = api; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.bindGuestUser();
    }
}
