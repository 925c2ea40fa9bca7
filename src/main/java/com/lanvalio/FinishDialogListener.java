/*
 * Finishes the Copy_Move activity when its dialog button is pressed, whichever button it was.
 */
package com.lanvalio;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener {

    final Copy_Move activity;

    FinishDialogListener(Copy_Move activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
