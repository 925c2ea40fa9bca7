package com.lanvalio;

import android.content.DialogInterface;

import com.actionbarsherlock.view.ActionMode;
import com.lanvalio.helper.AppHelper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Carries out the delete confirmed in the dialog on the items it was given when the dialog was
 * built.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ItemActionCallback owner;
	private final int isContainer;
	private final ArrayList<JSONObject> selectedItems;
	private final ActionMode actionMode;

	DeleteConfirmListener(ItemActionCallback act, int structureCounter,
			ArrayList<JSONObject> localArrayList, ActionMode mode) {
		owner = act;
		isContainer = structureCounter;
		selectedItems = localArrayList;
		actionMode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A value of 1 runs the container delete task; any other value deletes files. Both tasks
		// receive the base URL and then the token.
		if (isContainer == 1) {
			new DeleteContainerTask(owner.host.context, selectedItems).execute(
					AppHelper
					.getString(owner.host.context, "cURLresponseURL"),
					AppHelper.getString(owner.host.context,
							"tokenString"));
			// The action mode ends right after the task starts; the task keeps its own reference
			// to the list.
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
}
