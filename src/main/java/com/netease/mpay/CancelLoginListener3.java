package com.netease.mpay;

import android.view.View;

/**
 * Closes the bind page: the callback hears the dialog finished, and the result is 1.
 */
class CancelLoginListener3 implements View.OnClickListener {
    final BindLoginDelegate page;

    CancelLoginListener3(BindLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // The callback may be missing; the page closes either way.
        if (page.callback != null) {
            page.callback.onDialogFinish();
        }
        // Result 1 means close, unlike 2 from the back button.
        page.activity.setResult(1);
        page.activity.finish();
    }
}
