/*
 * Copies the stored text through SpanUtils.copyText and shows a short toast from the dialog's
 * resources only when that call reports success; unlike its neighbours it is a plain
 * OnClickListener.
 */
package com.netease.mpay.login.mobile;

import android.view.View;
import android.widget.Toast;

import com.netease.mpay.widget.R;
import com.netease.mpay.widget.SpanUtils;

class CopySmsClickListener implements View.OnClickListener {
    final SmsUploadDialog dialog;
    final String text;

    CopySmsClickListener(SmsUploadDialog dialog, String text) {
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (SpanUtils.copyText(dialog.activity, text)) {
            Toast.makeText(dialog.activity, dialog.resources.getString(R.string.netease_mpay__login_upload_sms_copied), Toast.LENGTH_SHORT).show();
        }
    }
}
