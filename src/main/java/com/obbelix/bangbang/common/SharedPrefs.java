/*
 * Static helpers that read and write named SharedPreferences files through the application object.
 * The getters return the supplied default when the application instance is not available, but the
 * setters call it without that check. The setters write with commit, so each returns only after
 * the value is persisted.
 */
package com.obbelix.bangbang.common;

import android.content.SharedPreferences;

import com.obbelix.bangbang.BangbangApplication;

public class SharedPrefs {
	public static float getFloat2(String prefsName, String key, float defValue) {
		BangbangApplication app = BangbangApplication.getBangbangApp();
		// getBangbangApp can return null, for example before the application is set up, and then
		// the default is returned without touching storage.
		if (app != null) {
			return app.getSharedPrefs(prefsName).getFloat(key, defValue);
		}
		return defValue;
	}

	/**
	 * SharedPreferences throws ClassCastException when the key holds a value of another type,
	 * instead of returning the default.
	 */
	public static int getInt2(String prefsName, String key, int defValue) {
		BangbangApplication app = BangbangApplication.getBangbangApp();
		if (app != null) {
			return app.getSharedPrefs(prefsName).getInt(key, defValue);
		}
		return defValue;
	}

	public static long getLong2(String prefsName, String key, long defValue) {
		BangbangApplication app = BangbangApplication.getBangbangApp();
		if (app != null) {
			return app.getSharedPrefs(prefsName).getLong(key, defValue);
		}
		return defValue;
	}

	public static String getString2(String prefsName, String key, String defValue) {
		BangbangApplication app = BangbangApplication.getBangbangApp();
		if (app != null) {
			return app.getSharedPrefs(prefsName).getString(key, defValue);
		}
		return defValue;
	}

	public static boolean getBoolean2(String prefsName, String key, boolean defValue) {
		BangbangApplication app = BangbangApplication.getBangbangApp();
		if (app != null) {
			return app.getSharedPrefs(prefsName).getBoolean(key, defValue);
		}
		return defValue;
	}

	public static void putInt(String prefsName, String key, int val) {
		BangbangApplication app = BangbangApplication.getBangbangApp();
		SharedPreferences.Editor editor = app.getSharedPrefs(prefsName).edit();
		editor.putInt(key, val);
		// commit persists on the calling thread before returning, so a read made right after this
		// call sees the new value.
		editor.commit();
	}

	public static void putLong(String prefsName, String key, long val) {
		BangbangApplication app = BangbangApplication.getBangbangApp();
		SharedPreferences.Editor editor = app.getSharedPrefs(prefsName).edit();
		editor.putLong(key, val);
		editor.commit();
	}

	public static void putString(String prefsName, String key, String val) {
		BangbangApplication app = BangbangApplication.getBangbangApp();
		SharedPreferences.Editor editor = app.getSharedPrefs(prefsName).edit();
		editor.putString(key, val);
		editor.commit();
	}

	public static void putBoolean(String prefsName, String key, boolean val) {
		BangbangApplication app = BangbangApplication.getBangbangApp();
		SharedPreferences.Editor editor = app.getSharedPrefs(prefsName).edit();
		editor.putBoolean(key, val);
		editor.commit();
	}
}
