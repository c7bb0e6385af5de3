/*
 * Empties the email field when the clear icon is clicked. The text change then runs
 * EmailTextWatcher, which hides the icon again and recomputes emailChanged.
 */
package com.netease.mpay.login.security;

import android.view.View;
import android.widget.EditText;

class ClearClickListener implements View.OnClickListener {

    final SetEmailFragment fragment;
    final EditText emailInput;

    ClearClickListener(SetEmailFragment fragment, EditText emailInput) {
        this.fragment = fragment;
        this.emailInput = emailInput;
    }

    @Override
    public void onClick(View v) {
        emailInput.setText("");
    }
}
