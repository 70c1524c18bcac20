/*
 * Handles socket result messages for the user query screen. On the success code it reads the reply
 * from the bundle under "SOCKET" and checks it with ProtocolUtil. A good reply is split into
 * fields, which the activity turns into a list adapter, and the result popup is shown with its
 * enter animation. A failed reply or any failure code shows a dialog instead. The search controls
 * are enabled again after every handled code.
 */
package com.sydefen.SalaryBill;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.sydefen.util.DialogUtils;

/**
 * 月度账单系统查询用户界面对应的消息处理器
 */
class QueryHandler extends Handler {
	/** 查询用户界面的Activity */
	final QueryUserActivity activity;
	/** 接收到的Socket返回报文 */
	private String socketReply = null;
	
	/**
	 * 构造函数
	 * @param activity 查询用户界面的Activity
	 */
	QueryHandler(QueryUserActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * 对异步传递过来的消息进行处理
	 * @param msg 消息内容
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Socket通信成功
		case 4112: {
			// socketReply is a field, so a message without a bundle is judged against the reply
			// kept from the previous message.
			if (msg.getData() != null)
				socketReply = msg.getData().getString("SOCKET");
			// 检查Socket请求的返回值
			// 查询失败
			if (!ProtocolUtil.isSuccess(socketReply)) {
				DialogUtils.showMessage(activity.context,
						ProtocolUtil.describeResultCode(socketReply))
						.show();
			}
			// 查询成功
			else {
				Log.d("DEBUG", String.format("Query success!"));
				// 分解返回的字段
				String[] fields = ProtocolUtil.parseFields(socketReply);
				// 配置显示的标题
				activity.resultTitle.setText(
						"检索用户结果列表");
				// 配置显示的内容
				activity.resultList.setAdapter(activity
						.buildResultAdapter(fields));
				// 显示弹出窗口
				activity.popupLayout
						.setVisibility(View.VISIBLE);
				// The popup is made visible before the animation starts, so the animation runs on
				// a view that can be seen.
				activity.popupLayout
						.startAnimation(activity.enterAnimation);
			}
			// 启用相关按钮
			activity.setQueryEnabled(true);
			break;
		}
		// Socket通信失败
		case 4113: {
			DialogUtils.showMessage(activity.context, "与服务器通信失败").show();
			// 启用相关按钮
			activity.setQueryEnabled(true);
			break;
		}
		
		// Socket通信失败
		case 4114: {
			DialogUtils.showMessage(activity.context, "与服务器通信失败").show();
			// 启用相关按钮
			activity.setQueryEnabled(true);
			break;
		}
		
		// Socket通信失败
		case 4116: {
			DialogUtils.showMessage(activity.context, "与服务器通信失败").show();
			// 启用相关按钮
			activity.setQueryEnabled(true);
			break;
		}
		
		// Socket通信失败
		case 4117: {
			DialogUtils.showMessage(activity.context, "与服务器通信失败").show();
			// 启用相关按钮
			activity.setQueryEnabled(true);
			break;
		}
		
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
