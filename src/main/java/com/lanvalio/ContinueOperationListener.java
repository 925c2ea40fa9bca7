/*
 * Keeps the Copy_Move activity passed at construction, but onClick ignores it along with the
 * dialog and button, returning without touching any state.
 */
package com.lanvalio;

import android.content.DialogInterface;

/**
 * Dialog button that only closes the dialog and leaves the activity open.
 */
final class ContinueOperationListener implements DialogInterface.OnClickListener {

    final Copy_Move activity;

    ContinueOperationListener(Copy_Move activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
