/*
 * Stand-in for the analytics tracker, under the names the app's code calls. It sends nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class p {
	private static final p TRACKER = new p();

	public static p a(Context context) {
		return TRACKER;
	}

	public void a(Activity activity) {
	}

	public void a() {
	}

	public void a(String key, String value) {
	}

	public void a(Map<String, String> hit) {
	}
}
