/*
 * Handler for the host's cancel control, installed by the SMS screen's onResume. A click runs the
 * fragment's exit logic with QUIT_LOGIN.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class QuitLoginClickListener extends ClickHelper.SafeClickListener {
    final SmsVerifyFragment owner;

    QuitLoginClickListener(SmsVerifyFragment fragment) {
        owner = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.handleExit(SmsVerifyFragment.ExitAction.QUIT_LOGIN);
    }
}
