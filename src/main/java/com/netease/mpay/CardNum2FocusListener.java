/*
 * Shows the second field's delete button only while that field has focus and holds text, and hides
 * it in every other case, such as losing focus with text still present.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.RelativeLayout;

import com.netease.mpay.widget.R;

class CardNum2FocusListener implements View.OnFocusChangeListener {

    final McardDelegate owner;

    CardNum2FocusListener(McardDelegate cd) {
        owner = cd;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        RelativeLayout deleteButton = (RelativeLayout) owner.activity
                .findViewById(R.id.netease_mpay__mcard_num2_delete);
        String cardNum = owner.cardNum2Input.getText().toString();
        if (hasFocus && !cardNum.equals("")) {
            deleteButton.setVisibility(View.VISIBLE);
            // Each qualifying focus gain attaches a fresh clear listener.
            deleteButton.setOnClickListener(new CardNum2FocusClearListener(this, deleteButton));
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }

}
