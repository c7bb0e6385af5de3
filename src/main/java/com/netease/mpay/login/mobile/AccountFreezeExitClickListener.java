/*
 * Click handler for the freeze screen's exit control: a click cancels the whole login flow through
 * the fragment's callback.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class AccountFreezeExitClickListener extends ClickHelper.SafeClickListener {
    final AccountFreezeFragment owner;

    AccountFreezeExitClickListener(AccountFreezeFragment fragment) {
        owner = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.callback.onCancel();
    }
}
