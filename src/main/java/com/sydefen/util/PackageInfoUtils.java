/*
 * Looks up a package's display label and version name through the PackageManager, turning an
 * unknown package into "" instead of an exception.
 */
package com.sydefen.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageInfoUtils {

	/** 应用名称 */
	public static String getAppName(Context ctx, String packageName) {
		PackageManager pm = ctx.getPackageManager();
		try {
			return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 版本名称 */
	public static String getVersionName(Context ctx, String packageName) {
		try {
			return ctx.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
