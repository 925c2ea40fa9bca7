/*
 * Handles the Cancel button of the privacy dialog by doing nothing, so the dialog simply closes.
 */
package com.lanvalio;

import android.content.DialogInterface;

final class PrivacyCancelListener implements DialogInterface.OnClickListener {
	final ItemActionCallback owner;

	PrivacyCancelListener(ItemActionCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
