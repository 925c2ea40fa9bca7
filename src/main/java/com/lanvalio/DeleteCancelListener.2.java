package com.lanvalio;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final ItemActionCallback owner;

	DeleteCancelListener(ItemActionCallback act) {
		owner = act;
	}

	/**
	 * No just closes the dialog. The selection and action mode are left as they are.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
