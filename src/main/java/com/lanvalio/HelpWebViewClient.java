/*
 * Shows a progress bar while a help page loads in a WebView and hides it when loading ends or
 * fails, with a toast when loading fails.
 */
package com.lanvalio;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

final class HelpWebViewClient extends WebViewClient
{
	private final ProgressBar progressBar;
	final 					  HelpAct activity;
	HelpWebViewClient(HelpAct activity, ProgressBar progressBar)
	{
		super();
		this.activity	  = 	activity;
		this.progressBar  =     progressBar;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
	    progressBar.setVisibility(View.GONE); 
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		  progressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		// The toast uses the application context taken from the owning activity.
		Toast.makeText(activity.getApplicationContext(), "Connection Error\nNo Network Connection ! Retry.", Toast.LENGTH_SHORT).show();
		// The bar is hidden on error too, so a failed load leaves no progress bar showing.
		progressBar.setVisibility(View.GONE);
	}
}
