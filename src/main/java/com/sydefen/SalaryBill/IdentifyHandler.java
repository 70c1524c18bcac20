/*
 * Handles server replies, communication failures and countdown ticks for IdentifyActivity. A 4112
 * reply carries its text under "SOCKET" and its session code in arg1; for session 01 only a
 * failure is shown, while a successful session 02 opens the login screen and finishes the
 * activity. Codes 4113, 4114, 4116 and 4117 show a dialog and call setViewEnabled, and 4097 ticks
 * update the button text.
 */
package com.sydefen.SalaryBill;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sydefen.util.DialogUtils;

class IdentifyHandler extends Handler {

	final IdentifyActivity activity;

	/**
	 * Shared by reply and countdown messages, so it holds whichever text arrived last.
	 */
	private String receivedText = null;
	private String pendingText = null;

	IdentifyHandler(IdentifyActivity a) {
		super();
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 4112:
			if(msg.getData() != null) {
				receivedText = msg.getData().getString("SOCKET");
			}
			//接收到服务器返回信息
			int sessionCode = msg.arg1;
			// Integer.valueOf("01") is 1, so this matches arg1 == 1; "02" below matches 2.
			if(sessionCode == Integer.valueOf("01")) {
				if(ProtocolUtil.isSuccess(receivedText)) {
					Log.d("DEBUG", String.format("get identify success!"));
				} else {
					Dialog dialog = DialogUtils.createErrorDialog(activity.context,
							ProtocolUtil.describeResultCode(receivedText));
					dialog.show();
				}
			}
			if(sessionCode == Integer.valueOf("02")) {
				if(ProtocolUtil.isSuccess(receivedText)) {
					Log.d("DEBUG", String.format("Bind ISMI success!"));
					ProtocolUtil.parseFields(receivedText);
					activity.openLoginActivity();
					activity.finish();
				} else {
					Dialog dialog = DialogUtils.createErrorDialog(activity.context,
							ProtocolUtil.describeResultCode(receivedText));
					dialog.show();
				}
			}
			break;
		case 4113:
		case 4114:
		case 4116:
		case 4117:
			//与服务器通信失败
			Dialog dialog = DialogUtils.createErrorDialog(activity, "与服务器通信失败");
			dialog.show();
			activity.setViewEnabled(msg.arg1);
			break;
		case 4097:
			if(msg.getData() != null) {
				receivedText = msg.getData().getString("TIME_LEFT");
			}
			activity.getIdentifyButton.setText("请等待 (" + receivedText + ")");
			if("0".equals(receivedText)) {
				activity.setViewEnabled(msg.arg1);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
