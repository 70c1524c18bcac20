/*
 * Resets the check-info text and colour, then opens login when the account is bound or needs a
 * login bind, and opens the identify screen otherwise.
 */
package com.sydefen.SalaryBill;

// Timed Runnable
class SplashUpdateRunnable implements Runnable {
	final SplashActivity owner;

	// Constructor
	SplashUpdateRunnable(SplashActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.checkInfoView.setText(R.string.soft_update_initview);
		owner.checkInfoView.setTextColor(owner.getResources().getColor(
				R.color.update_normal));
		if (owner.accountBound) {
			owner.openLoginActivity();
		} else if (owner.needLoginBind) {
			owner.openLoginActivity();
		} else {
			owner.openIdentifyActivity();
		}
	}
}
