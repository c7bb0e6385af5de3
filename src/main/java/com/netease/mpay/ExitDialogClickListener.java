/*
 * Dialog click handler that, whichever button is pressed, calls finishWithStateCode(2) on the
 * toaster of the PayInfoTask's owner.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final AlipayActivity.PayInfoTask owner;

    ExitDialogClickListener(AlipayActivity.PayInfoTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.toaster.finishWithStateCode(2);
    }
}
