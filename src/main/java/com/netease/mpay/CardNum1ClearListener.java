/*
 * Click handler for the first card-number field's delete button: it empties that field through the
 * watcher's owning delegate and then hides the button.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.RelativeLayout;

class CardNum1ClearListener implements View.OnClickListener {

    final CardNum1TextWatcher parent;
    final RelativeLayout deleteButton;

    CardNum1ClearListener(CardNum1TextWatcher ci, RelativeLayout b) {
        parent = ci;
        deleteButton = b;
    }

    @Override
    public void onClick(View v) {

        parent.owner.cardNum1Input.setText("");
        deleteButton.setVisibility(View.INVISIBLE);
    }
}
