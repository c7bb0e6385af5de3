/*
 * Reacts to edits in the second card field, in the same way as the first field's watcher. It
 * reports field 2 to the delegate, refreshes the submit button from the completeness check, and
 * toggles the same delete button that the focus listener controls, so whichever fires last decides
 * the button's visibility.
 */
package com.netease.mpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.mpay.widget.R;
import com.netease.mpay.widget.ViewUtils;

class CardNum2TextWatcher implements TextWatcher {

    final McardDelegate owner;

    CardNum2TextWatcher(McardDelegate cd) {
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
        owner.onCardInputChanged(2);
        ViewUtils.setEnabled(owner.submitButton, owner.isInputComplete());

        RelativeLayout deleteButton = (RelativeLayout) owner.activity.findViewById(
                R.id.netease_mpay__mcard_num2_delete);
        String cardPass = owner.cardNum2Input.getText().toString();
        if (!cardPass.equals("")) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new CardNum2TextClearListener(this, deleteButton));
            // Only non-empty text marks the form as edited; clearing the field does not reset the
            // flag.
            owner.inputEdited = true;
        } else {

            deleteButton.setVisibility(View.INVISIBLE);
        }
    }
}
