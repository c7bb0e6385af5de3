/*
 * Click handler for the back button that MobileCaptchaFragment binds in onResume; it forwards the
 * tap to the fragment's listener as onBack.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class BackClickListener extends ClickHelper.SafeClickListener {
    final MobileCaptchaFragment owner;

    BackClickListener(MobileCaptchaFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        this.owner.listener.onBack();
    }
}
