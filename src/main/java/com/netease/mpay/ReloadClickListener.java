/*
 * On a click, shows the kept logins again through the delegate's showKeptLogins.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class ReloadClickListener extends ClickHelper.SafeClickListener {
    final LoginActivityDelegate activity;

    ReloadClickListener(LoginActivityDelegate activity) {
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View view) {
        activity.showKeptLogins();
    }
}
