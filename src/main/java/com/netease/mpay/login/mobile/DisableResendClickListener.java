/*
 * Click handler that calls MobileLoginFragment.requestCaptcha with false, unlike the SMS tab
 * listener, which passes true.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class DisableResendClickListener extends ClickHelper.SafeClickListener {
    final MobileLoginFragment owner;

    DisableResendClickListener(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.requestCaptcha(false);
    }
}
