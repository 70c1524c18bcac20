/*
 * Receives the date picked in the salary fragment's dialog, stores it on the fragment as a yyyyMM
 * string, and starts the query for that month.
 */
package com.sydefen.SalaryBill;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class MonthSetListener implements DatePickerDialog.OnDateSetListener {


    final SalaryFragment fragment;

	MonthSetListener(SalaryFragment fragment) {
        this.fragment = fragment;
    }

    /**
	 * 选定日期后的动作
	 */
	@Override
	public void onDateSet(DatePicker view,
			int year, int month, int dayOfMonth) {
		// 月份使用加1(习惯月份)
		fragment.selectedMonth = String.format("%04d%02d", year, month + 1);
		// 发送后台请求, 查询所选月份的工资
		fragment.queryChosenMonth();		
	}

}
