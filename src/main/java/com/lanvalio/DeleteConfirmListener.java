package com.lanvalio;

import android.content.DialogInterface;
import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;

import java.io.File;
import java.util.ArrayList;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final FileActionModeCallback callback;
	private final ArrayList names;
	private final ActionMode mode;

	DeleteConfirmListener(FileActionModeCallback callback, ArrayList names, ActionMode mode) {
		this.callback = callback;
		this.names = names;
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// permanently deletes the selected file from downloads directory on SD card with confirmation
		for (int i = 0; i < callback.adapter.selectedNames.size(); i++) {
			// The result of delete() is ignored; the name leaves the list and the toast shows
			// either way.
			new File(callback.adapter.downloadPath + ((String) names.get(i))).delete();
			// items is the list the ArrayAdapter was built with, so removing by value changes the
			// adapter's data directly.
			callback.adapter.items.remove(callback.adapter.selectedNames.get(i));
			DownloadAct_main.folderAdapter.notifyDataSetChanged();
		}
		Toast.makeText(callback.adapter.context, "File deleted Successfully !", Toast.LENGTH_SHORT).show();
		// This must come last, because ending the mode clears the selection lists this loop reads.
		mode.finish();
	}

}
