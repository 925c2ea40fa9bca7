/*
 * When a() runs with a network available, it starts a listing load on a background task. A stored
 * structureCounter of 1 selects ContainerLoadTask with an empty third argument; any other value,
 * including the 0 set by LoginTask, selects FolderLoadTask with Act_main.currentPath. Both get the
 * storage URL and token that LoginTask saved under cURLresponseURL and tokenString. From Honeycomb
 * on, the thread pool executor is used. With no network, it calls pullToRefreshLayout.a() instead.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.lanvalio.helper.AppHelper;

final class RefreshListener implements uk.co.senab.actionbarpulltorefresh.library.a.b {
	
	final Act_main activity;

	RefreshListener(Act_main activity) {
		this.activity = activity;
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	public final void a() {
		if (this.activity.networkHelper.isNetworkAvailable()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (AppHelper.getInt(this.activity, "structureCounter") == 1) {
					new ContainerLoadTask(this.activity,
							true).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							new String[] { AppHelper.getString(this.activity,
									"cURLresponseURL"), AppHelper.getString(
									this.activity, "tokenString"), "" });
				} else {
					new FolderLoadTask(this.activity, false,
							true).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
									AppHelper.getString(this.activity, "cURLresponseURL"),
									AppHelper.getString(this.activity, "tokenString"),
									Act_main.currentPath });
				}
			} else {
				if (AppHelper.getInt(this.activity, "structureCounter") == 1) {
					new ContainerLoadTask(this.activity, true)
							.execute(new String[] {
									AppHelper.getString(this.activity, "cURLresponseURL"),
									AppHelper.getString(this.activity, "tokenString"), "" });
				} else {
					new FolderLoadTask(this.activity, false,
							true).execute(new String[] {
							AppHelper.getString(this.activity, "cURLresponseURL"),
							AppHelper.getString(this.activity, "tokenString"), Act_main.currentPath });
				}
			}
		} else {
			Act_main.pullToRefreshLayout.a();
		}
	}
}
