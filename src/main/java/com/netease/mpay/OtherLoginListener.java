/*
 * Click listener for the choice dialog's other-login button, holding the LoginFlow that showed the
 * dialog.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class OtherLoginListener implements DialogInterface.OnClickListener {
    final LoginFlow owner;

    OtherLoginListener(LoginFlow flow) {
        this.owner = flow;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
    }
}
