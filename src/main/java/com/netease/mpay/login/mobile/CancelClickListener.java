/*
 * Click handler for the cancel button that MobileCaptchaFragment binds in onResume; it forwards
 * the tap to the fragment's listener as onCancel.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class CancelClickListener extends ClickHelper.SafeClickListener {
    final MobileCaptchaFragment owner;

    CancelClickListener(MobileCaptchaFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        this.owner.listener.onCancel();
    }
}
