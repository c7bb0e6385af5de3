/*
 * Click handler for the delete button that the focus listener shows: it empties the second card
 * field and then hides the button.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.RelativeLayout;

class CardNum2FocusClearListener implements View.OnClickListener {
    final CardNum2FocusListener parent;
    final RelativeLayout deleteButton;

    CardNum2FocusClearListener(CardNum2FocusListener ck, RelativeLayout b) {
        parent = ck;
        deleteButton = b;
    }

    @Override
    public void onClick(View v) {
        parent.owner.cardNum2Input.setText("");
        deleteButton.setVisibility(View.INVISIBLE);
    }
}
