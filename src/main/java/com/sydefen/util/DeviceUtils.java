/*
 * Static readers of device facts: the secure ANDROID_ID setting, the telephony subscriber id and
 * line number, build manufacturer, model and versions, and screen size from the display metrics.
 * Both telephony values pass through orEmpty, so a null from the platform comes back as an empty
 * string.
 */
package com.sydefen.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息: 标识、电话、厂商型号、系统版本和屏幕尺寸
 */
public class DeviceUtils {

	/** 设备标识(ANDROID_ID) */
	public static String getDeviceId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getSubscriberId(Context ctx) {
		return orEmpty(telephony(ctx).getSubscriberId());
	}

	public static String getPhoneNumber(Context ctx) {
		return orEmpty(telephony(ctx).getLine1Number());
	}

	public static String getManufacturer(Context ctx) {
		return Build.MANUFACTURER;
	}

	public static String getModel(Context ctx) {
		return Build.MODEL;
	}

	public static int getSdkVersion(Context ctx) {
		return Build.VERSION.SDK_INT;
	}

	public static String getOsVersion(Context ctx) {
		return Build.VERSION.RELEASE;
	}

	public static int getScreenWidth(Context ctx) {
		// These are raw pixel counts, not density-independent units.
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context ctx) {
		return ctx.getResources().getDisplayMetrics().heightPixels;
	}

	private static TelephonyManager telephony(Context ctx) {
		return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Maps null to "", so callers of the telephony getters need no null check.
	 */
	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}
}
