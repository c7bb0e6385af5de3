/*
 * Keeps the clear icon in step with focus changes on the email field. When the field gains focus
 * and an email came in the fragment's arguments, whatever the field holds, such as the masked
 * address, is wiped first.
 */
package com.netease.mpay.login.security;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class EmailFocusListener implements View.OnFocusChangeListener {

    final SetEmailFragment fragment;
    final EditText emailInput;
    final ImageView clearView;

    EmailFocusListener(SetEmailFragment fragment, EditText emailInput, ImageView clearView) {
        this.fragment = fragment;
        this.emailInput = emailInput;
        this.clearView = clearView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Applies on every focus gain, not only the first, as long as fragment.email is non-null.
        if (hasFocus && fragment.email != null) {
            emailInput.setText("");
        }
        // Runs after the wipe, so on gaining focus the icon stays hidden until text is typed.
        fragment.updateClearVisibility(emailInput, clearView);
    }
}
