package com.netease.mpay.login.security;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class CancelClickListener extends ClickHelper.SafeClickListener {
    final SetPasswordFragment outer;

    CancelClickListener(SetPasswordFragment outer) {
        this.outer = outer;
    }

    @Override
    protected void onSafeClick(View view) {
        // Cancel is forwarded to the login flow listener.
        outer.callback.onCancel();
    }
}
