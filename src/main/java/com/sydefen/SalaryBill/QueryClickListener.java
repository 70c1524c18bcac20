/*
 * Handles the search button on the user query screen. It copies the trimmed name and mobile, and
 * the first eight characters of the second unit spinner's item, into fields of the activity. It
 * refuses to search when both name and mobile are empty. Otherwise it records the spinner
 * positions and inputs in SalaryBillData and starts the query.
 */
package com.sydefen.SalaryBill;

import android.view.View;

import com.sydefen.util.DialogUtils;

/**
 * 月度账单系统查询用户界面的"检索"按钮事件类
 */
class QueryClickListener implements View.OnClickListener {

	final QueryUserActivity activity;
	
	QueryClickListener(QueryUserActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 当点击"检索"按钮时, 检查检索条件并开始查询
	 */
	@Override
	public void onClick(View view) {
		// 取出姓名输入框的值
		if (activity.usernameField.getEditableText() != null)
			activity.queryName = activity.usernameField.getEditableText()
					.toString().trim();
		// 取出手机号码输入框的值
		if (activity.mobileField.getEditableText() != null)
			activity.queryMobile = activity.mobileField.getEditableText()
					.toString().trim();
		// 取出工作单位下拉框的值
		if (activity.unitSpinner2.getSelectedItem() != null)
			activity.queryUnit = activity.unitSpinner2.getSelectedItem()
					.toString()
					.substring(0, 8);
		// 检索条件为空
		if (activity.queryName.equals("")
				&& activity.queryMobile.equals("")) {
			// The text is trimmed first, so input of only spaces counts as empty, and a chosen
			// unit alone is not enough to search.
			DialogUtils.showNotice(activity.context,
							String.format("请输入查询姓名或手机号以缩小检索范围")).show();
		}
		// 检索条件不为空
		else {
			activity.queryTips.setVisibility(View.GONE);
			// These values go into the static SalaryBillData, so they outlive this activity
			// instance.
			SalaryBillData.lastUnitPosition = activity.unitSpinner1
					.getSelectedItemPosition();
			SalaryBillData.lastDeptPosition = activity.unitSpinner2
					.getSelectedItemPosition();
			SalaryBillData.lastQueryName = activity.queryName;
			SalaryBillData.lastQueryMobile = activity.queryMobile;
			activity.startQuery();
		}
	}
}
