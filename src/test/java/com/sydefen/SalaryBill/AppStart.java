package com.sydefen.SalaryBill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import salaryserver.SalaryServer;

/**
 * The app's start, not a test: starts the stand-in salary server with its data, gives the device
 * an ANDROID_ID, launches SplashActivity under Robolectric and prints the screen it opens.
 * Run by name: mvn -B test -Dtest=AppStart [-Dstart.device=ID] [-Dstart.option=unbound|login]
 * [-Dstart.data=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The data file and option come from system properties, defaulting to the bundled data
		// file and "unbound"; the option string goes to SalaryServer as is.
		SalaryServer server = new SalaryServer(Paths.get(System.getProperty("start.data",
				"stubs/server/salary-data.txt")), System.getProperty("start.option", "unbound"));
		server.start();
		// The splash screen is built with the given ANDROID_ID, and started blocks until it
		// launches its next activity.
		SplashActivity splash = AppTest.splash(System.getProperty("start.device", "new-device-0001"));
		Intent next = AppTest.started(splash);
		splash.timer.cancel();
		// The intent's component names the target class, which is loaded by name and built with
		// that same intent so its extras reach the screen.
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		// Idling the main looper lets work posted during setup run before anything is printed.
		shadowOf(Looper.getMainLooper()).idle();
		print(screen);
		server.stop();
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	private static void print(View v) {
		// An invisible or gone view is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// Each line holds two spaces, the class name and the quoted text, then a hint part and
			// a disabled marker only when they apply.
			System.out.println(String.format("  %s \"%s\"%s%s", v.getClass().getSimpleName(),
					t.getText(), t.getHint() == null ? "" : " hint \"" + t.getHint() + "\"",
					v.isEnabled() ? "" : " (disabled)"));
		}
		// Depth-first, in child order, so the output follows the layout's order.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
