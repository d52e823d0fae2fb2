/*
 * Overloads read and write booleans, strings and longs in one private preferences file; the type
 * of the default or value argument picks the overload.
 */
package com.privadex.gy1872.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 所有设置都存在同一个 SharedPreferences 文件里 */
public class SettingHelper {
	private static final String PREFS_NAME = "settings";

	private static SharedPreferences prefs(Context c) {
		// MODE_PRIVATE limits the file to this app.
		return c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getSharedPreferences(Context c, String key, boolean defValue) {
		return prefs(c).getBoolean(key, defValue);
	}

	public static String getSharedPreferences(Context c, String key, String defValue) {
		return prefs(c).getString(key, defValue);
	}

	/**
	 * Reading a key that was stored with another type throws ClassCastException.
	 */
	public static long getSharedPreferences(Context c, String key, long defValue) {
		return prefs(c).getLong(key, defValue);
	}

	public static void setEditor(Context c, String key, boolean value) {
		// apply writes to disk in the background, but the next get sees the new value at once.
		prefs(c).edit().putBoolean(key, value).apply();
	}

	public static void setEditor(Context c, String key, String value) {
		prefs(c).edit().putString(key, value).apply();
	}

	public static void setEditor(Context c, String key, long value) {
		prefs(c).edit().putLong(key, value).apply();
	}
}
