/*
 * Reacts on the UI thread to the splash screen's update-check and binding-check messages. Codes 1
 * to 4 only change the check-info text, and for the two error cases also its colour. A
 * reply-received message is parsed into fields that set the activity's bind flags, after which the
 * timer is cancelled and scheduleNextStep runs. Failure codes show at most one alert and a
 * communication-error text.
 */
package com.sydefen.SalaryBill;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sydefen.util.DialogUtils;

/**
 * Handler to Handle Software Update and Binding Check Messages
 */
class SplashHandler extends Handler {
	final SplashActivity owner;
	/**
	 * Keeps the last reply, so a message that carries no data reuses the previous one.
	 */
	private String lastResponse = null;

	// Constructors
	SplashHandler(SplashActivity owner) {
		this.owner = owner;
	}

	// Handler Function
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			owner.checkInfoView.setText(R.string.soft_update_end);
			break;
		case 2:
			owner.checkInfoView.setText(R.string.soft_update_error);
			owner.checkInfoView.setTextColor(owner.getResources().getColor(
					R.color.update_error));
			break;
		case 3:
			// User press "No" to cancel the upgrading
			owner.checkInfoView.setText(R.string.soft_update_usercancel);
			break;
		case 4:
			owner.checkInfoView.setText(R.string.soft_update_download_error);
			owner.checkInfoView.setTextColor(owner.getResources().getColor(
					R.color.update_error));
			break;
		case 4112:// reply received
			if (msg.getData() != null) {
				this.lastResponse = msg.getData().getString(
						"SOCKET");
			}
			// Check Result
			if (ProtocolUtil.isSuccess(lastResponse)) {
				String[] fields = ProtocolUtil.parseFields(lastResponse);
				// Detect if Already Account is Binded
				if (fields[0].equals("login")) {
					owner.needLoginBind = true;
					Log.d("DEBUG",
							String.format("Need Login Bind!"));
				} else if (fields[0].equals("binded")) {
					owner.accountBound = true;
					owner.mobileNo = fields[1];
					Log.d("DEBUG",
							String.format("Already Binded!"));
				}
				// Cancel Timer and Continue Login/Initialization
				owner.timer.cancel();
				owner.scheduleNextStep();
			} else {
				DialogUtils.makeAlert(owner.context,
						ProtocolUtil.describeResultCode(lastResponse)).show();
			}
			break;
		case 4113:// I/O error
		case 4114:// timeout
		case 4116:// unknown host
		case 4117:// empty reply
			// errorShown is static on SplashActivity, so once it is set, later failures change
			// only the info text.
			if (!SplashActivity.errorShown) {
				DialogUtils.makeAlert(owner, "与服务器通信失败").show();
				SplashActivity.errorShown = true;
			}
			owner.checkInfoView.setText(R.string.communication_error);
			break;
		default:
			break;
		}
	}
}
