/*
 * Shows the second card-number field's clear view only while that field has focus and holds text,
 * and attaches a listener that empties it; losing focus or an empty field hides the view.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.R;

class Num2FocusListener implements View.OnFocusChangeListener {
    final RechargeMcardDelegate host;

    Num2FocusListener(final RechargeMcardDelegate host) {
        this.host = host;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        final View clearView = host.rootView.findViewById(R.id.netease_mpay__mcard_num2_delete);
        if (hasFocus && !host.num2Input.getText().toString().equals("")) {
            clearView.setVisibility(View.VISIBLE);
            clearView.setOnClickListener(new Num2FocusClearClickListener(this, clearView));
        } else {
            clearView.setVisibility(View.INVISIBLE);
        }
    }
}
