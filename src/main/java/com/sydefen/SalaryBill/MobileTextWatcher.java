package com.sydefen.SalaryBill;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

// Enables "get code" while a mobile number is entered
class MobileTextWatcher implements TextWatcher {

	final IdentifyActivity activity;

	MobileTextWatcher(IdentifyActivity activity) {
		this.activity = activity;
	}

	/** The button that the field's text enables */
	Button button() {
		return activity.getIdentifyButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Runs after every change, including setText, so an empty field disables the button and any
	 * character, even a space, enables it.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		button().setEnabled(s.length() > 0);
	}
}
