/*
 * Dialog that registers itself with ListenerRegistry while shown, so that ready and closed events
 * can show or hide it without dismissing it. show adds the registration and onStop removes it.
 * isHiddenFlag reports whether the last event hid the dialog.
 */
package com.netease.eplay.ui;

import android.app.Dialog;
import android.content.Context;

import com.netease.eplay.callback.ReadyListener;
import com.netease.eplay.core.EplayLog;

public class ShowHideDialog extends Dialog implements ReadyListener {
    private boolean hidden = false;

    public ShowHideDialog(Context context) {
        super(context);
    }
    
    public ShowHideDialog(Context context, int theme) {
        super(context, theme);
    }
    
    protected boolean isHiddenFlag(){
        return this.hidden;
    }

    @Override
    public void onReady() {
        if(this.isShowing()){
            EplayLog.info(4, "Eplay show");
            this.hidden = false;
            // super.show is called instead of show, so this path skips the addListener call that
            // show makes.
            super.show();
        }
    }

    @Override
    public void onClosed() {
        if(this.isShowing()){
            EplayLog.info(4, "Eplay hide");
            this.hidden = true;
            super.hide();
        }
    }
    
    @Override
    protected void onStop() {
        ListenerRegistry.getInstance().removeListener(this);
        super.onStop();
    }

    @Override
    public void show() {
        ListenerRegistry.getInstance().addListener(this);
        super.show();
    }
}
