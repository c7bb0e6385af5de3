/*
 * Retry-button handler for SetSecurityTask's failure dialog. An AsyncTask runs only once, so it
 * builds a fresh task from the failed task's activity, config, user, type, callback, mode and
 * request code.
 */
package com.netease.mpay.login.security;

import android.content.DialogInterface;

class RetrySetSecurityListener implements DialogInterface.OnClickListener {
    final SetSecurityTask outer;
    RetrySetSecurityListener(SetSecurityTask outer0){
        this.outer=outer0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new SetSecurityTask(outer.activity, outer.config, outer.userName, outer.userType, outer.callback).
                setMode(outer.mode).
                setRequestCode(outer.requestCode).
                execute();
    }
}
