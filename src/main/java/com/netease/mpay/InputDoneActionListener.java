/*
 * Submits the host's input when the soft keyboard reports a Done, Send or Go action and returns
 * true to mark the event as consumed; any other action returns false, so the default editor
 * handling goes on.
 */
package com.netease.mpay;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class InputDoneActionListener implements TextView.OnEditorActionListener {

    final RechargeMcardDelegate host;

    InputDoneActionListener(final RechargeMcardDelegate host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean ret = false;
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_GO) {
            host.submitInput();
            ret = true;
        }
        return ret;
    }
}
