/*
 * A centred confirmation dialog with a message and two buttons, cancel and revise, whose texts all
 * come from app string resources. The constructors size and position the window at once, and
 * onCreate inflates and wires the content when the dialog is first created. The revise listener
 * sets the package-visible revised flag before dismissing. A caller can therefore read isRevised()
 * after the dialog closes to tell a revise click apart from cancel or the back key.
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

public class ConfirmDialog2 extends ShowHideDialog {
    private Context context;
    /**
     * Written directly by ConfirmDialogReviseListener. It is cleared only in configureWindow,
     * which runs at construction, so an instance shown again after a revise still reports true.
     */
    boolean revised;

    public ConfirmDialog2(Context context) {
        super(context);
        configureWindow(context);
    }

    public ConfirmDialog2(Context context, int theme) {
        super(context, theme);
        configureWindow(context);
    }

    public boolean isRevised() {
        return revised;
    }

    /**
     * Runs from both constructors, so the window is sized before the dialog is ever shown.
     */
    @SuppressLint("InflateParams")
	private void configureWindow(Context ctx) {
        context = ctx;
        revised = false;

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        // Width is a fixed dimension resource, while the height wraps the inflated content.
        params.width = AppResources.getDimensionPixelSize2(DimenIds.confirm_dialog_width);
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // Lets the back key close the dialog, which leaves revised unchanged.
        setCancelable(true);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Inflated with the context stored in configureWindow. The content is built on first
        // creation, not at construction.
        View dialogView = LayoutInflater.from(context).inflate(
                LayoutIds.eplay_dialog_confirm, null);
        setContentView(dialogView);

        TextView textView = (TextView)dialogView.findViewById(ViewIds.textView1);
        Button cancelBtn = (Button)dialogView.findViewById(ViewIds.button1);
        Button reviewBtn = (Button)dialogView.findViewById(ViewIds.button2);

        textView.setText(AppResources.getString2(StringIds.etext_first_login_content));
        cancelBtn.setText(AppResources.getString2(StringIds.etext_cancel));
        reviewBtn.setText(AppResources.getString2(StringIds.etext_first_login_revise));

        // Both listeners keep this dialog so they can dismiss it, and the revise listener also
        // flips its flag.
        cancelBtn.setOnClickListener(new ConfirmDialogCancelListener(this));
        reviewBtn.setOnClickListener(new ConfirmDialogReviseListener(this));
    }
}
