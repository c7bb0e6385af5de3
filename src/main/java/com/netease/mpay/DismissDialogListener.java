/*
 * Button handler that only dismisses its dialog; the click does not use the stored delegate.
 */
package com.netease.mpay;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final McardDelegate owner;
    final Dialog dialog;

    DismissDialogListener(McardDelegate cd, Dialog d) {
        owner = cd;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
