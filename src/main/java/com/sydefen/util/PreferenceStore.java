/*
 * Wraps one private SharedPreferences file, named in the constructor, as string get and put.
 */
package com.sydefen.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

	private final SharedPreferences prefs;

	public PreferenceStore(Context ctx, String name) {
		prefs = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** @return 保存的值, 未设置时为"" */
	public String getValue(String key) {
		return prefs.getString(key, "");
	}

	public void putValue(String key, String value) {
		// commit() writes synchronously, so a new store on the same file reads the value at once.
		prefs.edit().putString(key, value).commit();
	}
}
