/*
 * Runs on its own thread for 30 seconds, each second posting the remaining count as message 4097
 * under "TIME_LEFT" to the activity's uiHandler, stopping after it posts 0.
 */
package com.sydefen.SalaryBill;

import com.sydefen.util.MessageHelper;

public class CountdownRunnable implements Runnable {

	final IdentifyActivity activity;
	private int secondsLeft;

	public CountdownRunnable(IdentifyActivity a) {
		activity = a;
		secondsLeft = 30;
	}

	@Override
	public void run() {
		while(secondsLeft > 0) {
			try {
				Thread.sleep(1000);
				--secondsLeft;
				MessageHelper.sendMessage(activity.uiHandler,
						4097, "00", "TIME_LEFT", String.valueOf(secondsLeft));
			} catch (Exception e) {
			}
		}
	}
}
