/*
 * Abort-button handler for SetSecurityTask's failure dialog; it does nothing, so no retry task is
 * started.
 */
package com.netease.mpay.login.security;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {
    final SetSecurityTask outer;
    IgnoreClickListener(SetSecurityTask outer0){
        this.outer=outer0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
