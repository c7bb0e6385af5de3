/*
 * Finishes the flow when the host's cancel control is clicked on the login-success screen. It
 * passes the account name, device id, uid, session token, nickname and avatar URL to
 * callback.onLoginComplete, as the return button and back press also do.
 */
package com.netease.mpay.login.security;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class CancelLoginClickListener3 extends ClickHelper.SafeClickListener {

    final LoginSuccessFragment fragment;

    CancelLoginClickListener3(LoginSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        fragment.callback.onLoginComplete(fragment.accountInfo.accountName, fragment.sessionInfo.deviceId,
                fragment.accountInfo.uid, fragment.accountInfo.sessionToken,
                fragment.accountInfo.nickname, fragment.accountInfo.avatarUrl);
    }
}
