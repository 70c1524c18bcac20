/*
 * Refreshes the second unit spinner when an item is picked in the first. It does this only when
 * the login role unit equals "52000000", and uses the selected position to pick a row of
 * SalaryBillData.postOfficeBranches.
 */
package com.sydefen.SalaryBill;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * 月度账单系统查询用户界面下拉框的选择事件类
 */
class UnitSpinnerListener implements AdapterView.OnItemSelectedListener {

	final QueryUserActivity activity;
	
	UnitSpinnerListener(QueryUserActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 选择后的执行动作，按所选位置刷新第二个单位下拉框的内容
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// 单位代码为"52000000"时
		if (SalaryBillData.roleUnit.equals("52000000")) {
			// 根据选择的位置刷新第二个单位下拉框的内容
			activity.cityAdapter = new ArrayAdapter<>(
						activity.context,
						android.R.layout.simple_spinner_item,
						SalaryBillData.postOfficeBranches[position]);
			// The position indexes postOfficeBranches directly, so that array needs a row for each
			// item of the first spinner. For any other role unit, the second spinner keeps its
			// current content.
			activity.unitSpinner2.setAdapter(activity.cityAdapter);
		}
	}

	/**
	 * Clearing the selection leaves the second spinner unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Do Nothing...
	}

}
