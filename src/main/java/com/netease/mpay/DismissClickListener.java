/*
 * Dialog button listener whose click handler is empty, so the button triggers no extra code.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MpayApi owner;

    DismissClickListener(MpayApi api) { owner = api; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
