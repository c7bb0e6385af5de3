/*
 * On a click, shows the channel list and makes the delegate's back button visible.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class RetryClickListener2 extends ClickHelper.SafeClickListener {
    final LoginActivityDelegate activity;

    RetryClickListener2(LoginActivityDelegate activity) {
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View view) {
        activity.showChannelList();
        activity.backButton.setVisibility(View.VISIBLE);
    }
}
