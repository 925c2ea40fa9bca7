/*
 * Stand-in for the pull-to-refresh library's set-up chain, under the names the app's code calls:
 * e.a(activity).a(rootView).a(views).a(options).a(listener).a(layout). Each listed view, when at
 * its top, turns a downward drag of more than a fifth of its height into a pull on the layout.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class e {
	private View[] views = new View[0];
	private uk.co.senab.actionbarpulltorefresh.library.a.b listener;

	public static e a(Activity activity) {
		return new e();
	}

	public e a(ViewGroup rootView) {
		return this;
	}

	public e a(View[] pullableViews) {
		views = pullableViews;
		return this;
	}

	public e a(m options) {
		return this;
	}

	public e a(uk.co.senab.actionbarpulltorefresh.library.a.b refreshListener) {
		listener = refreshListener;
		return this;
	}

	public void a(final AbsPullToRefreshLayout layout) {
		layout.listener = listener;
		for (final View view : views) {
			view.setOnTouchListener(new View.OnTouchListener() {
				float startY = -1;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						startY = v.canScrollVertically(-1) ? -1 : event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						if (startY >= 0 && event.getY() - startY > v.getHeight() / 5f) {
							startY = -1;
							layout.pulled();
						}
						break;
					default:
						startY = -1;
						break;
					}
					return false;
				}
			});
		}
	}
}
