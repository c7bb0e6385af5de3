/*
 * Flips the fragment's masked flag on each click of the toggle; setMasked then updates the toggle
 * label and the input's transformation.
 */
package com.netease.mpay.login.security;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class PasswordMaskClickListener extends ClickHelper.SafeClickListener {
    final SetPasswordFragment outer;

    PasswordMaskClickListener(SetPasswordFragment outer) {
        this.outer = outer;
    }

    @Override
    protected void onSafeClick(View view) {
        outer.setMasked(!outer.masked);
    }
}
