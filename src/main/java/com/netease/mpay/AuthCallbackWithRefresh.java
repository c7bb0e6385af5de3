/*
 * Routes SetPasswordFragment callbacks into SetSecurityPresenter in the same way as
 * AuthCallbackAdapter, with one difference: success finishes through completeSecurity instead of
 * opening the set-email screen.
 */
package com.netease.mpay;

import com.netease.mpay.login.security.SetPasswordFragment;

class AuthCallbackWithRefresh implements SetPasswordFragment.SetPasswordCallback {
    final SetSecurityPresenter owner;

    AuthCallbackWithRefresh(SetSecurityPresenter presenter) { owner = presenter; }

    @Override
    public void onBack() { owner.handleBack(); }

    @Override
    public void onSecurityCheckRequired(String requireCheckMsg) {
        owner.finishWithUrsSsn(requireCheckMsg);
    }

    @Override
    public void onSsnVerifyRequired(String mobile, int emailStatus, String email) {
        // The SSN path still opens the set-email screen, after recording the status and address
        // the server sent.
        owner.emailStatus = emailStatus;
        owner.email = email;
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
        // hasSecurityInfo is set before completeSecurity runs, so the presenter's shared state
        // already reflects success when it finishes.
        owner.state.hasSecurityInfo = true;
        owner.completeSecurity();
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
