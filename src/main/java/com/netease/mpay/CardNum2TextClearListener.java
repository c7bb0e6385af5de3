/*
 * Click handler for the delete button that the second field's text watcher shows: it empties that
 * field and then hides the button.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.RelativeLayout;

class CardNum2TextClearListener implements View.OnClickListener {

    final CardNum2TextWatcher parent;
    final RelativeLayout deleteButton;

    CardNum2TextClearListener(CardNum2TextWatcher cm, RelativeLayout b) {
        parent = cm;
        deleteButton = b;
    }

    @Override
    public void onClick(View v) {
        parent.owner.cardNum2Input.setText("");
        deleteButton.setVisibility(View.INVISIBLE);
    }
}
