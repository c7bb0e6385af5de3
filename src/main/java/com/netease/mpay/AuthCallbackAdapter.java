/*
 * Routes each SetPasswordFragment callback to the SetSecurityPresenter that created it. Back,
 * cancel, relogin, failure and security-check events end or unwind the flow through presenter
 * methods. SSN verification and success both move on to the set-email screen.
 */
package com.netease.mpay;

import com.netease.mpay.login.security.SetPasswordFragment;

class AuthCallbackAdapter implements SetPasswordFragment.SetPasswordCallback {
    final SetSecurityPresenter owner;

    AuthCallbackAdapter(SetSecurityPresenter presenter) { owner = presenter; }

    @Override
    public void onBack() { owner.handleBack(); }

    @Override
    public void onSecurityCheckRequired(String requireCheckMsg) {
        owner.finishWithUrsSsn(requireCheckMsg);
    }

    @Override
    public void onSsnVerifyRequired(String ssnMobile, int emailStatus, String priEmail) {
        // The status and address are stored before the screen opens, because the screen is given
        // owner.email and so shows the address just received.
        owner.emailStatus = emailStatus;
        owner.email = priEmail;
        owner.showSetEmailFragment(owner.email,true);
    }

    @Override
    public void onCancel() {
        owner.handleCancel();
    }

    @Override
    public void onMessage(String msg) {
        owner.dispatchEmail(msg);
    }

    @Override
    public void onSuccess() {
        // Unlike onSsnVerifyRequired, this keeps whatever email the presenter already holds.
        owner.state.hasSecurityInfo = true;
        owner.showSetEmailFragment(owner.email,true);
    }

    @Override
    public void onFailure(String msg) {
        owner.finishWithSecondaryUrs(msg);
    }

    @Override
    public void onRelogin() {
        owner.finishCancelled();
    }
}
