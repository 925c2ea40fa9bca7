/*
 * Closes the rename popup without any change when its Cancel button is tapped.
 */
package com.lanvalio;

import android.app.Dialog;
import android.view.View;

final class RenameCancelListener implements View.OnClickListener {
	final ItemActionCallback owner;
	private final Dialog dialog;

	RenameCancelListener(ItemActionCallback owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
