/*
 * Handles replies to ChartsFragment's year queries. A 4112 message carries the response under
 * "SOCKET"; when its result code at characters 6 and 7 is "00", the text after character 8 is
 * split on commas and passed to showSingleYearData, otherwise an error dialog describes the code.
 * Codes 4113, 4114, 4116 and 4117 show a communication failure dialog. Both paths re-enable the
 * fragment's buttons.
 */
package com.sydefen.SalaryBill;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sydefen.util.DialogUtils;

import java.util.Arrays;

class YearQueryHandler extends Handler {

	final ChartsFragment chartsFragment;

	/**
	 * Keeps the previous reply when a message has no data bundle.
	 */
	private String responseData = null;

	YearQueryHandler(ChartsFragment mFrag) {
		super();
		chartsFragment = mFrag;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 4112:
			//接收到服务器返回信息
			if (msg.getData() != null) {
				responseData = msg.getData().getString("SOCKET");
			}
			if(ProtocolUtil.isSuccess(responseData)) {
				Log.d("DEBUG", String.format("Query success!"));
				//parse responseData for the year's data
				String[] fields = ProtocolUtil.parseFields(responseData);
				chartsFragment.showSingleYearData(fields);
				Log.d("DEBUG", String.format("fields = {%s}", Arrays.toString(fields)));
			} else {
				Dialog dialog = DialogUtils.createErrorDialog(chartsFragment.context,
						ProtocolUtil.describeResultCode(responseData));
				dialog.show();
			}
			chartsFragment.setButtonsEnabled(true);
			break;
		case 4113:
		case 4114:
		case 4116:
		case 4117:
			//与服务器通信失败
			Dialog dialog = DialogUtils.createErrorDialog(chartsFragment.context, "与服务器通信失败");
			dialog.show();
			chartsFragment.setButtonsEnabled(true);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
