package com.lanvalio;

/**
 * Keeps pull-to-refresh and the root view in step. a() disables both and b() re-enables both.
 */
final class DrawerStateListener implements android.support.v4.widget.x {

    final Act_main activity;

    DrawerStateListener(Act_main activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        Act_main.pullToRefreshLayout.setEnabled(false);
        activity.rootView.setEnabled(false);
    }

    @Override
    public final void b() {
        Act_main.pullToRefreshLayout.setEnabled(true);
        activity.rootView.setEnabled(true);
    }
}
