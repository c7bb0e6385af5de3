package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

/**
 * Back on the bind page: closes it with result 2.
 */
class BackClickListener extends ClickHelper.SafeClickListener {
    final BindLoginDelegate page;

    BackClickListener(BindLoginDelegate page) {
        this.page = page;
    }

    @Override
    protected void onSafeClick(View v) {
        // Result 2 means back, unlike 1 from the close button, and the callback hears nothing.
        page.activity.setResult(2);
        page.activity.finish();
    }
}
