/*
 * On a tap in the search results, takes the row at the same position from the activity's
 * resultItems and asks the user to confirm switching the salary target to that person. "确定" hands
 * the row to SwitchUserConfirmListener; "取消" only closes the dialog.
 */
package com.sydefen.SalaryBill;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class UserItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * SwitchUserConfirmListener reaches this activity through parent.activity, to get its context
	 * and to finish it.
	 */
	final QueryUserActivity activity;
	
	UserItemClickListener(QueryUserActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * 实现点击查询结果后的监听事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 取出该行元素并构造AlertDialog显示内容
		@SuppressWarnings("unchecked")
		Map<String, String> userInfo = (Map<String, String>) activity
				.resultItems.get(position);
		// 显示切换查询对象的确认消息
		new AlertDialog.Builder(activity.context)
				.setIcon(R.drawable.ic_post)
				.setMessage(
						String.format("您确定要查询{%s}的工资吗?", userInfo.get("user_name")))
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new SwitchUserConfirmListener(this, userInfo))
				.show();
	}
}
