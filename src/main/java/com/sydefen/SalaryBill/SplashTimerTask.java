package com.sydefen.SalaryBill;

import java.util.TimerTask;

// Requests the binding check when the timer fires
class SplashTimerTask extends TimerTask {
	final SplashActivity owner;

	SplashTimerTask(SplashActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Runs on the Timer thread, not the UI thread.
		owner.requestBindingCheck();
	}
}
