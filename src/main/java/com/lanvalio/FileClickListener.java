/*
 * Handles a tap on one row of FolderAdapter. In browsing mode it opens the file at that position
 * with a view intent typed by its extension; in selection mode it toggles the row, adding or
 * removing its name and position together so selectedNames and selectedPositions stay in step,
 * recolors the row and shows the new count as the action mode title.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

final class FileClickListener implements View.OnClickListener {
	final FolderAdapter adapter;

	private final int position;
	private final LinearLayout rowLayout;

	FileClickListener(FolderAdapter adapter, int position, LinearLayout rowl) {
		this.adapter = adapter;
		this.position = position;
		this.rowLayout = rowl;
	}

	@SuppressLint("UseValueOf")
	@Override
	public final void onClick(View v) {

		// retrieve the list item position and open that with the local SD file-path and respective actions

		if (adapter.browsing) {
			String string = adapter.items.get(position);
			// Takes the text after the last dot: "notes.v2.pdf" gives "pdf". A name with no dot
			// yields the whole name, and the MIME lookup returns null for an extension it does not
			// know.
			String[] split = string.split("\\.");
			String extn = split[split.length - 1];
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				File file = new File(adapter.downloadPath + string);
				MimeTypeMap mime = MimeTypeMap.getSingleton();
				String type = mime.getMimeTypeFromExtension(extn);

				intent.setDataAndType(Uri.fromFile(file), type);

				adapter.context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(adapter.context, "No application found to open this file", Toast.LENGTH_SHORT).show();
			}

		} else {
			if (adapter.selectedPositions.contains(position)) {
				adapter.selectedNames.remove(adapter.items.get(position));
				// Boxed so that ArrayList.remove(Object) is chosen; a plain int would remove by
				// index instead.
				adapter.selectedPositions.remove(new Integer(position));
				DownloadAct_main.actionMode.setTitle(" " + adapter.selectedNames.size());
				rowLayout.setBackgroundColor(adapter.context.getResources().getColor(android.R.color.transparent));
			} else {
				adapter.selectedNames.add(adapter.items.get(position));
				adapter.selectedPositions.add(Integer.valueOf(position));
				DownloadAct_main.actionMode.setTitle(" " + adapter.selectedNames.size());
				rowLayout.setBackgroundColor(adapter.context.getResources().getColor(R.color.list_selector));
			}

		}

	}

}
