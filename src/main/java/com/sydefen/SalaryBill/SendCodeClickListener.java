/*
 * Starts phone verification: the get-code button and mobile field are disabled, a
 * CountdownRunnable thread starts, and a session "01" request carrying the mobile number is sent
 * with replies going to the activity's uiHandler. The info dialog shows at once, before any reply;
 * IdentifyHandler re-enables views when the countdown reaches 0.
 */
package com.sydefen.SalaryBill;

import android.app.Dialog;
import android.view.View;

import com.sydefen.util.DialogUtils;

class SendCodeClickListener implements View.OnClickListener {

	final IdentifyActivity activity;

	SendCodeClickListener(IdentifyActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(View view) {
		activity.getIdentifyButton.setEnabled(false);
		activity.mobileField.setEnabled(false);
		//start the timer
		Runnable timerRun = new CountdownRunnable(activity);
		new Thread(timerRun).start();
		//request server
		String[] fields = new String[] {
				activity.mobileField.getText().toString(),
		};
		SocketClient client = new SocketClient(activity,
				activity.uiHandler);
		String request = ProtocolUtil.buildRequest("01", fields);
		client.setSessionCode("01");
		client.sendInBackground(request);
		
		Dialog dialog = DialogUtils.createInfoDialog(activity, "已向后台申请发送验证码短信");
		dialog.show();
	}
}
