/*
 * Clears the account and password inputs and hides the account clear button, then calls the page's
 * autoFillPassword.
 */
package com.netease.mpay;

import android.view.View;

class ResetFormListener implements View.OnClickListener {
    final UrsLoginDelegate page;

    ResetFormListener(UrsLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.ursInput.setText("");
        page.passwordInput.setText("");
        page.ursClearButton.setVisibility(View.GONE);
        page.autoFillPassword();
    }
}
