/*
 * Closes the dialog held by the given SmsUploadDialog on click, doing the same as
 * CancelClickListener2.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class DismissClickListener extends ClickHelper.SafeClickListener {
    final SmsUploadDialog dialog;

    DismissClickListener(SmsUploadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onSafeClick(View v) {
        dialog.dialog.dismiss();
    }
}
