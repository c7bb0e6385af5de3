/*
 * When the resend countdown finishes, this returns the SMS fragment's get-code control to its
 * clickable retry state.
 */
package com.netease.mpay.login.mobile;

import com.netease.mpay.widget.ClickHelper;

class CaptchaCountdownListener implements ClickHelper.CountdownTimer.OnFinishedListener {
    final SmsVerifyFragment owner;

    CaptchaCountdownListener(SmsVerifyFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onFinished() {
        owner.resetCaptchaButton();
    }
}
