/*
 * Dismisses the dialog it was given when its view is clicked; the OK button of the web URL popup
 * uses it.
 */
package com.lanvalio;

import android.app.Dialog;
import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
	final ItemActionCallback owner;
	private final Dialog dialog;

	CloseDialogListener(ItemActionCallback owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
