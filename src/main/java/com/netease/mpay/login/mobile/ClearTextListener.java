/*
 * Click handler that empties the password field of MobileLoginFragment by setting its text to an
 * empty string.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
    final MobileLoginFragment owner;

    ClearTextListener(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.passwordInput.setText("");
    }
}
