/*
 * Answers "No" on the logout prompt by opening the sliding pane of NavItemListener's activity.
 */
package com.lanvalio;

import android.content.DialogInterface;

final class LogoutCancelListener implements DialogInterface.OnClickListener {

    final NavItemListener parent;

    LogoutCancelListener(NavItemListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.activity.slidingPane.openPane();
    }
}
