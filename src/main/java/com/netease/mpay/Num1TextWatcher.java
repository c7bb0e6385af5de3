/*
 * After each edit, tells the host that input 1 changed, then refreshes the card input layout's
 * state from host.getCardNumber(). It shows the clear view with a new clearing listener while the
 * first card-number field holds text and hides the view when the field is empty.
 */
package com.netease.mpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.netease.mpay.widget.ClickHelper;
import com.netease.mpay.widget.R;

class Num1TextWatcher implements TextWatcher {

    final RechargeMcardDelegate host;

    Num1TextWatcher(final RechargeMcardDelegate host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        host.onCardInputChanged(1);
        ClickHelper.refreshState(host.cardInputLayout, host.getCardNumber());
        final View clearView = host.rootView.findViewById(R.id.netease_mpay__mcard_num1_delete);
        if (!host.num1Input.getText().toString().equals("")) {
            clearView.setVisibility(View.VISIBLE);
            clearView.setOnClickListener(new Num1ClearClickListener(this, clearView));
        } else {
            clearView.setVisibility(View.INVISIBLE);
        }
    }
}
