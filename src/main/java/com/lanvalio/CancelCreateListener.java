/*
 * Closes the create-container or create-folder dialog built by CreateItemListener without creating
 * anything.
 */
package com.lanvalio;

import android.app.Dialog;
import android.view.View;

/**
 * Handles cancelling the container/folder creation dialog.
 */
final class CancelCreateListener implements View.OnClickListener {

    final CreateItemListener parent;
    private final Dialog dialog;

    CancelCreateListener(CreateItemListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // cancel() still closes the dialog even though it was made non-cancelable, since
        // setCancelable(false) only blocks the back key.
        dialog.cancel();
    }
}
