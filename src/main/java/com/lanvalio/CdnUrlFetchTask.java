/*
 * Asks the server, off the UI thread, for the CDN address of one container and then lists one link
 * per selected item in the given layout. onPreExecute takes a partial wake lock and shows a
 * progress dialog that can't be cancelled. doInBackground runs headRequest, which writes the
 * header value, the response code and the status message into fields. onPostExecute reads those
 * fields on the UI thread, releases the lock, dismisses the dialog and builds the link lines from
 * the selected items of the FileListAdapter.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalio.helper.AppHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public final class CdnUrlFetchTask extends
		AsyncTask<String, Integer, String> {
	final FileListAdapter host;
	private PowerManager.WakeLock wakeLock;
	private String statusMessage = "";
	private String cdnUri = "";
	private int responseCode = 0;
	private String containerName;
	private ProgressDialog progressDialog;
	Context context;
	LinearLayout container;

	public CdnUrlFetchTask(FileListAdapter fileListAdapter, Context context,
			String containerName, LinearLayout webUrlLayout) {
		host = fileListAdapter;
		progressDialog = new ProgressDialog(context);
		this.context = context;
		container = webUrlLayout;
		// Only the text before the first slash is kept, so "photos/a.jpg" gives the container
		// "photos", and a name with no slash is used whole.
		this.containerName = containerName.split("/")[0];

	}

	@SuppressLint("SdCardPath")
	private String headRequest(String... params) {
		HttpURLConnection connection = null;
		try {
			String url = params[0];
			URL urlObj = new URL(url + "/" + containerName);
			// The multi-argument URI constructor percent-encodes a space in the name.
			connection = (HttpURLConnection) new URI(urlObj.getProtocol(), urlObj.getUserInfo(),
					urlObj.getHost(), urlObj.getPort(), urlObj.getPath(), urlObj.getQuery(),
					urlObj.getRef()).toURL().openConnection();
			connection.setRequestMethod("HEAD");
			connection.addRequestProperty("X-Auth-Token", params[1]);
			connection.setReadTimeout(65000);
			connection.getHeaderFields();
			// getHeaderField returns null when the reply has no X-Cdn-Uri header, and that null
			// replaces the initial empty string.
			cdnUri = connection.getHeaderField("X-Cdn-Uri");

			responseCode = connection.getResponseCode();
			// Only 204 counts as success, and every other code keeps the server's own reason
			// phrase as the status.
			switch (responseCode) {
			case HttpURLConnection.HTTP_NO_CONTENT:
				statusMessage = "Success";
				break;
			default:
				responseCode = connection.getResponseCode();
				statusMessage = connection.getResponseMessage();
				break;
			}
			if (connection != null) {
				connection.disconnect();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e3) {
			e3.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return statusMessage;
	}

	@Override
	protected String doInBackground(String... params) {
		return headRequest(params);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The lock is released and the dialog dismissed first, so both end before any links are
		// built.
		wakeLock.release();
		progressDialog.dismiss();
		// The address is saved under "cdnURLStore" and read back, so the links use whatever
		// AppHelper returns for that key.
		AppHelper.saveString(context,
				"cdnURLStore", cdnUri);
		String cdnUrl = AppHelper.getString(context,
				"cdnURLStore");
		// An empty stored address gives one black notice line in place of the links.
		if (cdnUrl.length() > 0) {
			// Each selected item gets one blue line: the CDN address plus the item's path with its
			// first segment removed.
			for (int i = 0; i < host.selectedItems.size(); i++) {
					TextView textView = new TextView(context);
					textView.setTextColor(Color.BLUE);
					textView.setTextSize(14);
					textView.setMovementMethod(LinkMovementMethod
							.getInstance());
					try {
						String name = host.selectedItems.get(i).getString("fname");
						String[] nameSplit = name.split("/");
						// Removing the leading container segment leaves the leading slash, e.g.
						// "photos/a.jpg" gives cdnUrl + "/a.jpg".
						name = name.substring(nameSplit[0].length());
						textView.setText(cdnUrl + name + "\n");
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					// Tapping the line hands its text to OpenUrlListener to open it.
					textView.setOnClickListener(new OpenUrlListener(this, textView));
					container.addView(textView);
			}
		} else {
				TextView textView = new TextView(context);
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(14);
				textView.setText("URL Not Available, Try Again later");
				container.addView(textView);
		}

	}

	/**
	 * This runs on the UI thread before doInBackground, and the lock taken here is released in
	 * onPostExecute.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass()
				.getName());
		wakeLock.acquire();
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		// This switches the dialog to a determinate bar out of 100 and shows the first value
		// reported.
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(100);
		progressDialog.setProgress(progress[0]);
	}
}
