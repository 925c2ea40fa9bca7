/*
 * Stand-in for the pull-to-refresh library's layout, under the names the app's code calls. It
 * holds the refresh state: a pull while enabled and not refreshing starts a refresh and calls the
 * listener; a() ends the refresh; setEnabled(false) stops pulls.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.widget.FrameLayout;

public class AbsPullToRefreshLayout extends FrameLayout {
	uk.co.senab.actionbarpulltorefresh.library.a.b listener;
	boolean refreshing;

	public AbsPullToRefreshLayout(Context context) {
		super(context);
	}

	final void pulled() {
		if (isEnabled() && !refreshing && listener != null) {
			refreshing = true;
			listener.a();
		}
	}

	public void a() {
		refreshing = false;
	}
}
