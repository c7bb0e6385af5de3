/*
 * Reacts to edits in the first card-number field. After each change it tells the delegate which
 * field changed (1), sets the submit button's enabled state from the delegate's completeness
 * check, and shows the field's delete button only while the field has text.
 */
package com.netease.mpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

class CardNum1TextWatcher implements TextWatcher {

    final McardDelegate owner;

    CardNum1TextWatcher(McardDelegate cd) {
        owner = cd;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        // empty
    }
    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // empty
    }
    @Override
    public void afterTextChanged(Editable editable) {
        owner.onCardInputChanged(1);
        ViewUtils.setEnabled(owner.submitButton, owner.isInputComplete());

        RelativeLayout deleteButton = (RelativeLayout) owner.activity.findViewById(
                R.id.netease_mpay__mcard_num1_delete);
        String cardNum = owner.cardNum1Input.getText().toString();
        if (!cardNum.equals("")) {
            deleteButton.setVisibility(View.VISIBLE);
            // A new clear listener is attached on every non-empty edit and replaces the previous
            // one.
            deleteButton.setOnClickListener(new CardNum1ClearListener(this, deleteButton));
            // The flag is set only when text is present, so an edit that empties the field leaves
            // it unchanged.
            owner.inputEdited = true;
        } else {

            deleteButton.setVisibility(View.INVISIBLE);
        }
    }
}
