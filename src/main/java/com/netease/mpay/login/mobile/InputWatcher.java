/*
 * Keeps the mobile field of a CaptchaInputHelper in PhoneFormatter's format while the user types,
 * then refreshes that page's next button and clear icon after every edit.
 */
package com.netease.mpay.login.mobile;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.mpay.PhoneFormatter;
import com.netease.mpay.widget.ClickHelper;

class InputWatcher implements TextWatcher {
    final CaptchaInputHelper helper;

    InputWatcher(CaptchaInputHelper helper) {
        this.helper = helper;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            String format = PhoneFormatter.format(s.toString());
            // setText re-enters onTextChanged, and this equality check ends that loop once the
            // text already matches its formatted form.
            if (format.equals(s.toString()) == false) {
                helper.mobileInput.setText(format);
                // Moves the cursor by the length change the reformat caused: with start 3, count
                // 1, an edited length of 12 and a formatted length of 13, the cursor lands at 13 +
                // 3 + 1 - 12 = 5.
                helper.mobileInput.setSelection(format.length() + start + count - s.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        ClickHelper.setButtonEnabled(helper.nextButton, helper.hasMobileInput());
        helper.updateClearIcon(helper.mobileInput, helper.clearButton);
    }
}
