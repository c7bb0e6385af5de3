/*
 * Finishes the login activity with result code 2 when a click reaches onSafeClick.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class FinishWithResultAction extends ClickHelper.SafeClickListener {
    final UrsLoginDelegate page;

    FinishWithResultAction(UrsLoginDelegate page) {
        this.page = page;
    }

    @Override
    protected void onSafeClick(View v) {
        page.activity.setResult(2);
        page.activity.finish();
    }
}
