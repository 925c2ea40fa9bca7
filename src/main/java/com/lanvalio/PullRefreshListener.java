/*
 * Reloads the downloads list when the pull-to-refresh library calls a(), then calls a() on the
 * activity's refresh layout.
 */
package com.lanvalio;

import android.annotation.SuppressLint;

final class PullRefreshListener implements uk.co.senab.actionbarpulltorefresh.library.a.b {
	final DownloadAct_main activity;

	PullRefreshListener(DownloadAct_main activity) {
		this.activity = activity;
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	public final void a() {
		activity.loadFolderList();
		activity.pullToRefreshLayout.a();
	}
}
