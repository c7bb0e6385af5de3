/*
 * Click handler that VerifyEmailFragment installs on the activity's cancel-login view in onResume;
 * each tap calls onCancel on the fragment's flow listener.
 */
package com.netease.mpay.login.security;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class CancelLoginClickListener2 extends ClickHelper.SafeClickListener{
    final VerifyEmailFragment outer;

    CancelLoginClickListener2(VerifyEmailFragment outer0){
        this.outer=outer0;
    }

    @Override
    protected void onSafeClick(View v) {
        outer.listener.onCancel();
    }
}
