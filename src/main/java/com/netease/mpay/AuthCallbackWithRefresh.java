package com.netease.mpay;

import com.netease.mpay.login.security.SetPasswordFragment;

/**
 * Same as AuthCallbackAdapter except that success refreshes the presenter rather than advancing to
 * the next step.
 */
class AuthCallbackWithRefresh implements SetPasswordFragment.SetPasswordCallback {
    final SetSecurityPresenter owner;

    AuthCallbackWithRefresh(SetSecurityPresenter presenter) { owner = presenter; }

    @Override
    public void onBack() { owner.goBack(); }

    @Override
    public void onSecurityCheckRequired(String requireCheckMsg) {
        SetSecurityPresenter.showSecurityCheck(owner,requireCheckMsg);
    }

    @Override
    public void onSsnVerifyRequired(String mobile, int emailStatus, String email) {
        // Stored on the owner first because showNextStep reads owner.email, not the parameter.
        owner.emailStatus = emailStatus;
        owner.email = email;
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
        // Set before refresh so the refreshed view reflects the new password state.
        owner.state.passwordSet = true;
        owner.refresh();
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
