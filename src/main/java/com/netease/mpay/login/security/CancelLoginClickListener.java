/*
 * Click handler that SecuritySuccessFragment installs on the activity's cancel-login view in
 * onResume; each tap calls onCancel on that fragment's flow listener.
 */
package com.netease.mpay.login.security;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class CancelLoginClickListener extends ClickHelper.SafeClickListener{
    final SecuritySuccessFragment outer;

    CancelLoginClickListener(SecuritySuccessFragment outer0){
        this.outer=outer0;
    }
    @Override
    protected void onSafeClick(View v) {
        outer.listener.onCancel();
    }
}
