package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.SmsUtils;

class ConfirmClickListener extends ClickHelper.SafeClickListener {
    final SmsUploadDialog dialog;
    final String phone, content;

    ConfirmClickListener(SmsUploadDialog dialog, String phone, String content) {
        this.dialog = dialog;
        this.phone = phone;
        this.content = content;
    }

    @Override
    protected void onSafeClick(View v) {
        // Hands the prefilled number and body to the SMS sender, then closes the dialog whatever
        // the send did.
        SmsUtils.sendSms(dialog.activity, phone, content);
        dialog.dialog.dismiss();
    }
}
