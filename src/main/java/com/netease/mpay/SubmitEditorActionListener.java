/*
 * Keyboard action handler for the card form: the Done, Send and Go actions call the delegate's
 * submit and report the event as consumed. Any other action returns false, so default handling
 * continues.
 */
package com.netease.mpay;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitEditorActionListener implements TextView.OnEditorActionListener {

    final McardDelegate owner;

    SubmitEditorActionListener(McardDelegate cd) {
        owner = cd;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_GO) {

            owner.submit();
            return true;
        }

        return false;
    }

}
