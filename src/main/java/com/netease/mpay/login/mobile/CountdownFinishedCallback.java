/*
 * Runs when the captcha countdown in MobileCaptchaFragment ends; it hides the countdown and brings
 * back the resend button through showResendButton.
 */
package com.netease.mpay.login.mobile;

import com.netease.mpay.widget.ClickHelper;

class CountdownFinishedCallback implements ClickHelper.CountdownTimer.OnFinishedListener {
    final MobileCaptchaFragment owner;

    CountdownFinishedCallback(MobileCaptchaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        owner.showResendButton();
    }
}
