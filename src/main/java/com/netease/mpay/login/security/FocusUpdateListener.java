/*
 * Focus listener for one SetPasswordFragment field: when the field gains or loses focus, it asks
 * the fragment to re-evaluate that field's clear icon, the same call ClearIconWatcher makes after
 * each edit.
 */
package com.netease.mpay.login.security;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

class FocusUpdateListener implements View.OnFocusChangeListener{
    final EditText editText;
    final ImageView clearIcon;
    final SetPasswordFragment outer;

    FocusUpdateListener(SetPasswordFragment outer0, EditText editText0, ImageView clearIcon0) {
        this.outer=outer0;
        this.editText = editText0;
        this.clearIcon = clearIcon0;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        outer.updateClearButton(editText, clearIcon);
    }
}
