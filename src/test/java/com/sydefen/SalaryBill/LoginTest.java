/*
 * Drives LoginActivity directly, with the device id set in both secure settings and
 * SalaryBillData. It checks the saved-login preferences, the role fields, the refusals and the
 * role check.
 */
package com.sydefen.SalaryBill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;

import com.sydefen.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

	/**
	 * NEED_LOGIN_BIND is passed as given; the refusal test shows an unbound device gets through
	 * only with it set to true.
	 */
	private LoginActivity login(String deviceId, boolean bind, String account, String password) {
		useDevice(deviceId);
		SalaryBillData.deviceId = deviceId;
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
				new Intent().putExtra("NEED_LOGIN_BIND", bind)).setup().get();
		activity.accountField.setText(account);
		activity.passwordField.setText(password);
		return activity;
	}

	@Test
	public void rememberedLoginOpensTheMainScreenAndLogsInAtTheNextStart() throws Exception {
		LoginActivity activity = login("dev-1", false, "13900000001", "123456");
		activity.autoSaveBox.setChecked(true);
		activity.autoLoginBox.setChecked(true);
		activity.findViewById(R.id.btn_login).performClick();
		VPMainActivity main = next(activity, VPMainActivity.class);
		assertEquals("13900000001", main.mobileNo);
		assertEquals("52400000", SalaryBillData.roleUnit);
		assertEquals("B", SalaryBillData.roleLevel);
		assertEquals("M", SalaryBillData.roleCode);
		PreferenceStore prefs = new PreferenceStore(activity, "POST_SALARY_PREF");
		// All four preferences are read from the POST_SALARY_PREF file and joined with slashes.
		assertEquals("13900000001/123456/true/true", prefs.getValue("Account") + "/"
				+ prefs.getValue("Password") + "/" + prefs.getValue("AutoSave") + "/" + prefs.getValue("AutoLogin"));

		// A fresh LoginActivity with no extras reaches the main screen from the saved values
		// alone.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		next(again, VPMainActivity.class);
	}

	@Test
	public void emptyFieldWrongPasswordAndUnboundDeviceAreRefused() throws Exception {
		login("dev-1", false, "13900000001", "").findViewById(R.id.btn_login).performClick();
		// This message has no server prefix, unlike the two refusals that follow.
		assertDialog("请输入用户名和密码");

		LoginActivity activity = login("dev-1", false, "13900000001", "wrong");
		activity.findViewById(R.id.btn_login).performClick();
		assertDialog("服务器返回：密码验证错误");
		// The password field is usable again after a refusal.
		assertTrue(activity.passwordField.isEnabled());

		login("dev-9", false, "13900000003", "123456").findViewById(R.id.btn_login).performClick();
		assertDialog("服务器返回：UUID认证错误");
		activity = login("dev-9", true, "13900000003", "123456");
		activity.findViewById(R.id.btn_login).performClick();
		next(activity, VPMainActivity.class);
	}

	@Test
	public void roleWhoseCodeDiffersFromTheServersCodeIsRefused() throws Exception {
		LoginActivity activity = login("dev-1", false, "13900000001", "123456");
		// Unit 52400000, level B and code M, Base64-encoded without line wraps, the form
		// FieldParser.parseRole decodes.
		String role = Base64.encodeToString("52400000BM".getBytes("UTF-8"), Base64.NO_WRAP);
		// The trailing S differs from the role's code M, which is the mismatch under test.
		String body = "0300张三," + role + ",S";
		Message msg = activity.handler.obtainMessage(4112);
		Bundle data = new Bundle();
		// The reply is prefixed with its UTF-8 byte length as four digits. The two-character name
		// takes 3 bytes per character, so the count is in bytes, not chars.
		data.putString("SOCKET", String.format("%04d", body.getBytes("UTF-8").length) + body);
		msg.setData(data);
		// handleMessage is called directly, so the check runs at once on the test thread.
		activity.handler.handleMessage(msg);
		assertDialog("权限被非法修改, 请联系信息局.");
		// The refusal must not start any activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
