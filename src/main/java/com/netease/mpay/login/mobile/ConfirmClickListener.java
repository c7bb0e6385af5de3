/*
 * On click, passes the stored code and number to SmsUtils.sendSms with the dialog's activity, and
 * only after that call returns does it close the wrapped dialog.
 */
package com.netease.mpay.login.mobile;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.SmsUtils;

class ConfirmClickListener extends ClickHelper.SafeClickListener {
    final SmsUploadDialog dialog;
    final String smsCode, smsNumber;

    ConfirmClickListener(SmsUploadDialog dialog, String smsCode, String smsNumber) {
        this.dialog = dialog;
        this.smsCode = smsCode;
        this.smsNumber = smsNumber;
    }

    @Override
    protected void onSafeClick(View v) {
        SmsUtils.sendSms(dialog.activity, smsCode, smsNumber);
        dialog.dialog.dismiss();
    }
}
