/*
 * Opens the text of a link line built by CdnUrlFetchTask as a URI with an ACTION_VIEW intent,
 * using the task's context. When no installed activity can handle the intent, the
 * ActivityNotFoundException is caught and a short toast is shown.
 */
package com.lanvalio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

final class OpenUrlListener implements View.OnClickListener {
	final CdnUrlFetchTask task;
	private final TextView linkView;

	OpenUrlListener(CdnUrlFetchTask cdnUrlFetchTask, TextView textView) {
		task = cdnUrlFetchTask;
		linkView = textView;
	}

	@Override
	public final void onClick(View view) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
					.parse(linkView.getText().toString()));
			task.context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(task.context, "URL invalid, Try Again later",
					Toast.LENGTH_SHORT).show();
		}
	}
}
