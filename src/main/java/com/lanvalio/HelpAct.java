/*
 * Shows the help page, whose address comes from the help_link string, in a WebView with JavaScript
 * turned on. The action bar carries the title Help, the version as subtitle and an up button. Page
 * events go to HelpWebViewClient, which is given this activity and the progress bar, hidden before
 * the load starts. Back and the up button both end the screen with finish().
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.lanvalio.helper.ConnectivityChecker;

public class HelpAct extends SherlockActivity {
	ConnectivityChecker connectivityChecker;

	@Override
	public void onBackPressed() {
		System.gc();
		Runtime.getRuntime().gc();
		finish();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_act);

		connectivityChecker = new ConnectivityChecker(getApplicationContext());
		// setup ActionBar
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbarbg));
		getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.ic_launcher));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Help");
		getSupportActionBar().setSubtitle(getResources().getString(R.string.en_space_version));
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		// WebView settings
		ProgressBar loadingBar = (ProgressBar) findViewById(R.id.progressBar1);
		WebView helpWebView = (WebView) findViewById(R.id.webView1);
		helpWebView.getSettings().setJavaScriptEnabled(true);

		loadingBar.setVisibility(View.GONE);
		helpWebView.setWebViewClient(new HelpWebViewClient(HelpAct.this, loadingBar));
		helpWebView.loadUrl(getResources().getString(R.string.help_link));

	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				// The gc calls only request a collection; the runtime may ignore them.
				System.gc();
				System.runFinalization();
				Runtime.getRuntime().gc();
				finish();
				break;
			default:
				break;
		}

		// Returns true for every item, including ones not handled above.
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		com.google.analytics.tracking.android.p.a((Context) this).a(HelpAct.this);

	}

	@Override
	public void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.p.a((Context) this).a();
	}

}
