package com.netease.mpay.login.security;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

/**
 * Passes the matched replacement to the listener's onVerifyEmail.
 */
class VerifyEmailClickListener extends ClickHelper.SafeClickListener{
    final VerifyEmailFragment outer;

    VerifyEmailClickListener(VerifyEmailFragment outer0){
        this.outer=outer0;
    }

    @Override
    protected void onSafeClick(View v) {
        outer.listener.onVerifyEmail(outer.pendingEmailFromPrefs);
    }

}
