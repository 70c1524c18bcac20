/*
 * Validates the login form and sends a session "03" login request whose reply goes to
 * activity.handler. The trimmed account and password are copied into the activity, both checkbox
 * states are saved to prefs as "true" or "false", and SalaryBillData.account is set before
 * sending. When needLoginBind is true the request adds device and network details; otherwise it
 * carries only account, password hash and stored device id.
 */
package com.sydefen.SalaryBill;

import android.app.Dialog;
import android.view.View;

import com.sydefen.util.DeviceUtils;
import com.sydefen.util.DialogUtils;
import com.sydefen.util.NetworkUtils;

class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(View v) {
		//check mEditableText
		if(activity.accountField.getEditableText() != null) {
			// A null editable text leaves the previous account value in place; the password is
			// handled the same way.
			activity.account = activity.accountField.getEditableText().toString().trim();
		}
		if(activity.passwordField.getEditableText() != null) {
			activity.password = activity.passwordField.getEditableText().toString().trim();
		}
		//check login info
		activity.autoSave = activity.autoSaveBox.isChecked();
		activity.autoLogin = activity.autoLoginBox.isChecked();
		// If either field is empty, the info dialog shows instead and nothing is sent.
		if(!(activity.account.equals("") || activity.password.equals(""))) {
			activity.setFieldsEnabled(false);
			//write to configuration
			activity.prefs.putValue("AutoSave", activity.autoSave.toString());
			activity.prefs.putValue("AutoLogin", activity.autoLogin.toString());
			SalaryBillData.account = activity.account;
			//request server
			String[] fields;
			if(activity.needLoginBind.booleanValue()) {
				// Thirteen fields: account, password hash, stored device id, six device values,
				// local IP, a fixed location text, screen size as width x height such as 720x1280,
				// and a trailing "1".
				fields = new String[] {
						activity.account,
						ProtocolUtil.md5Hex(activity.password),
						SalaryBillData.deviceId,
						DeviceUtils.getDeviceId(activity.context),
						DeviceUtils.getPhoneNumber(activity.context),
						DeviceUtils.getManufacturer(activity.context),
						DeviceUtils.getModel(activity.context),
						String.valueOf(DeviceUtils.getSdkVersion(activity.context)),
						DeviceUtils.getOsVersion(activity.context),
						NetworkUtils.getLocalIpAddress(),
						"Location N/A",
						String.format("%dx%d", DeviceUtils.getScreenWidth(
								activity.context),
								DeviceUtils.getScreenHeight(activity.context)),
								"1"
				};
			} else {
				fields = new String[] {
						activity.account,
						ProtocolUtil.md5Hex(activity.password),
						SalaryBillData.deviceId};
			}
			SocketClient client = new SocketClient(activity.context,
					activity.handler);
			String request = ProtocolUtil.buildRequest("03", fields);
			client.setSessionCode("03");
			client.sendInBackground(request);
		} else {
			Dialog dialog = DialogUtils.createInfoDialog(activity.context, "请输入用户名和密码");
			dialog.show();
		}
	}
}
