/*
 * Routes SetEmailFragment events to SetSecurityPresenter. The remember flag fixed at construction
 * is passed on to the later success and verify screens.
 */
package com.netease.mpay;

import com.netease.mpay.login.security.SetEmailFragment;

class LoginViewCallback implements SetEmailFragment.SetEmailCallback {
    final SetSecurityPresenter owner;
    final boolean rememberFlag;

    LoginViewCallback(SetSecurityPresenter presenter, boolean remember) {
        owner = presenter;
        rememberFlag = remember;
    }

    @Override
    public void onBack() {
        owner.handleBack();
    }

    @Override
    public void submitEmail(String email) {
        // Ends the flow through finishCancelled. The submitted address is not forwarded.
        owner.finishCancelled();
    }

    @Override
    public void submitEmailForced(String email, boolean confirmed) {
        owner.showSecurityOkWithEmail(rememberFlag, email, confirmed);
    }

    @Override
    public void submitEmailChecked(String email, boolean verified, boolean bound) {
        // Checked addresses open the verify screen with their verified and bound flags.
        owner.showVerifyEmailFragment(email, verified, bound, rememberFlag);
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
    public void bindEmail(String email) {
        // The address is passed as the message argument of finishWithSecondaryUrs.
        owner.finishWithSecondaryUrs(email);
    }


}
