/*
 * Shared base for the app tests. Before each test it resets the static state in SalaryBillData,
 * SplashActivity and VPMainActivity, clears the recorded sounds, and starts a SalaryServer on a
 * fresh temporary data file; after each test it stops the server. The static helpers drive
 * Robolectric: until steps the main looper's clock while polling a condition, started and next
 * follow activity launches, and startApp, splash and login walk from the splash screen to the main
 * pages. dialogText, assertDialog and rows read what the screen shows. Dates in the data come from
 * the current month, so month-based screens find data whenever the tests run.
 */
package com.sydefen.SalaryBill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListAdapter;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import salaryserver.SalaryServer;

/** Runs the app against the stand-in salary server, with data relative to today. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.LoadedSounds.class)
public abstract class AppTest {
	/**
	 * THIS and LAST are yyyyMM strings for the current and previous month, and LAST_YEAR is the
	 * previous year's four digits. In January, LAST rolls back to month 12 of the previous year.
	 * These values are fixed when the class loads.
	 */
	static final DateTimeFormatter YM = DateTimeFormatter.ofPattern("yyyyMM");
	static final String THIS = YearMonth.now().format(YM);
	static final String LAST = YearMonth.now().minusMonths(1).format(YM);
	static final String LAST_YEAR = String.valueOf(YearMonth.now().getYear() - 1);

	SalaryServer server;

	/** Records which sounds are loaded, that is played once loaded. */
	@Implements(SoundPool.class)
	public static class LoadedSounds extends ShadowSoundPool {
		/**
		 * This list is static and shared by all tests, which is why setUp clears it; it holds
		 * resource ids in load order.
		 */
		static final List<Integer> loaded = new ArrayList<>();

		@Implementation
		protected int load(Context context, int resId, int priority) {
			loaded.add(resId);
			// Delegating to the shadow keeps its normal load result and its completion callback.
			return super.load(context, resId, priority);
		}
	}

	@Before
	public void setUp() throws Exception {
		// Static fields outlive a single test, so each is reset before the server starts; without
		// this, one test's login would leak into the next.
		SalaryBillData.employeeMobile = SalaryBillData.employeeName = "";
		SalaryBillData.lastQueryName = SalaryBillData.lastQueryMobile = "";
		SalaryBillData.lastUnitPosition = SalaryBillData.lastDeptPosition = 0;
		// Sound is on so that SoundPlayer loads sounds and LoadedSounds records them.
		SalaryBillData.soundEnabled = true;
		SplashActivity.errorShown = false;
		VPMainActivity.exitPending = false;
		LoadedSounds.loaded.clear();
		// The default server has version code 1 in its update line and uses the unbound option.
		startServer("1", "unbound");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	void startServer(String versionCode, String option) throws Exception {
		// A running server is stopped first, so a test can call startServer again with another
		// version or option.
		if (server != null) {
			server.stop();
		}
		// Each call writes a new temporary file: the lines below, joined with newlines, as UTF-8.
		// The user lines hold mobile, password and role fields; LoginTest checks that the first
		// user's last three fields become 52400000, B and M. The bind lines tie a device id to a
		// mobile. ChartsTest relies on the two LAST_YEAR March posts of 1000 and 500 adding to
		// 1500.
		Path data = Files.createTempFile("salary", ".txt");
		Files.write(data, String.join("\n",
				"user,13900000001,123456,张三,52400000,B,M",
				"user,13900000002,123456,李四,52400000,N,S",
				"user,13900000003,123456,王五,52400000,A,X",
				"user,13900000004,123456,赵六,52400000,Z,M",
				"user,10000000001,111111,测试,52400200,A,T",
				"bind,dev-1,13900000001", "bind,dev-2,13900000002",
				"bind,dev-4,13900000004", "bind,dev-t,10000000001",
				"post,13900000001," + LAST + "," + LAST + "10,6000,5000,800,200,岗位工资,4000,综合补贴,2000",
				"post,13900000001," + THIS + "," + THIS + "05,1000,900,50,50,绩效奖金,1000",
				"post,13900000001," + THIS + "," + THIS + "10,6000,5000,800,200,岗位工资,6000",
				"post,13900000002," + THIS + "," + THIS + "10,3000,2500,400,100,岗位工资,3000",
				"post,13900000004," + LAST_YEAR + "03," + LAST_YEAR + "0301,1000,900,100,0",
				"post,13900000004," + LAST_YEAR + "03," + LAST_YEAR + "0320,500,500,0,0",
				"post,13900000004," + LAST_YEAR + "11," + LAST_YEAR + "1110,20000,16000,3000,1000",
				"post,13900000004," + THIS + "," + THIS + "10,3000,2500,400,100",
				"update," + versionCode + ",2.0,http://server.example:9801/SalaryBill.apk")
				.getBytes(StandardCharsets.UTF_8));
		// option is passed unchanged; setUp uses "unbound".
		server = new SalaryServer(data, option);
		server.start();
	}

	/** Runs the main looper (and its clock) until cond holds, for at most about 6 s. */
	static void until(BooleanSupplier cond) throws InterruptedException {
		// At most 200 rounds. Each round advances the looper clock 50 ms and sleeps 30 ms of real
		// time so background threads can answer: about 6 s of wall time and 10 s of looper time in
		// all. It returns silently on timeout, so callers assert afterwards.
		for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(30);
		}
	}

	static void useDevice(String deviceId) {
		// This writes the secure ANDROID_ID setting that DeviceUtils.getDeviceId reads.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, deviceId);
	}

	/** Waits for the next intent that from starts. */
	static Intent started(Activity from) throws InterruptedException {
		Intent[] started = new Intent[1];
		// The one-element array lets the lambda keep the polled intent. getNextStartedActivity
		// consumes each intent, so a later call sees the launch after it.
		until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull("no activity started", started[0]);
		return started[0];
	}

	/** Waits for the activity that from starts, checks its class and opens it. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		Intent intent = started(from);
		// The class name is checked before building, so a wrong screen fails here with both names
		// shown.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the app, as its window gets focus, on the device. */
	static ActivityController<SplashActivity> startApp(String deviceId) {
		useDevice(deviceId);
		// setup runs the creation and resume steps first; only then is the window focus change
		// delivered.
		return Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true);
	}

	static SplashActivity splash(String deviceId) {
		return startApp(deviceId).get();
	}

	/** Starts the app on a bound device and logs in with the password. */
	static VPMainActivity login(String deviceId, String password) throws InterruptedException {
		SplashActivity splash = splash(deviceId);
		LoginActivity login = next(splash, LoginActivity.class);
		splash.timer.cancel();
		login.passwordField.setText(password);
		login.findViewById(R.id.btn_login).performClick();
		VPMainActivity main = next(login, VPMainActivity.class);
		// Waits until the fragment at index 2 exists, so callers can reach pages 0 to 2.
		until(() -> page(main, 2) != null);
		return main;
	}

	@SuppressWarnings("unchecked")
	static <T> T page(VPMainActivity main, int index) {
		// android:switcher:<pager id>:<index> is the tag FragmentPagerAdapter gives its fragments.
		// The cast is unchecked, so a wrong T fails at the caller's assignment.
		return (T) main.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.viewpager + ":" + index);
	}

	static String dialogText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// null when no dialog has appeared yet; otherwise the latest dialog's message as a string.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Waits for the latest dialog to say text. */
	static void assertDialog(String text) throws InterruptedException {
		// The wait ends quietly on timeout, and assertEquals then fails showing the actual text.
		until(() -> text.equals(dialogText()));
		assertEquals(text, dialogText());
	}

	/** The rows of a list as "name=value", from the keys the adapter shows. */
	static List<String> rows(ListAdapter adapter, String name, String value) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each item must be a Map, as SimpleAdapter rows are; a missing key prints as null,
			// for example "a=null".
			Map<?, ?> row = (Map<?, ?>) adapter.getItem(i);
			rows.add(row.get(name) + "=" + row.get(value));
		}
		return rows;
	}
}
