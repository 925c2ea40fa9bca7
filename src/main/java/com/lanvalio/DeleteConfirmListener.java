/*
 * Performs the delete after the dialog's Yes button. The constructor used picks the path: one
 * built with a FileActionModeCallback removes the chosen files from the downloads folder and from
 * the list, while one built with an ItemActionCallback starts a background delete task for the
 * chosen cloud items, passing the stored server URL and token, and then ends its action mode. The
 * fields for the other path stay null or 0.
 */
package com.lanvalio;

import android.content.DialogInterface;
import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.lanvalio.helper.AppHelper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Carries out the delete confirmed in the dialog on the items it was given when the dialog was
 * built: cloud items when built by ItemActionCallback, downloaded files when built by
 * FileActionModeCallback.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ItemActionCallback owner;
	private final int structureCounter;
	private final ArrayList<JSONObject> selectedItems;
	private final ActionMode actionMode;
	final FileActionModeCallback callback;
	private final ArrayList<String> names;
	private final ActionMode mode;

	DeleteConfirmListener(ItemActionCallback owner, int structureCounter,
			ArrayList<JSONObject> selectedItems, ActionMode mode) {
		this.owner = owner;
		this.structureCounter = structureCounter;
		this.selectedItems = selectedItems;
		actionMode = mode;
		callback = null;
		names = null;
		this.mode = null;
	}

	DeleteConfirmListener(FileActionModeCallback callback, ArrayList<String> names, ActionMode mode) {
		this.callback = callback;
		this.names = names;
		this.mode = mode;
		owner = null;
		structureCounter = 0;
		selectedItems = null;
		actionMode = null;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// callback is set only by the downloads constructor, so its presence alone selects the
		// file path.
		if (callback != null) {
			deleteDownloads();
			return;
		}
		// A counter of exactly 1 sends the items to DeleteContainerTask; any other value,
		// including 0, uses DeleteFilesTask.
		if (structureCounter == 1) {
			new DeleteContainerTask(owner.host.context, selectedItems).execute(
					AppHelper
					.getString(owner.host.context, "cURLresponseURL"),
					AppHelper.getString(owner.host.context,
							"tokenString"));
			actionMode.finish();
		} else {
			new DeleteFilesTask(owner.host.context, selectedItems).execute(
					AppHelper
					.getString(owner.host.context, "cURLresponseURL"),
					AppHelper.getString(owner.host.context,
							"tokenString"));
			actionMode.finish();
		}
	}

	private void deleteDownloads() {

		// permanently deletes the selected file from downloads directory on SD card with confirmation
		for (int i = 0; i < callback.adapter.selectedNames.size(); i++) {
			new File(callback.adapter.downloadPath + names.get(i)).delete();
			// Removes by name, so the first list entry equal to the selected name is the one
			// dropped.
			callback.adapter.items.remove(callback.adapter.selectedNames.get(i));
			DownloadAct_main.folderAdapter.notifyDataSetChanged();
		}
		Toast.makeText(callback.adapter.context, "File deleted Successfully !", Toast.LENGTH_SHORT).show();
		// Finished last because ending the mode clears selectedNames, the same list that names was
		// taken from when the dialog was built.
		mode.finish();
	}
}
