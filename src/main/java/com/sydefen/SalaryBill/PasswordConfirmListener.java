/*
 * Handles the confirm button of the change-password dialog. It copies the three entered texts into
 * the settings page's fields and checks them. Only if they pass does it ask the page to submit the
 * change, so no network call happens for incomplete or mismatched input.
 */
package com.sydefen.SalaryBill;

import android.content.DialogInterface;
import android.widget.EditText;

import com.sydefen.util.DialogUtils;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
	final SettingsFragment owner;
	final EditText originalPasswordInput, newPasswordInput, confirmPasswordInput;

	PasswordConfirmListener(SettingsFragment owner,
			EditText originalPasswordInput, EditText newPasswordInput,
			EditText confirmPasswordInput) {
		this.owner = owner;
		this.originalPasswordInput = originalPasswordInput;
		this.newPasswordInput = newPasswordInput;
		this.confirmPasswordInput = confirmPasswordInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (originalPasswordInput.getText() != null) {
			owner.originalPassword = originalPasswordInput.getText().toString();
		}
		if (newPasswordInput.getText() != null) {
			owner.newPassword = newPasswordInput.getText().toString();
		}
		if (confirmPasswordInput.getText() != null) {
			owner.confirmPassword = confirmPasswordInput.getText().toString();
		}
		// All three entries must be non-empty. For example, a blank original password with two
		// matching new ones still gets the notice asking for every field.
		if (!owner.originalPassword.equals("")
				&& !owner.newPassword.equals("")
				&& !owner.confirmPassword.equals("")) {
			// Compare Passwords
			if (owner.newPassword.equals(owner.confirmPassword)) {
				// Submit Password Change
				owner.submitPasswordChange();
			} else {
				// If the new and confirm entries differ, the change stops here with a notice and
				// nothing is sent.
				DialogUtils.makeNotice(owner.context, "两次新密码不符").show();
			}
		} else {
			DialogUtils.makeNotice(owner.context, "原密码和新密码均要输入")
					.show();
		}
	}
}
