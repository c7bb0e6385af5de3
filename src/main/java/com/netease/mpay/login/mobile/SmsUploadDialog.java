/*
 * Builds the dialog that shows an SMS text and a number. The message links each part so that a tap
 * copies it, through CopyTextClickListener and CopySmsClickListener. The activity and resources
 * fields are package-visible because those listeners read them from their owner. When the device
 * can send SMS, there is a send button and a cancel button. Otherwise only one confirm button
 * remains, and it dismisses the dialog.
 */
package com.netease.mpay.login.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.widget.Button;
import android.widget.TextView;

import com.netease.mpay.widget.R;
import com.netease.mpay.widget.SmsUtils;
import com.netease.mpay.widget.SpanUtils;

/**
 * Dialog showing the SMS text and the number to send it to; its buttons depend on whether the
 * device can send SMS.
 */
public class SmsUploadDialog {
    Activity activity;
    Dialog dialog;
    Resources resources;

    public SmsUploadDialog(Activity activity2, String phone, String smsCode, String smsNumber) {
        this.activity = activity2;
        this.resources = activity2.getResources();
        this.dialog = new Dialog(activity2, R.style.NeteaseMpay_AlertDialog);
        this.dialog.setContentView(R.layout.netease_mpay__login_upload_sms_dialog);
        this.dialog.setCancelable(true);
        // The back key can close the dialog, but a touch outside it cannot.
        this.dialog.setCanceledOnTouchOutside(false);
        bindMessage((TextView) this.dialog.findViewById(R.id.netease_mpay__alert_message), smsCode, smsNumber);
        if (SmsUtils.canSendSms(activity2)) {
            // The send button's listener receives both the SMS text and the number.
            bindButtons(smsCode, smsNumber);
        } else {
            showConfirmOnly();
        }
    }

    public void show() {
        this.dialog.show();
    }

    private void bindMessage(TextView textView, String smsCode, String smsNumber) {
        // Both the SMS text and the number are made tappable, each copying its own text.
        SpanUtils.setLinkedText(textView, String.format(this.resources.getString(R.string.netease_mpay__login_upload_sms), smsCode, smsNumber), smsCode, new CopyTextClickListener(this, smsCode), smsNumber, new CopySmsClickListener(this, smsNumber));
    }

    private void showConfirmOnly() {
        // A visibility of 8 is View.GONE, so the hidden button and divider take no space and the
        // negative button stands alone.
        this.dialog.findViewById(R.id.netease_mpay__alert_positive).setVisibility(8);
        this.dialog.findViewById(R.id.netease_mpay__button_dividing_line).setVisibility(8);
        Button confirmButton = (Button) this.dialog.findViewById(R.id.netease_mpay__alert_negative);
        // The negative button is reused as the single confirm button that dismisses the dialog.
        confirmButton.setText(R.string.netease_mpay__login_confirmed);
        confirmButton.setOnClickListener(new DismissClickListener(this));
    }

    private void bindButtons(String smsCode, String smsNumber) {
        Button positiveButton = (Button) this.dialog.findViewById(R.id.netease_mpay__alert_positive);
        Button cancelButton = (Button) this.dialog.findViewById(R.id.netease_mpay__alert_negative);
        positiveButton.setText(R.string.netease_mpay__login_send_captcha);
        cancelButton.setText(R.string.netease_mpay__login_cancel);
        positiveButton.setOnClickListener(new ConfirmClickListener(this, smsCode, smsNumber));
        cancelButton.setOnClickListener(new CancelClickListener2(this));
    }
}
