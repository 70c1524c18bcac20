/*
 * Submits the mobile number and entered code as a session "02" request, whose reply
 * IdentifyHandler handles on the activity's uiHandler. All four inputs are disabled first; a
 * successful reply opens the login screen.
 */
package com.sydefen.SalaryBill;

import android.app.Dialog;
import android.view.View;

import com.sydefen.util.DeviceUtils;
import com.sydefen.util.DialogUtils;
import com.sydefen.util.NetworkUtils;

class SubmitCodeClickListener implements View.OnClickListener {

	final IdentifyActivity activity;

	SubmitCodeClickListener(IdentifyActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(View view) {
		//disable ui
		activity.nextStepButton.setEnabled(false);
		activity.getIdentifyButton.setEnabled(false);
		activity.mobileField.setEnabled(false);
		activity.identifyField.setEnabled(false);
		//submit to server
		String[] fields = new String[] {
				activity.mobileField.getText().toString(),
				activity.identifyField.getText().toString(),
				DeviceUtils.getSubscriberId(activity.context),
				DeviceUtils.getDeviceId(activity.context),
				DeviceUtils.getPhoneNumber(activity.context),
				DeviceUtils.getManufacturer(activity.context),
				DeviceUtils.getModel(activity.context),
				String.valueOf(DeviceUtils.getSdkVersion(activity.context)),
				DeviceUtils.getOsVersion(activity.context),
				NetworkUtils.getLocalIpAddress(),
				"Location N/A",
				String.format("%dx%d", DeviceUtils.getScreenWidth(
						activity.context), DeviceUtils.getScreenHeight(activity.context))
		};
		// The fields above are, in order: mobile, code, subscriber id, device id, phone number,
		// manufacturer, model, SDK version, OS version, local IP, a fixed location text, and
		// screen size such as 720x1280.
		SocketClient client = new SocketClient(activity,
				activity.uiHandler);
		String request = ProtocolUtil.buildRequest("02", fields);
		client.setSessionCode("02");
		client.sendInBackground(request);
		Dialog dialog = DialogUtils.createInfoDialog(activity, "正在验证您输入的验证码...");
		dialog.show();
	}
}
