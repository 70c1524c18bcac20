/*
 * Runs when the user confirms the switch dialog. It copies the chosen row's name, mobile and role
 * into SalaryBillData and shows a notice. It then finishes the query activity with RESULT_OK and
 * the extra "SWITCH" set to true. Salary queries made afterwards send this mobile as an extra
 * field.
 */
package com.sydefen.SalaryBill;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.sydefen.util.DialogUtils;

import java.util.Map;

class SwitchUserConfirmListener implements DialogInterface.OnClickListener {

	final UserItemClickListener parent;
	final Map userInfo;
	
	SwitchUserConfirmListener(UserItemClickListener parent, Map userInfo) {
		super();
		this.parent = parent;
		this.userInfo = userInfo;
	}

	/**
	 * 用户点击了"确定"按钮，切换查询对象并返回
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// userInfo is a raw Map, so each value is cast to String. The keys must match the ones
		// used in the query result rows.
		SalaryBillData.employeeName = (String) userInfo.get("user_name");
		SalaryBillData.employeeMobile = (String) userInfo.get("user_mobile");
		SalaryBillData.employeeRole = (String) userInfo.get("user_role");
		DialogUtils.showNotice(parent.activity.context,
				String.format("查询对象已切换至{%s}",
						SalaryBillData.employeeName)).show();
		Intent intent = new Intent();
		intent.putExtra("SWITCH", true);
		// The result is set before finish so that the calling activity receives it.
		parent.activity.setResult(Activity.RESULT_OK, intent);
		parent.activity.finish();
	}
}
