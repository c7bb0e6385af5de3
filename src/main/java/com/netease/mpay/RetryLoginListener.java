/*
 * Click listener for the choice dialog's guest fast-login button; it starts the owning LoginFlow's
 * login task.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class RetryLoginListener implements DialogInterface.OnClickListener {
    final LoginFlow owner;

    RetryLoginListener(LoginFlow flow) {
        this.owner = flow;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        this.owner.loginTask.execute(new Integer[0]);
    }
}
