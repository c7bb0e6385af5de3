/*
 * A Dialog subclass with a factory that builds a centered progress dialog from any layout. The
 * factory sets the message on an optional text view and configures cancellation. Callers pass the
 * layout and text view ids, and create returns the dialog without showing it.
 */
package com.netease.mpay.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ProgressDialog2 extends Dialog {
    
    public ProgressDialog2(Context context, int theme) {
        super(context, theme);
    }

    public static ProgressDialog2 create(Context context, int layoutId, int textId, String str, boolean cancelable) {
        return create(context, layoutId, textId, str, cancelable, null);
    }

    public static ProgressDialog2 create(Context context, int layoutId, int textId, String str, boolean cancelable,
                                         DialogInterface.OnCancelListener cancelListener) {
        // The factory always uses this fixed theme; the theme argument of the public constructor
        // only matters when the dialog is constructed directly.
        ProgressDialog2 dialog = new ProgressDialog2(context, R.style.NeteaseMpay_Login_ProgressDialog);
        dialog.setContentView(layoutId);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // If textId is not found in the layout, the text is simply not set.
        TextView tv = (TextView) dialog.findViewById(textId);
        if (tv != null) {
            tv.setText(str);
        }
        dialog.setCancelable(cancelable);
        // The cancel listener is attached only to cancelable dialogs, so a listener passed
        // together with cancelable false is dropped.
        if (cancelListener != null && cancelable) {
            dialog.setOnCancelListener(cancelListener);
        }
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
