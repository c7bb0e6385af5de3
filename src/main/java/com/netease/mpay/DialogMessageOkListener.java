/*
 * Button listener for DialogMessageCallback's error alert. Tapping it reports onDialogFinish to
 * MpayApi's callback, which completes the error path.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class DialogMessageOkListener implements DialogInterface.OnClickListener {
    final DialogMessageCallback parent;

    DialogMessageOkListener(DialogMessageCallback callback) { parent = callback; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.owner.callback.onDialogFinish();
    }
}
