/*
 * Click handler for the privacy link in MobileCaptchaFragment's rule text; it reports the
 * PRIVACY_RULE action to the fragment's listener.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.LoginFlowListener;

class RulePrivacyClickListener implements View.OnClickListener {
    final MobileCaptchaFragment owner;

    RulePrivacyClickListener(MobileCaptchaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onRuleClicked(LoginFlowListener.LoginAction.PRIVACY_RULE);
    }
}
