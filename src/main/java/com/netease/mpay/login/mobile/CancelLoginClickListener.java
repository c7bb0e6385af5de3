/*
 * CaptchaInputHelper attaches this to the activity's cancel-login view in onResume; a click calls
 * its callback's onCancel.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class CancelLoginClickListener extends ClickHelper.SafeClickListener {
    final CaptchaInputHelper helper;

    CancelLoginClickListener(CaptchaInputHelper helper) {
        this.helper = helper;
    }

    @Override
    protected void onSafeClick(View v) {
        helper.callback.onCancel();
    }
}
