/*
 * Negative-button handler for the download prompt. It does nothing, so choosing No just lets the
 * dialog close.
 */
package com.lanvalio;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    final RowClickListener rowListener;

    NoOpDialogListener(RowClickListener rowListener) {
        this.rowListener = rowListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
