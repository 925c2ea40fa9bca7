/*
 * Runs the contextual action bar for choosing downloaded files, started by FileLongClickListener
 * for one FolderAdapter. Creating the mode inflates the download menu and turns the title blue;
 * the delete item either warns when nothing is chosen or opens a confirm dialog whose Yes is
 * handled by DeleteConfirmListener. Ending the mode puts the adapter back into browsing, empties
 * both selection lists, redraws the list through the static folderAdapter, restores the white
 * login-name title and sets DownloadAct_main.actionMode to null.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lanvalio.helper.AppHelper;

import java.util.ArrayList;

final class FileActionModeCallback implements ActionMode.Callback {

	final FolderAdapter adapter;

	@SuppressLint("InflateParams")
	@Override
	public final boolean onActionItemClicked(final ActionMode mode, MenuItem item) {

		// setup for action button options of CAB menu

		boolean flag = true;

		switch (item.getItemId()) {
			case R.id.menu_delete:

				// Not a copy: the dialog's listener gets the adapter's own selection list.
				final ArrayList<String> names = adapter.selectedNames;
				if (names.size() == 0) {
					Toast.makeText(adapter.context, "Select a file to delete", Toast.LENGTH_SHORT).show();
				} else {

					AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
					if (names.size() > 1) {
						builder.setTitle("You want to permanently Delete multiple Files?");
					} else {
						builder.setTitle("You want to permanently Delete this File?");
					}
					builder.setIcon(R.drawable.ic_delete);
					builder.setNegativeButton("No", new DeleteCancelListener(this));
					builder.setPositiveButton("Yes", new DeleteConfirmListener(this, names, mode));
					builder.create();

					builder.show();
				}

				break;

			default:
				flag = false;
				break;
		}
		// True only for the delete item; any other id returns false.
		return flag;
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		DownloadAct_main.actionTitle.setTextColor(adapter.context.getResources().getColor(R.color.blue_dark));

		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.downld_menus, menu);
		return true;
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		adapter.browsing = true;
		adapter.selectedPositions.clear();
		adapter.selectedNames.clear();
		DownloadAct_main.folderAdapter.notifyDataSetInvalidated();
		DownloadAct_main.folderAdapter.notifyDataSetChanged();
		DownloadAct_main.actionTitle.setText(AppHelper.getString(adapter.context, "USERLOGIN"));
		DownloadAct_main.actionTitle.setTextColor(adapter.context.getResources().getColor(android.R.color.white));

		// FileLongClickListener starts a new mode only when this is null.
		DownloadAct_main.actionMode = null;
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	FileActionModeCallback(FolderAdapter folderAdapter) {
		this.adapter = folderAdapter;
	}

}
