/*
 * Click handler for the service link in MobileCaptchaFragment's rule text; it reports the
 * SERVICE_RULE action to the fragment's listener.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.LoginFlowListener;

class RuleServiceClickListener implements View.OnClickListener {
    final MobileCaptchaFragment owner;

    RuleServiceClickListener(MobileCaptchaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onRuleClicked(LoginFlowListener.LoginAction.SERVICE_RULE);
    }
}
