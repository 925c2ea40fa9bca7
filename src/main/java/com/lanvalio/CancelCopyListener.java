/*
 * Ends the Copy_Move screen when its cancel button is clicked, after a short "Operation Canceled"
 * toast.
 */
package com.lanvalio;

import android.view.View;
import android.widget.Toast;

/**
 * Handles canceling the copy, move or upload operation.
 */
final class CancelCopyListener implements View.OnClickListener {

    final Copy_Move activity;

    CancelCopyListener(Copy_Move activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The toast is built on the application context, which stays valid after finish() on the
        // next line ends the activity.
        Toast.makeText(activity.getApplicationContext(), "Operation Canceled", Toast.LENGTH_SHORT).show();
        activity.finish();

    }
}
