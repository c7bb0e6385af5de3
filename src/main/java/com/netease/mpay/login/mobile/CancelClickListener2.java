/*
 * Closes the dialog held in the given SmsUploadDialog's dialog field when clicked, and does
 * nothing else.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class CancelClickListener2 extends ClickHelper.SafeClickListener {
    final SmsUploadDialog dialog;

    CancelClickListener2(SmsUploadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onSafeClick(View v) {
        dialog.dialog.dismiss();
    }
}
