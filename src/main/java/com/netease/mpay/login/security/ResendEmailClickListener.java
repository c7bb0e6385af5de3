package com.netease.mpay.login.security;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

/**
 * The resend row only calls the listener's onBack, which returns to the e-mail step.
 */
class ResendEmailClickListener extends ClickHelper.SafeClickListener{
    final VerifyEmailFragment outer;

    ResendEmailClickListener(VerifyEmailFragment outer0){
        this.outer=outer0;
    }

    @Override
    protected void onSafeClick(View v) {
        outer.listener.onBack();
    }
}
