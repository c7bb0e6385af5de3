/*
 * Keeps the login form in step after each username edit: the delegate attaches it to its username
 * field, and it re-enables the login button when both fields are filled, hides the account list
 * and updates the clear button.
 */
package com.netease.mpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class LoginInputWatcher implements TextWatcher {
	final UrsLoginDelegate presenter;
	
	LoginInputWatcher(UrsLoginDelegate presenter) {
		this.presenter = presenter;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable text) {
		ClickHelper.setButtonEnabled(presenter.loginButton, presenter.isInputFilled());
		presenter.accountListView.setVisibility(View.GONE);
		presenter.updateUrsClearButton();
		// An empty or still-placeholder password is reset and refilled, so any placeholder matches
		// the newly typed name's stored token.
		if (presenter.passwordInput.getText().toString().equals("")
				|| presenter.isPasswordUnchanged()) {
			presenter.passwordInput.setText("");
			presenter.autoFillPassword();
		}
	}
}
