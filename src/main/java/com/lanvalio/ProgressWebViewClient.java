/*
 * Ties a ProgressBar to a WebView's loading. The bar is shown when a page starts, hidden when it
 * finishes, and also hidden, along with a short toast, when the WebView reports a load error.
 */
package com.lanvalio;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

final class ProgressWebViewClient extends WebViewClient {
    private final Context context;
    private final ProgressBar progressBar;

    ProgressWebViewClient(Context context, ProgressBar progressBar) {
        super();
        this.context = context;
        this.progressBar = progressBar;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // onReceivedError does not call super, and the toast text is the same whatever the
        // errorCode.
        Toast.makeText(context, "Connection Error\nNo Network Connection ! Retry.", Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.GONE);
    }
}
