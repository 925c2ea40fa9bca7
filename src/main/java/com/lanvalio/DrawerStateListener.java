package com.lanvalio;

import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;

/**
 * Keeps pull-to-refresh and the root view in step. onPanelOpened disables both and onPanelClosed
 * re-enables both.
 */
final class DrawerStateListener extends SlidingPaneLayout.SimplePanelSlideListener {

    final Act_main activity;

    DrawerStateListener(Act_main activity) {
        this.activity = activity;
    }

    @Override
    public final void onPanelOpened(View panel) {
        Act_main.pullToRefreshLayout.setEnabled(false);
        activity.rootView.setEnabled(false);
    }

    @Override
    public final void onPanelClosed(View panel) {
        Act_main.pullToRefreshLayout.setEnabled(true);
        activity.rootView.setEnabled(true);
    }
}
