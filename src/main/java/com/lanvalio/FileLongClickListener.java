/*
 * A long press on a row leaves browsing mode and either starts a FileActionModeCallback mode or,
 * if one is already running, finishes it. If a mode is then set, selection starts over with fresh
 * lists holding only this row, the row is highlighted and the title reads one.
 */
package com.lanvalio;

import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;

final class FileLongClickListener implements View.OnLongClickListener {
	final FolderAdapter adapter;

	private final int position;
	private final LinearLayout rowLayout;

	FileLongClickListener(FolderAdapter adapter, int position, LinearLayout rowl) {
		this.adapter = adapter;
		this.position = position;
		this.rowLayout = rowl;
	}

	@Override
	public final boolean onLongClick(View v) {
		adapter.browsing = false;

		if (DownloadAct_main.actionMode == null) {
			DownloadAct_main.actionMode = ((SherlockActivity) adapter.context).startActionMode(new FileActionModeCallback(adapter));
		} else if (DownloadAct_main.actionMode != null) {
			DownloadAct_main.actionMode.finish();
		}

		if (DownloadAct_main.actionMode != null) {
			// New lists replace the old ones; FileActionModeCallback and DeleteConfirmListener
			// read them through the adapter.
			adapter.selectedNames = new ArrayList<String>();
			adapter.selectedPositions = new ArrayList<Integer>();
			DownloadAct_main.actionMode.setTitle(" 1");
			adapter.selectedPositions.add(Integer.valueOf(position));
			rowLayout.setBackgroundColor(adapter.context.getResources().getColor(R.color.list_selector));

			adapter.selectedNames.add(adapter.items.get(position));
		}

		return true;
	}

}
