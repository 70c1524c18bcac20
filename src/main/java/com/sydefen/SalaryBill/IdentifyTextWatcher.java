package com.sydefen.SalaryBill;

import android.text.Editable;
import android.text.TextWatcher;

// Enables "next step" while a verification code is entered
class IdentifyTextWatcher implements TextWatcher {

	final IdentifyActivity activity;

	IdentifyTextWatcher(IdentifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.nextStepButton.setEnabled(s.length() > 0);
	}
}
