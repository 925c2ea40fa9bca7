/*
 * Lists the files of the downloads folder on external storage and offers a sliding side panel for
 * navigation. onCreate makes sure the folder exists, sets up the action bar with the stored login
 * name, adds a header row for the folder path, loads the list and fills the panel, whose taps go
 * to DownloadNavListener. loadFolderList rebuilds the list at start and again on each
 * pull-to-refresh. The static folderAdapter, actionMode and actionTitle are shared with
 * FolderAdapter's row listeners, FileActionModeCallback and DeleteConfirmListener, so onCreate
 * must have run before any of them are used.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lanvalio.helper.AppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import uk.co.senab.actionbarpulltorefresh.library.AbsPullToRefreshLayout;

/**
 * Main Downloads screen with pull-refresh and side-panel
 */
@SuppressLint("SimpleDateFormat")
public class DownloadAct_main extends SherlockActivity {
	ListView folderList;
	/**
	 * Replaced on every loadFolderList, so static readers reach the adapter currently set on the
	 * list.
	 */
	static ArrayAdapter<String> folderAdapter;
	SlidingPaneLayout slidingPane;

	String folderPath;
	ArrayList<String> fileNames;

	ArrayAdapter<String> panelAdapter;

	/**
	 * Non-null while file selection mode is on: set by FileLongClickListener and reset to null in
	 * FileActionModeCallback.onDestroyActionMode.
	 */
	public static ActionMode actionMode;
	public static TextView actionTitle;

	public AbsPullToRefreshLayout pullToRefreshLayout;

	TextView pathText;
	TextView usageText;

	InputMethodManager inputMethodManager;

	ViewGroup rootView;

	/**
	 * Function that loads the files from the SD card downloads folder
	 */
	final void loadFolderList() {
		// Set layout with weight of 1.0
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		folderList.setLayoutParams(parms);

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Read from Storage
			File dir = new File(Environment.getExternalStorageDirectory() + "/eNSpace_Downloads");
			// Checked again here so a folder removed after start is recreated before it is listed.
			if (!dir.exists()) { // if folder is not found create a new one
				dir.mkdir();
			}
			// path of the downloads folder on external storage
			folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/eNSpace_Downloads/";

			fileNames = new ArrayList<String>();
			File[] fileList = new File(folderPath).listFiles();
			// list the contents of the downloads folder and add it to Arraylist; a folder that
			// cannot be listed gives an empty list
			if (fileList != null) {
				for (File file : fileList) {
					fileNames.add(file.getName());
				}
			}
			// File.listFiles gives no particular order, so this reverses the listing order rather
			// than sorting by name or date.
			Collections.reverse(fileNames);
			// A fresh adapter starts in browsing mode with no selection lists;
			// FileLongClickListener creates them on the first long press.
			folderAdapter = new FolderAdapter(this, fileNames);

			folderList.setAdapter(folderAdapter);
			pathText.setText(folderPath);

		} else {
			// With storage unmounted, the list and the path text keep whatever they showed before.
			Toast.makeText(getApplicationContext(), "Download folder not found", Toast.LENGTH_SHORT).show();
		}
		slidingPane.closePane();
	}

	@Override
	public void onBackPressed() {
		slidingPane.openPane();
		finish();
	}

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloadmain_layout);
		// creates a folder if not already there
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dir = new File(Environment.getExternalStorageDirectory() + "/eNSpace_Downloads");
			if (!dir.exists()) {
				if (dir.mkdir()) {
					// Nothing to do
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), "No Storage found Download folder not created", Toast.LENGTH_SHORT).show();
		}

		// setup action bar
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbarbg));
		getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.menu_open));
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("");
		View view = LayoutInflater.from(this).inflate(R.layout.custom_action_layout, null);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		actionTitle = (TextView) view.findViewById(R.id.action_custom_title);
		actionTitle.setText(AppHelper.getString(DownloadAct_main.this, "USERLOGIN"));
		getSupportActionBar().setCustomView(view);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		pullToRefreshLayout = new AbsPullToRefreshLayout(this);
		folderList = (ListView) findViewById(R.id.folder_list);
		// inflate header view type dynamically for top path
		LinearLayout headerLayoutView = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header_layout, null, false);
		// Added before loadFolderList calls setAdapter, as older Android versions reject header
		// views added afterwards. Row taps are handled by listeners on each row, so the header's
		// shift of positions in the ListView never reaches FolderAdapter indices.
		folderList.addHeaderView(headerLayoutView);
		pathText = (TextView) headerLayoutView.findViewById(R.id.nwConnection);

		// list item values
		String val = AppHelper.getString(DownloadAct_main.this, "USERLOGIN");
		// The order fixes the positions DownloadNavListener switches on: 0 the login name, 1
		// Downloads, 2 About Us, 3 Logout; the version entry at 4 has no case.
		String[] values = new String[] { val, "Downloads", "About Us", "Logout", getString(R.string.en_space_version) };

		slidingPane = (SlidingPaneLayout) findViewById(R.id.sliding_pane_layout1);

		rootView = (ViewGroup) getWindow().getDecorView(); // Parent View

		// Must follow the lookups of folderList, pathText and slidingPane above, all of which
		// loadFolderList uses.
		loadFolderList();

		usageText = (TextView) findViewById(R.id.t_usage);
		usageText.setText(AppHelper.getString(getApplicationContext(), "cloudSpace") + " Used");

		ListView mListView = (ListView) findViewById(R.id.panelList);
		mListView.setCacheColorHint(Color.TRANSPARENT);

		panelAdapter = new PanelListAdapter(this, values);
		mListView.setAdapter(panelAdapter);
		mListView.setSelection(0);

		mListView.setOnItemClickListener(new DownloadNavListener(this));

		// The PullRefreshListener passed in this chain reloads the list through loadFolderList
		// when its a() is called.
		uk.co.senab.actionbarpulltorefresh.library.e.a(this)
				.a(rootView)
				.a(new View[] { folderList })
				.a(new uk.co.senab.actionbarpulltorefresh.library.m().a("Refreshing Downloads list...").c("Swipe down to refresh").b("Cancel").d().a().b().c().e())
				.a(new PullRefreshListener(this))
				.a(pullToRefreshLayout);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.home_menus, menu);
		menu.getItem(0).setEnabled(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		System.gc();
		System.gc();
		System.runFinalization();
		Runtime.getRuntime().gc();
		super.onDestroy();
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		// Returns true for every item, including ids not listed, so none is passed on to the
		// superclass.
		switch (item.getItemId()) {

			case R.id.menu_search:
				slidingPane.closePane();
				break;

			case android.R.id.home:
				if (slidingPane.isOpen())
					slidingPane.closePane();
				else {
					slidingPane.openPane();
				}
				break;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	@Override
	protected void onStart() {
		super.onStart();
		com.google.analytics.tracking.android.p.a(getApplicationContext()).a(DownloadAct_main.this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.p.a(getApplicationContext()).a();
		// ComponentCallbacks2 exists only from API 14, hence the version check before calling
		// onTrimMemory directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		}
		System.gc();
		System.runFinalization();
		Runtime.getRuntime().gc();
	}

}
