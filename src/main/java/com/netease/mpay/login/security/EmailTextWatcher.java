/*
 * After each edit of the email field, refreshes the clear icon and records in
 * fragment.emailChanged whether the text now differs from the masked address.
 * SendEmailClickListener reads that flag to choose between the typed text and the stored email.
 */
package com.netease.mpay.login.security;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

class EmailTextWatcher implements TextWatcher {

    final SetEmailFragment fragment;
    final EditText emailInput;
    final ImageView clearView;

    EmailTextWatcher(SetEmailFragment fragment, EditText emailInput, ImageView clearView) {
        this.fragment = fragment;
        this.emailInput = emailInput;
        this.clearView = clearView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateClearVisibility(emailInput, clearView);
        // With no masked address any text counts as changed. Otherwise, leaving the masked text as
        // it is gives false, and adding one letter gives true.
        boolean changed = fragment.maskedEmail == null || !fragment.maskedEmail.equals(emailInput.getText().toString());
        fragment.emailChanged = changed ;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
