/*
 * Text watcher for one password field of a SetPasswordFragment; after every edit it refreshes form
 * state held by the fragment, so the submit button, the field's clear icon and the strength
 * display stay in step with what was typed.
 */
package com.netease.mpay.login.security;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.mpay.widget.ClickHelper;

class ClearIconWatcher implements TextWatcher {
    final SetPasswordFragment outer;
    final EditText editText;
    final ImageView clearIcon;

    ClearIconWatcher(SetPasswordFragment outer0, EditText editText0, ImageView clearIcon0){
        this.outer=outer0;
        this.editText=editText0;
        this.clearIcon=clearIcon0;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The submit button follows the fragment's own input check, not only this field.
        ClickHelper.setEnabled(outer.submitButton, outer.hasPasswordInput());

        outer.updateClearButton(editText, clearIcon);
        outer.strengthView.applyStrength(outer.passwordStrength(editText), outer.resources);
    }
}
