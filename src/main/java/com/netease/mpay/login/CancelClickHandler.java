/*
 * Click handler for a login dialog's cancel control that ends the dialog's activity with result
 * code 2.
 */
package com.netease.mpay.login;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class CancelClickHandler extends ClickHelper.SafeClickListener {
    CancelClickHandler(LoginDialog dialog) {
        this.dialog = dialog;
    }

    final LoginDialog dialog;

    @Override
    protected void onSafeClick(View v) {
        dialog.activity.setResult(2);
        dialog.activity.finish();
    }
}
