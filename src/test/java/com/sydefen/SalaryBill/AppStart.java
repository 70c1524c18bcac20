package com.sydefen.SalaryBill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		SalaryServer server = new SalaryServer(Paths.get(System.getProperty("start.data",
				"stubs/server/salary-data.txt")), System.getProperty("start.option", "unbound"));
		server.start();
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, System.getProperty("start.device", "new-device-0001"));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup()
				.windowFocusChanged(true).get();
		Intent next = null;
		for (int i = 0; i < 300 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			next = shadowOf(splash).getNextStartedActivity();
			Thread.sleep(20);
		}
		splash.timer.cancel();
		if (next == null) {
			print(splash);
		} else {
			Activity screen = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			for (int i = 0; i < 50; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(20);
			}
			print(screen);
		}
		server.stop();
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			System.out.println(String.format("  %s \"%s\"%s%s", v.getClass().getSimpleName(),
					t.getText(), t.getHint() == null ? "" : " hint \"" + t.getHint() + "\"",
					v.isEnabled() ? "" : " (disabled)"));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
