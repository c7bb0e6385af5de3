/*
 * Handles the SMS screen's security-center control. A verifyMode of -1 reports SECURITY_CENTER;
 * any other mode reports SECURITY_CENTER_IN_SESSION. Both go through the fragment's callback.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.LoginFlowListener;
import com.netease.mpay.widget.ClickHelper;

class SecurityCenterClickListener extends ClickHelper.SafeClickListener {
    final SmsVerifyFragment owner;

    SecurityCenterClickListener(SmsVerifyFragment fragment) {
        owner = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.callback.onAccountAction(
                -1 == owner.verifyMode ? LoginFlowListener.LoginAction.SECURITY_CENTER
                                       : LoginFlowListener.LoginAction.SECURITY_CENTER_IN_SESSION);
    }
}
