/*
 * Stand-in for the support library's SlidingPaneLayout, under the names the app's code calls.
 * The first child is the side pane, shown beside the content while open and hidden while closed:
 * d() opens it, e() closes it, f() tells whether it is open, a(x) sets the listener told of each
 * change.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SlidingPaneLayout extends LinearLayout {
	private x listener;

	public SlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setVisibility(View.GONE);
	}

	public void a(x paneListener) {
		listener = paneListener;
	}

	public boolean d() {
		if (!f()) {
			getChildAt(0).setVisibility(View.VISIBLE);
			if (listener != null) listener.a();
		}
		return true;
	}

	public boolean e() {
		if (f()) {
			getChildAt(0).setVisibility(View.GONE);
			if (listener != null) listener.b();
		}
		return true;
	}

	public boolean f() {
		return getChildAt(0).getVisibility() == View.VISIBLE;
	}
}
