/*
 * Handles the cancel button of the change-password dialog and adds nothing beyond the dialog's own
 * dismissal.
 */
package com.sydefen.SalaryBill;

import android.content.DialogInterface;

class PasswordCancelListener implements DialogInterface.OnClickListener {
	final SettingsFragment owner;
	PasswordCancelListener(SettingsFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
