package com.sydefen.SalaryBill;

import android.widget.Button;

// Enables "next step" while a verification code is entered
class IdentifyTextWatcher extends MobileTextWatcher {

	IdentifyTextWatcher(IdentifyActivity activity) {
		super(activity);
	}

	/**
	 * Only the target button changes; the non-empty rule of afterTextChanged stays the same.
	 */
	@Override
	Button button() {
		return activity.nextStepButton;
	}
}
