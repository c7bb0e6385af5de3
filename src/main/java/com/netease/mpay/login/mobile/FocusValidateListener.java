/*
 * On every focus change of the watched view, whether gaining or losing focus, asks
 * MobileLoginFragment to refresh the clear button for the password field.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

class FocusValidateListener implements View.OnFocusChangeListener {
    final MobileLoginFragment owner;

    FocusValidateListener(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        owner.updateClearButton(owner.passwordInput, owner.passwordClearButton);
    }
}
