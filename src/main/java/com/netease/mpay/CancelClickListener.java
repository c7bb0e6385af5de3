/*
 * Dialog button listener with an empty click handler, so the button runs no code of its own.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final MpayApi owner;

    CancelClickListener(MpayApi api) { owner = api; }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
