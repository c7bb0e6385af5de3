package com.netease.mpay;

import com.netease.mpay.login.security.SetPasswordFragment;

/**
 * Forwards set-password events to the presenter; after success it moves on to the next security
 * step instead of refreshing.
 */
class AuthCallbackAdapter implements SetPasswordFragment.SetPasswordCallback {
    final SetSecurityPresenter owner;

    AuthCallbackAdapter(SetSecurityPresenter presenter) { owner = presenter; }

    @Override
    public void onBack() { owner.goBack(); }

    @Override
    public void onSecurityCheckRequired(String requireCheckMsg) {
        SetSecurityPresenter.showSecurityCheck(owner,requireCheckMsg);
    }

    @Override
    public void onSsnVerifyRequired(String ssnMobile, int emailStatus, String priEmail) {
        // Email state is stored before showNextStep so the next step reads the updated
        // owner.email.
        owner.emailStatus = emailStatus;
        owner.email = priEmail;
        SetSecurityPresenter.showNextStep(owner,owner.email,true);
    }

    @Override
    public void onClose() {
        owner.close();
    }

    @Override
    public void onMessage(String msg) {
        SetSecurityPresenter.showMessage(owner,msg);
    }

    @Override
    public void onSuccess() {
        // The flag is set before moving on so later steps see the password as already set.
        owner.state.passwordSet = true;
        SetSecurityPresenter.showNextStep(owner,owner.email,true);
    }

    @Override
    public void onFailure(String msg) {
        SetSecurityPresenter.showFailure(owner,msg);
    }

    @Override
    public void onRelogin() {
        owner.relogin();
    }
}
