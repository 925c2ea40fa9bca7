/*
 * "No" on the logout dialog reopens the downloads screen's side panel through the listener's
 * activity.
 */
package com.lanvalio;

import android.content.DialogInterface;

final class LogoutNoListener implements DialogInterface.OnClickListener {
	final DownloadNavListener navListener;

	LogoutNoListener(DownloadNavListener navListener) {
		this.navListener = navListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		navListener.activity.slidingPane.openPane();
	}

}
