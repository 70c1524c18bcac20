package com.sydefen.SalaryBill;

import java.util.TimerTask;

// Automatically Reset Exit Flag When Timing
class ClearFlagTask extends TimerTask {
	final VPMainActivity owner;
	ClearFlagTask(VPMainActivity owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// Runs on the Timer's own thread, not the UI thread.
		VPMainActivity.exitPending = false;
	}
}
