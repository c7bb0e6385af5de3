package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.R;

/**
 * The first field's clear button shows only while that field is focused and not empty. Losing
 * focus always hides it.
 */
class Num1FocusListener implements View.OnFocusChangeListener {
    final RechargeMcardDelegate delegate;

    Num1FocusListener(final RechargeMcardDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        final View clearView = delegate.rootView.findViewById(R.id.netease_mpay__mcard_num1_delete);
        // Only a truly empty field hides the button; spaces alone count as text.
        if (hasFocus && !delegate.num1Input.getText().toString().equals("")) {
            clearView.setVisibility(View.VISIBLE);
            // A new clear listener is set on every focus gain that shows the button.
            clearView.setOnClickListener(new ClearOwnerTextClickListener(this, clearView));
        } else {
            clearView.setVisibility(View.INVISIBLE);
        }
    }
}
