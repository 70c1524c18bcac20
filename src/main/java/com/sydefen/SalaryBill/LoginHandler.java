/*
 * Turns each socket result message for the login screen into UI actions. On the success code it
 * reads the reply from the message bundle under "SOCKET" and checks it with ProtocolUtil. A good
 * reply is split into fields and stored in the static SalaryBillData, and the login role is cut
 * into unit, level and code parts. The main activity opens only when that code part equals the
 * returned unit code. Every failure path shows a dialog and re-enables the login fields so the
 * user can try again.
 */
package com.sydefen.SalaryBill;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sydefen.util.DialogUtils;
import com.sydefen.util.FieldParser;

/**
 * 月度账单系统登录界面对应的消息处理器
 */
class LoginHandler extends Handler {
	/** 登录界面的Activity */
	final LoginActivity activity;
	/** 接收到的Socket返回报文 */
	private String socketReply = null;
	
	/**
	 * 构造函数
	 * @param activity 登录界面的Activity
	 */
	LoginHandler(LoginActivity activity) {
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
			// 登录失败
			if (!ProtocolUtil.isSuccess(socketReply)) {
				DialogUtils.showMessage(activity.context,
						ProtocolUtil.describeResultCode(socketReply))
						.show();
				// 启用相关按钮
				activity.setFieldsEnabled(true);
			}
			// 登录成功
			else {
				Log.d("DEBUG", String.format("Login success!"));
				// 分解返回的字段
				String[] attrs = ProtocolUtil.parseFields(socketReply);
				// Only a three-field reply fills the login data. The role string is split by
				// position: characters 0–7 form the unit, character 8 the level, and the rest the
				// code. For example, a 12-character role gives an 8-character unit, a 1-character
				// level and a 3-character code.
				if (attrs.length == 3) {
					SalaryBillData.loginName = attrs[0];
					SalaryBillData.loginRole = FieldParser.parseRole(attrs[1]);
					SalaryBillData.unitCode = attrs[2];
					SalaryBillData.roleUnit = SalaryBillData.loginRole
							.substring(0, 8);
					SalaryBillData.roleLevel = SalaryBillData.loginRole
							.substring(8, 9);
					SalaryBillData.roleCode = SalaryBillData.loginRole
							.substring(9);
					Log.d("DEBUG", String.format(
							"LoginRole: {%s}", SalaryBillData.loginRole));
				}
				// 若变量autoSave为true, 则保存帐号和密码
				if (activity.autoSave) {
					activity.prefs.putValue("Account", activity.account);
					activity.prefs.putValue("Password", activity.password);
				}
				// 验证权限字段与返回的单位代码是否一致
				if (!SalaryBillData.roleCode.equals(SalaryBillData.unitCode)) {
					DialogUtils.showNotice(
							activity.context,
							"权限被非法修改, 请联系信息局.")
							.show();
					// 启用相关按钮
					activity.setFieldsEnabled(true);
				}
				else {
					// 打开主界面并结束当前的Activity
					activity.openMainActivity();
					// finish removes the login screen once the main activity is opened, so going
					// back from the main screen does not land here.
					activity.finish();
				}
			}
			break;
		}
		// Socket通信失败
		case 4113: {
			DialogUtils.showMessage(activity.context, "与服务器通信失败").show();
			// 启用相关按钮
			activity.setFieldsEnabled(true);
			break;
		}
		
		// Socket通信失败
		case 4114: {
			DialogUtils.showMessage(activity.context, "与服务器通信失败").show();
			// 启用相关按钮
			activity.setFieldsEnabled(true);
			break;
		}
		
		// Socket通信失败
		case 4116: {
			DialogUtils.showMessage(activity.context, "与服务器通信失败").show();
			// 启用相关按钮
			activity.setFieldsEnabled(true);
			break;
		}
		
		// Socket通信失败
		case 4117: {
			DialogUtils.showMessage(activity.context, "与服务器通信失败").show();
			// 启用相关按钮
			activity.setFieldsEnabled(true);
			break;
		}
		
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
