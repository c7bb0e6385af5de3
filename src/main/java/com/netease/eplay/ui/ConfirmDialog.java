/*
 * Shows a centred, cancelable dialog that asks the user to confirm a report, with a message, a
 * cancel button and an OK button. The constructors size and place the window. onCreate inflates
 * the layout, fills in the texts and wires the two buttons to listeners that dismiss the dialog.
 * The OK listener sets the confirmed flag before dismissing, so callers read isConfirmed after
 * dismissal to tell OK apart from cancel or back.
 */
package com.netease.eplay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.netease.eplay.res.AppResources;
import com.netease.eplay.res.DimenIds;
import com.netease.eplay.res.LayoutIds;
import com.netease.eplay.res.StringIds;
import com.netease.eplay.res.ViewIds;

/**
 * Generic confirmation dialog with cancel and OK buttons.
 * Used for confirming user actions like reporting.
 */
public class ConfirmDialog extends ShowHideDialog {
    /**
     * Kept so onCreate can inflate the layout with the same context the dialog was built with.
     */
    private Context context;

    /**
     * Package-visible so the OK button's listener can set it. Only constructor_init sets it back
     * to false, so a reused instance keeps an earlier OK.
     */
    boolean confirmed;

    public ConfirmDialog(Context context) {
        super(context);
        constructor_init(context);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        constructor_init(context);
    }

    @SuppressLint("InflateParams")
    private void constructor_init(Context ctx) {
        context = ctx;
        confirmed = false;

        // Centre gravity with x and y offsets of zero keeps the window centred. The width comes
        // from a dimension resource and the height wraps the content.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = AppResources.getDimensionPixelSize2(DimenIds.confirm_dialog_width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        // Back press and outside taps can also dismiss the dialog, and those paths leave confirmed
        // false, the same as cancel.
        setCancelable(true);
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(LayoutIds.eplay_dialog_confirm, null);

        setContentView(rootView);

        TextView textView = (TextView) rootView.findViewById(ViewIds.textView1);
        Button cancelBtn = (Button) rootView.findViewById(ViewIds.button1);
        Button confirmBtn = (Button) rootView.findViewById(ViewIds.button2);

        // The message is always the report-confirm text, whatever action the caller is confirming.
        textView.setText(AppResources.getString2(StringIds.etext_report_confirm_content));
        cancelBtn.setText(AppResources.getString2(StringIds.etext_cancel));
        confirmBtn.setText(AppResources.getString2(StringIds.etext_ok));

        cancelBtn.setOnClickListener(new CancelClickListener(this));
        confirmBtn.setOnClickListener(new ConfirmClickListener(this));
    }
}
