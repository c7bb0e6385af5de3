/*
 * Click handler that calls MobileLoginFragment.switchLoginMode with false; the SMS tab listener
 * passes true and also requests a code.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class ResetClickListener extends ClickHelper.SafeClickListener {
    final MobileLoginFragment owner;

    ResetClickListener(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.switchLoginMode(false);
    }
}
