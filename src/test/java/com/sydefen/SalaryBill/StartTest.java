/*
 * Covers the splash screen's start-up paths. A bound device goes to login with its account filled
 * in and locked. An unbound device goes to identification, or, under the server's "login" option,
 * to login with binding asked for. With no server there is one alert and a message on the status
 * line.
 */
package com.sydefen.SalaryBill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {

	@Test
	public void boundDeviceOpensLoginWithItsAccountLocked() throws Exception {
		SplashActivity splash = splash("dev-1");
		assertEquals("工资清单 v1.0", ((TextView) splash.findViewById(R.id.version)).getText().toString());
		LoginActivity login = next(splash, LoginActivity.class);
		splash.timer.cancel();
		assertEquals("13900000001", login.accountField.getText().toString());
		assertFalse(login.accountField.isEnabled());
		assertFalse(login.needLoginBind);
	}

	@Test
	public void unboundDeviceIdentifiesBySmsOrBindsAtLogin() throws Exception {
		SplashActivity splash = splash("dev-new");
		next(splash, IdentifyActivity.class);
		splash.timer.cancel();

		// Under the "login" option the server answers an unknown device with "login" instead of
		// "unbound", so login opens with the account editable and binding requested.
		startServer("1", "login");
		splash = splash("dev-new");
		LoginActivity login = next(splash, LoginActivity.class);
		splash.timer.cancel();
		assertTrue(login.needLoginBind);
		assertTrue(login.accountField.isEnabled());
	}

	@Test
	public void noServerAlertsOnceAndSaysSoOnTheStatusLine() throws Exception {
		server.stop();
		ActivityController<SplashActivity> started = startApp("dev-1");
		SplashActivity splash = started.get();
		assertDialog("与服务器通信失败");
		until(() -> splash.checkInfoView.getText().toString().equals("与服务器通信失败"));
		assertEquals("与服务器通信失败", splash.checkInfoView.getText().toString());

		ShadowAlertDialog.reset();
		splash.checkInfoView.setText("");
		// A second binding check on the same screen fails again but only updates the status line;
		// no second alert appears.
		splash.requestBindingCheck();
		until(() -> splash.checkInfoView.getText().length() > 0);
		started.destroy();
		assertEquals("与服务器通信失败", splash.checkInfoView.getText().toString());
		assertNull(dialogText());
		// Destroying the activity cancels its timer, so scheduling on it throws.
		assertThrows(IllegalStateException.class, () -> splash.timer.schedule(new SplashTimerTask(splash), 0));
	}
}
