/*
 * "Yes" on the logout dialog wipes all stored preferences, deletes the file named by
 * get_file_path, opens Activity_Launcher with the activities above it cleared, and finishes this
 * screen.
 */
package com.lanvalio;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanvalio.helper.AppHelper;

import java.io.File;

final class LogoutYesListener implements DialogInterface.OnClickListener {
	final DownloadNavListener navListener;

	LogoutYesListener(DownloadNavListener navListener) {
		this.navListener = navListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppHelper.getPreferences(navListener.activity.getApplicationContext()).edit().clear().commit();
		new File(navListener.activity.getResources().getString(R.string.get_file_path)).delete();
		Intent intent = new Intent(navListener.activity, Activity_Launcher.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		navListener.activity.startActivity(intent);
		System.gc();
		navListener.activity.finish();
		// Act_main.activity is a static reference that may be null, so Act_main is finished only
		// when it is set.
		if (Act_main.activity != null) {
			Act_main.activity.finish();
		}
	}
}
