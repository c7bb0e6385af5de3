/*
 * Forwards a click to the onBack method of the callback held by the given CaptchaInputHelper page.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class BackClickListener2 extends ClickHelper.SafeClickListener {
    final CaptchaInputHelper helper;

    BackClickListener2(CaptchaInputHelper helper) {
        this.helper = helper;
    }

    @Override
    protected void onSafeClick(View v) {
        helper.callback.onBack();
    }
}
