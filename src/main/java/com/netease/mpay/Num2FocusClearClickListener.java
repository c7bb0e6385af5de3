/*
 * Empties the host's second card-number field and hides the clicked clear view; Num2FocusListener
 * attaches one when the focused field holds text.
 */
package com.netease.mpay;

import android.view.View;

class Num2FocusClearClickListener implements View.OnClickListener {
    final Num2FocusListener owner;
    final View view;

    Num2FocusClearClickListener(final Num2FocusListener owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        owner.host.num2Input.setText("");
        this.view.setVisibility(View.INVISIBLE);
    }
}
