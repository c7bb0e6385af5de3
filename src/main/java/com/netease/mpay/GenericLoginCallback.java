/*
 * Relays events from the frozen and locked account screens to the controller: account actions
 * launch their pages, cancel finishes as cancelled and messages are shown.
 */
package com.netease.mpay;

import com.netease.mpay.login.mobile.AccountFreezeFragment;

class GenericLoginCallback implements AccountFreezeFragment.FreezeCallback {
    final LoginFlowController controller;

    GenericLoginCallback(LoginFlowController loginFlowController) {
        controller = loginFlowController;
    }

    /**
     * Back does nothing here, so the flow stays where it is.
     */
    @Override
    public void onBack() {
    }

    @Override
    public void onAccountAction(LoginFlowListener.LoginAction loginAction) {
        controller.launchAction(loginAction);
    }

    @Override
    public void onCancel() {
        controller.finishAsCancelled();
    }

    @Override
    public void onMessage(String message) {
        controller.displayMessage(message);
    }
}
