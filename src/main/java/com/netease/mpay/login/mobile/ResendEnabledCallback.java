/*
 * Runs when MobileLoginFragment's countdown finishes and calls resetCaptchaButton with true, the
 * same call the SMS callback makes after a failed request.
 */
package com.netease.mpay.login.mobile;

import com.netease.mpay.widget.ClickHelper;

class ResendEnabledCallback implements ClickHelper.CountdownTimer.OnFinishedListener {
    final MobileLoginFragment owner;

    ResendEnabledCallback(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        owner.resetCaptchaButton(true);
    }
}
