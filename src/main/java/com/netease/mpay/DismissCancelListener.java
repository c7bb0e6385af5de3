/*
 * Dismisses the dialog it was given, then reports result code 2 to the delegate's callback.
 */
package com.netease.mpay;

import android.app.Dialog;
import android.view.View;

class DismissCancelListener implements View.OnClickListener {

    final McardDelegate owner;
    final Dialog dialog;

    DismissCancelListener(McardDelegate cd, Dialog d) {
        owner = cd;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.callback.onResult(2);
    }

}
