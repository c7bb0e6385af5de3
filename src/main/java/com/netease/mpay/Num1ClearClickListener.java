/*
 * Empties the host's first card-number field and hides the clicked clear view; Num1TextWatcher
 * attaches one whenever an edit leaves text there.
 */
package com.netease.mpay;

import android.view.View;

class Num1ClearClickListener implements View.OnClickListener {
    final Num1TextWatcher owner;
    final View view;

    Num1ClearClickListener(final Num1TextWatcher owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        owner.host.num1Input.setText("");
        this.view.setVisibility(View.INVISIBLE);
    }
}
