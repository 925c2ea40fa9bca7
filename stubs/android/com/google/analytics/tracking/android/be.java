/*
 * Stand-in for the analytics exception parser, under the names the app's code calls. It sends
 * nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Collection;

public class be {
	public be(Context context, Collection<String> packages) {
	}

	public String a(String threadName, Throwable throwable) {
		return threadName + ": " + throwable;
	}
}
