package com.lanvalio;

import android.content.DialogInterface;

/**
 * "No" on the delete dialog. The selection and action mode stay as they were.
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final FileActionModeCallback callback;

	DeleteCancelListener(FileActionModeCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// dismissing the dialog is all that is needed

	}

}
