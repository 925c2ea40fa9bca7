/*
 * Stand-in for the analytics hit builder, under the names the app's code calls. It sends nothing.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class au {
	private final Map<String, String> hit = new HashMap<String, String>();

	public static au a(String description, Boolean fatal) {
		au builder = new au();
		builder.hit.put("description", description);
		builder.hit.put("fatal", String.valueOf(fatal));
		return builder;
	}

	public Map<String, String> a() {
		return hit;
	}
}
