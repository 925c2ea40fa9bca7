/*
 * setEntry must run before show, because show reads the entry's name. Each show builds a new popup
 * whose only item is that name.
 */
package com.lanvalio.helper;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Shows an entry's name in a popup menu anchored on the tapped view.
 */
public final class PopupMenuHelper {
	private final Context context;
	private FileEntry entry;

	public PopupMenuHelper(Context context) {
		this.context = context;
	}

	public void setEntry(FileEntry entry) {
		this.entry = entry;
	}

	public void show(View anchor) {
		PopupMenu popup = new PopupMenu(context, anchor);
		popup.getMenu().add(entry.name);
		popup.show();
	}
}
