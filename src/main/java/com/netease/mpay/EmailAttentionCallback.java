/*
 * Single-button listener for the bound-email notice dialog that SecurityEmailClickListener shows;
 * its onClick takes no action of its own.
 */
package com.netease.mpay;

import com.netease.mpay.widget.AlertDialogHelper;

class EmailAttentionCallback implements AlertDialogHelper.SingleButtonListener {

    final LoginCenterPresenter.SecurityEmailClickListener owner;

    EmailAttentionCallback(LoginCenterPresenter.SecurityEmailClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        // Do nothing
    }
}
