/*
 * Builds a themed alert dialog from one shared layout, in either a one-button or a two-button
 * form. Each button dismisses the dialog and then calls back into a listener supplied by the
 * caller. Each constructor inflates the layout, sets whether the dialog can be cancelled, fills in
 * the title and message, and attaches the click handlers. The shorter constructors forward to the
 * longer ones with cancelable set to true. Nothing appears on screen until show is called.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertDialogHelper {

    /**
     * Callback for the one-button form. It is called once per click, after the dialog has already
     * been dismissed.
     */
    public interface SingleButtonListener {
        void onClick();
    }

    /**
     * Callback for the two-button form. Each click runs exactly one of the two methods, depending
     * on which button was pressed.
     */
    public interface DualButtonListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * Every constructor creates this dialog and the click handlers capture it, so show, setSize
     * and the handlers all act on the same instance.
     */
    Dialog dialog;

    /**
     * One-button dialog with a plain-text message, cancelable by default.
     */
    public AlertDialogHelper(final Activity activity, String title, String message
            , String singleButtonText, final SingleButtonListener singleButtonListener) {
        this(activity, title, message, singleButtonText, singleButtonListener, true);
    }

    public AlertDialogHelper(final Activity activity, String title, String message
            , String singleButtonText, final SingleButtonListener singleButtonListener, boolean cancelable) {
        dialog = new Dialog(activity, R.style.NeteaseMpay_AlertDialog);
        dialog.setContentView(R.layout.netease_mpay__login_alert_dialog);
        // cancelable controls both the back key and touches outside the window. Passing false
        // leaves the button as the only way to close the dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);


        TextView titleTextView = (TextView) dialog.findViewById(R.id.netease_mpay__alert_title);
        TextView messageTextView = (TextView) dialog.findViewById(R.id.netease_mpay__alert_message);

        Button negativeButton = (Button) dialog.findViewById(R.id.netease_mpay__alert_negative);
        // The layout's positive button and the divider between the buttons are hidden, so the
        // negative button slot serves as the single button.
        dialog.findViewById(R.id.netease_mpay__alert_positive).setVisibility(View.GONE);
        dialog.findViewById(R.id.netease_mpay__button_dividing_line).setVisibility(View.GONE);
        titleTextView.setText(title);
        messageTextView.setText(message);
        negativeButton.setText(singleButtonText);
        // The dialog is dismissed before the callback runs, so it is already gone when the
        // listener is called. A null listener just closes the dialog.
        negativeButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (singleButtonListener != null) {
                    singleButtonListener.onClick();
                }
            }
        });
    }

    /**
     * Same one-button form, but the message is a Spanned, so the TextView shows its styling spans.
     */
    public AlertDialogHelper(final Activity activity, String title, Spanned message
            , String singleButtonText, final SingleButtonListener singleButtonListener) {
        this(activity, title, message, singleButtonText, singleButtonListener, true);
    }

    /**
     * Follows the String variant step for step; only the type of the message differs.
     */
    public AlertDialogHelper(final Activity activity, String title, Spanned message
            , String singleButtonText, final SingleButtonListener singleButtonListener, boolean cancelable) {
        dialog = new Dialog(activity, R.style.NeteaseMpay_AlertDialog);
        dialog.setContentView(R.layout.netease_mpay__login_alert_dialog);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);


        TextView titleTextView = (TextView) dialog.findViewById(R.id.netease_mpay__alert_title);
        TextView messageTextView = (TextView) dialog.findViewById(R.id.netease_mpay__alert_message);

        Button negativeButton = (Button) dialog.findViewById(R.id.netease_mpay__alert_negative);
        dialog.findViewById(R.id.netease_mpay__alert_positive).setVisibility(View.GONE);
        dialog.findViewById(R.id.netease_mpay__button_dividing_line).setVisibility(View.GONE);
        titleTextView.setText(title);
        messageTextView.setText(message);
        negativeButton.setText(singleButtonText);
        negativeButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (singleButtonListener != null) {
                    singleButtonListener.onClick();
                }
            }
        });
    }

    /**
     * Two-button dialog, cancelable by default.
     */
    public AlertDialogHelper(final Activity activity, String title, String message
            , String positiveButtonText, String negativeButtonText, final DualButtonListener dualButtonListener) {
        this(activity, title, message, positiveButtonText, negativeButtonText, dualButtonListener, true);
    }

    public AlertDialogHelper(final Activity activity, String title, String message
            , String positiveButtonText, String negativeButtonText, final DualButtonListener dualButtonListener, boolean cancelable) {

        // Unlike the one-button form, both buttons and the divider stay visible.
        dialog = new Dialog(activity, R.style.NeteaseMpay_AlertDialog);
        dialog.setContentView(R.layout.netease_mpay__login_alert_dialog);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        TextView titleTextView = (TextView) dialog.findViewById(R.id.netease_mpay__alert_title);
        TextView messageTextView = (TextView) dialog.findViewById(R.id.netease_mpay__alert_message);

        Button positiveButton = (Button) dialog.findViewById(R.id.netease_mpay__alert_positive);
        Button negativeButton = (Button) dialog.findViewById(R.id.netease_mpay__alert_negative);
        titleTextView.setText(title);
        messageTextView.setText(message);
        positiveButton.setText(positiveButtonText);
        negativeButton.setText(negativeButtonText);
        // Each button dismisses the dialog first, then calls its matching listener method if a
        // listener was given.
        positiveButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dualButtonListener != null) {
                    dualButtonListener.onPositiveClick();
                }
            }
        });
        negativeButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dualButtonListener != null) {
                    dualButtonListener.onNegativeClick();
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    /**
     * Reads the layout params of the layout's root LinearLayout, overwrites only the dimensions
     * that are greater than zero, and applies the result to the window's decor view. For example,
     * setSize(600, 0) sets the width to 600 and keeps the existing height.
     */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = ((LinearLayout) dialog.getWindow().getDecorView().findViewById(R.id
                .netease_mpay__login_alert_dialog)).getLayoutParams();
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        dialog.getWindow().getDecorView().setLayoutParams(params);
    }
}
