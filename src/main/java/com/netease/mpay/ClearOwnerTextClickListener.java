/*
 * Empties the first card-number field, reached through the owning focus listener's delegate, and
 * then hides the clear view this listener was attached to.
 */
package com.netease.mpay;

import android.view.View;

class ClearOwnerTextClickListener implements View.OnClickListener {

    final Num1FocusListener owner;
    final View view;

    ClearOwnerTextClickListener(final Num1FocusListener owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        owner.delegate.num1Input.setText("");
        this.view.setVisibility(View.INVISIBLE);
    }
}
