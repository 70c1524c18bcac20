/*
 * Shows the user the outcome of a password change request when the socket task posts its result
 * here on the UI thread. A reply-received message has its text read from the SOCKET entry and
 * judged by ProtocolUtil: success brings a notice, anything else an alert with the described
 * result code. The four failure codes share one generic alert.
 */
package com.sydefen.SalaryBill;

import android.os.Handler;
import android.os.Message;

import com.sydefen.util.DialogUtils;

/**
 * Handles the server reply to a password change request.
 */
class ChangePasswordHandler extends Handler {
	final SettingsFragment owner;
	/**
	 * Keeps the last reply, so a message that carries no data reuses the previous one.
	 */
	private String lastResponse = null;

	ChangePasswordHandler(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4112:// reply received
			if (msg.getData() != null) {
				this.lastResponse = msg.getData().getString(
						"SOCKET");
			}
			if (ProtocolUtil.isSuccess(lastResponse)) {
				// Alert
				DialogUtils.makeNotice(owner.context, "密码修改成功").show();
			} else {
				DialogUtils.makeAlert(owner.context,
						ProtocolUtil.describeResultCode(lastResponse)).show();
			}
			break;
		case 4113:// I/O error
		case 4114:// timeout
		case 4116:// unknown host
		case 4117:// empty reply
			DialogUtils.makeAlert(owner.context, "与服务器通信失败").show();
			break;
		default:
			break;
		}
	}
}
