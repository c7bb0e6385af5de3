/*
 * Shows the "copied" toast from the owning SmsUploadDialog when a tap copies the stored text.
 */
package com.netease.mpay.login.mobile;

import android.view.View;
import android.widget.Toast;

import com.netease.mpay.widget.R;
import com.netease.mpay.widget.SpanUtils;

class CopyTextClickListener implements View.OnClickListener {
    final SmsUploadDialog owner;
    final String text;

    CopyTextClickListener(SmsUploadDialog smsUploadDialog, String str) {
        this.owner = smsUploadDialog;
        this.text = str;
    }

    @Override
    public void onClick(View v) {
        // The toast appears only when copyText reports success. The owner's activity supplies both
        // the copy context and the toast context, and its resources supply the message; a duration
        // of 0 is Toast.LENGTH_SHORT.
        if (SpanUtils.copyText(this.owner.activity, this.text)) {
            Toast.makeText(this.owner.activity, this.owner.resources.getString(R.string.netease_mpay__login_upload_sms_copied), 0).show();
        }
    }
}
