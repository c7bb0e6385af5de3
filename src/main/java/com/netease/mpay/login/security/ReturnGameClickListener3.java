/*
 * Completes the flow from the return-to-game button on the login-success screen. It passes the
 * account name, device id, uid, session token, nickname and avatar URL to
 * callback.onLoginComplete, exactly as CancelLoginClickListener3 does.
 */
package com.netease.mpay.login.security;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class ReturnGameClickListener3 extends ClickHelper.SafeClickListener {

    final LoginSuccessFragment fragment;

    ReturnGameClickListener3(LoginSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        fragment.callback.onLoginComplete(fragment.accountInfo.accountName, fragment.sessionInfo.deviceId,
                fragment.accountInfo.uid, fragment.accountInfo.sessionToken,
                fragment.accountInfo.nickname, fragment.accountInfo.avatarUrl);
    }
}
