/*
 * Click handler that forwards a tap to MobileLoginFragment's callback as onCancel, with no other
 * checks or state changes.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class SecondaryClickAction extends ClickHelper.SafeClickListener {
    final MobileLoginFragment owner;

    SecondaryClickAction(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        this.owner.callback.onCancel();
    }
}
