/*
 * Handles taps on the side panel; positions follow the values array built in
 * DownloadAct_main.onCreate. Position 0 returns to Act_main, clearing activities above it, and
 * finishes this screen; 1 just closes the panel because the downloads list is already showing; 2
 * shows About; 3 asks to confirm logout through LogoutNoListener and LogoutYesListener; any other
 * position does nothing.
 */
package com.lanvalio;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanvalio.helper.AppHelper;

final class DownloadNavListener implements AdapterView.OnItemClickListener {
	final DownloadAct_main activity;

	DownloadNavListener(DownloadAct_main activity) {
		this.activity = activity;

	}

	@Override
	public final void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		switch (position) {
			case 0:
				Intent intent_main = new Intent(activity, Act_main.class);
				intent_main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent_main);
				activity.finish();
				break;

			case 1:
				activity.slidingPane.closePane();
				break;

			case 2:
				AppHelper.showAbout(activity);
				break;

			case 3:
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("Are you sure you want to Logout?");
				builder.setNegativeButton("No", new LogoutNoListener(this));
				builder.setPositiveButton("Yes", new LogoutYesListener(this));
				builder.show();
				break;
		}

	}
}
