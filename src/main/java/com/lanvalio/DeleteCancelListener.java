package com.lanvalio;

import android.content.DialogInterface;

/**
 * "No" on the delete dialog of the cloud list or of the downloads list. The selection and action
 * mode stay as they were.
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final ItemActionCallback owner;
	final FileActionModeCallback callback;

	DeleteCancelListener(ItemActionCallback owner) {
		this.owner = owner;
		callback = null;
	}

	DeleteCancelListener(FileActionModeCallback callback) {
		this.callback = callback;
		owner = null;
	}

	/**
	 * No just closes the dialog. The selection and action mode are left as they are.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// dismissing the dialog is all that is needed

	}
}
