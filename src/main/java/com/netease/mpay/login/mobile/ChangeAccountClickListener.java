/*
 * Handles the SMS screen's change-account button. A verifyMode of -1 reports CHANGE_ACCOUNT; any
 * other mode reports CHANGE_ACCOUNT_IN_SESSION. Both go through the fragment's callback.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.LoginFlowListener;
import com.netease.mpay.widget.ClickHelper;

class ChangeAccountClickListener extends ClickHelper.SafeClickListener {
    final SmsVerifyFragment owner;

    ChangeAccountClickListener(SmsVerifyFragment fragment) {
        owner = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.callback.onAccountAction(
                -1 == owner.verifyMode ? LoginFlowListener.LoginAction.CHANGE_ACCOUNT
                                       : LoginFlowListener.LoginAction.CHANGE_ACCOUNT_IN_SESSION);
    }
}
