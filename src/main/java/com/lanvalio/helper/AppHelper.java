/*
 * Static wrappers over one private SharedPreferences file: the boolean and int getters fall back
 * to false and 0 for missing keys, and every setter writes with commit. formatSize turns a byte
 * count into text, the show helpers open an alert with only an OK button, with or without a title,
 * and showAbout starts HelpAct.
 */
package com.lanvalio.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanvalio.HelpAct;

import java.text.DecimalFormat;

/**
 * One SharedPreferences file holds every stored value; its path on a device is the
 * get_file_path string, the login file the launcher checks. Also shows the app's dialogs.
 */
public final class AppHelper {

	private static final String PREFERENCES_NAME = "com.lanvalio_preferences";

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/** A missing key reads as "". */
	public static String getString(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes to storage before it returns, unlike apply.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void putFlag(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getFlag(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static int getInt(Context context, String key) {
		return getPreferences(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	/** Bytes in the largest unit that keeps the number at 1 or more, e.g. 1536 gives "1.5 KB". */
	public static String formatSize(float bytes) {
		String[] units = { "B", "KB", "MB", "GB", "TB" };
		int unit = 0;
		// The unit bound stops at TB, so values past 1024 TB stay in TB. For example, 1023 stays
		// "1023 B" and 5 × 1024³ gives "5 GB".
		while (bytes >= 1024 && unit < units.length - 1) {
			bytes /= 1024;
			unit++;
		}
		// The #.## pattern keeps at most two decimals and drops trailing zeros, so 1.0 shows as
		// "1" and 1.456 as "1.46".
		return new DecimalFormat("#.##").format(bytes) + " " + units[unit];
	}

	/**
	 * Unlike the other helpers this is an instance method, so it needs an AppHelper object.
	 */
	public void showMessage(Context context, String title, String message) {
		show(context, title, message);
	}

	public static void showMessage(Context context, String message) {
		show(context, null, message);
	}

	private static void show(Context context, String title, String message) {
		// With a null listener, OK only dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	public static void showAbout(Context context) {
		context.startActivity(new Intent(context, HelpAct.class));
	}
}
