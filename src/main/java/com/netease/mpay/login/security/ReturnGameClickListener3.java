package com.netease.mpay.login.security;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

/**
 * Finishes the login flow with the stored account's credentials.
 */
class ReturnGameClickListener3 extends ClickHelper.SafeClickListener {

    final LoginSuccessFragment fragment;

    ReturnGameClickListener3(LoginSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        fragment.callback.onLoginComplete(fragment.accountInfo.username, fragment.sessionInfo.gameId,
                fragment.accountInfo.accountSsn, fragment.accountInfo.accountToken,
                fragment.accountInfo.tokenExpires, fragment.accountInfo.accountSessionId);
    }
}
