/*
 * Forwards a click on the activity's cancel view, which the fragment wires up in onResume, to the
 * callback's onCancel.
 */
package com.netease.mpay.login.security;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class PasswordCancelClickListener extends ClickHelper.SafeClickListener {
    final SetPasswordFragment outer;

    PasswordCancelClickListener(SetPasswordFragment outer) {
        this.outer = outer;
    }

    @Override
    protected void onSafeClick(View view) {
        outer.callback.onCancel();
    }
}
