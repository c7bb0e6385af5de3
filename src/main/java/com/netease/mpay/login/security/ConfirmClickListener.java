/*
 * Checks the typed password when the submit button is clicked, then either reports the first
 * problem through the fragment's callback or starts the password request. A password that passes
 * the format checks but was last rated weak goes through a confirm dialog first. Any other valid
 * password starts SetPasswordFragment.SetPasswordTask right away.
 */
package com.netease.mpay.login.security;

import android.view.View;

import com.netease.mpay.widget.AlertDialogHelper;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.R;

class ConfirmClickListener extends ClickHelper.SafeClickListener {
    final SetPasswordFragment outer;

    ConfirmClickListener(SetPasswordFragment outer) {
        this.outer = outer;
    }

    @Override
    protected void onSafeClick(View view) {
        // The raw text is checked without trimming, so a password of only spaces passes the empty
        // test and goes on to the length and Chinese checks.
        String password = outer.passwordInput.getText().toString();
        String errorMsg = null;
        if (password.equals("")) {
            errorMsg = outer.resources.getString(R.string.netease_mpay__login_login_failed_password_empty);
        }
        else if (password.length() < 6 || password.length() > 16) {
            errorMsg = outer.resources.getString(R.string.netease_mpay__login_login_failed_password_size);
        }
        else if (AmountUtil.containsChinese(password)) {
            errorMsg = outer.resources.getString(R.string.netease_mpay__login_login_failed_password_contain_chinese);
        }

        // Only the first failing check is reported, and no request is sent.
        if (null != errorMsg) {
            outer.callback.onMessage(errorMsg);
            return;
        }

        // Reads the strength last applied to the holder, not a fresh rating of this text.
        if (SetPasswordFragment.PasswordStrength.WEAK == outer.strengthView.strength) {
            new AlertDialogHelper(outer.activity, outer.resources.getString(R.string.netease_mpay__login_attention),
                    outer.resources.getString(R.string.netease_mpay__login_login_failed_password_security_weak),
                    outer.resources.getString(R.string.netease_mpay__login_login_failed_login_act_confirm),
                    outer.resources.getString(R.string.netease_mpay__login_login_failed_login_act_cancel),
                    new ConfirmDialogListener(this, password),
                    false)
                    .show();
        }
        else {
            outer.new SetPasswordTask(password, outer.isVerifyStatusUnset()).execute();
        }
    }
}
