/*
 * Exercises the verification screen on an unbound device. A mobile number enables the get-code
 * button. The SMS code the server prints is entered to bind the device and open login. The
 * server's refusals and the end of the countdown appear on screen.
 */
package com.sydefen.SalaryBill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sydefen.util.MessageHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IdentifyTest extends AppTest {

	/**
	 * The get-code button starts disabled and is enabled once the mobile field has text.
	 */
	private IdentifyActivity identify(String mobile) {
		useDevice("dev-new");
		IdentifyActivity activity = Robolectric.buildActivity(IdentifyActivity.class).setup().get();
		assertFalse(activity.getIdentifyButton.isEnabled());
		activity.mobileField.setText(mobile);
		assertTrue(activity.getIdentifyButton.isEnabled());
		return activity;
	}

	@Test
	public void smsCodeBindsTheDeviceAndOpensLoginWithTheNumberLocked() throws Exception {
		// System.out is swapped for a buffer so the code the server prints in this JVM can be
		// read, and it is restored in finally even if an assertion fails.
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		IdentifyActivity activity = identify("13900000003");
		try {
			activity.getIdentifyButton.performClick();
			assertDialog("已向后台申请发送验证码短信");
			assertFalse(activity.mobileField.isEnabled());
			assertFalse(activity.getIdentifyButton.isEnabled());
			until(() -> activity.getIdentifyButton.getText().toString().equals("请等待 (29)"));
			assertEquals("请等待 (29)", activity.getIdentifyButton.getText().toString());
		} finally {
			System.setOut(console);
		}
		// The code is the digits after the printed prefix; find fails the test if nothing was
		// printed.
		Matcher code = Pattern.compile("SMS code for 13900000003: (\\d+)").matcher(printed.toString("UTF-8"));
		assertTrue(code.find());
		// Next step stays disabled until the code field has text.
		assertFalse(activity.nextStepButton.isEnabled());
		activity.identifyField.setText(code.group(1));
		activity.nextStepButton.performClick();
		LoginActivity login = next(activity, LoginActivity.class);
		assertEquals("13900000003", login.accountField.getText().toString());
		assertFalse(login.accountField.isEnabled());

		// A later start on the same device opens login with the stored number, so the binding
		// persisted.
		SplashActivity splash = splash("dev-new");
		login = next(splash, LoginActivity.class);
		splash.timer.cancel();
		assertEquals("13900000003", login.accountField.getText().toString());
	}

	@Test
	public void unknownMobileAndWrongCodeShowTheServersReason() throws Exception {
		identify("13911112222").getIdentifyButton.performClick();
		assertDialog("服务器返回：无此用户");

		IdentifyActivity activity = identify("13900000003");
		activity.identifyField.setText("000000x");
		activity.nextStepButton.performClick();
		assertDialog("服务器返回：验证码错误");
	}

	@Test
	public void countdownEndReenablesTheMobileFieldAndButton() throws Exception {
		IdentifyActivity activity = identify("13900000003");
		activity.getIdentifyButton.performClick();
		// Sends message 4097 with TIME_LEFT 0 straight to the screen's handler instead of waiting
		// out the countdown; "00" becomes arg1 0.
		MessageHelper.sendMessage(activity.uiHandler, 4097, "00", "TIME_LEFT", "0");
		until(() -> activity.mobileField.isEnabled());
		assertTrue(activity.mobileField.isEnabled());
		assertTrue(activity.getIdentifyButton.isEnabled());
		assertEquals("获取验证码", activity.getIdentifyButton.getText().toString());
	}
}
