/*
 * Changes a container's access settings on a background thread while a partial wake lock and a
 * progress dialog are held. onPreExecute acquires the lock and shows the dialog, doInBackground
 * sends one request through setPrivacy, and onPostExecute releases both, stores the CDN URI and
 * shows a toast. The stored CDN_URL, which LoginTask saves at login, picks the request: a PUT to
 * the CDN management URL when it is non-empty, otherwise a POST to the storage URL. setPrivacy
 * writes result, responseCode and cdnUri on the worker thread, and onPostExecute reads them after
 * it returns.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import com.lanvalio.helper.AppHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;

import org.apache.http.client.ClientProtocolException;

public final class ContainerSetupTask extends AsyncTask {

	private String containerName;
	private Context context;
	private String result = "";
	private ProgressDialog progressDialog;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Stays empty unless the CDN branch runs; it becomes null there when the response has no
	 * X-Cdn-Uri header.
	 */
	private String cdnUri = "";
	/**
	 * Zero means no status was read, for example when the request threw; the toast then reads "0 "
	 * followed by the result.
	 */
	private int responseCode = 0;

	public ContainerSetupTask(Context context, String containerName) {
		this.context = context;
		this.progressDialog = new ProgressDialog(context);
		this.containerName = containerName;
	}

	/**
	 * Expects params as [storage URL, token, read setting, CDN flag]: the CDN branch uses indices
	 * 1 and 3, the storage branch uses 0, 1 and 2. Returns "Success" for 201, 202 or 204 and the
	 * server's status message otherwise. If an exception is caught, it returns the earlier value
	 * of result, which starts as "".
	 */
	@SuppressLint("SdCardPath")
	private String setPrivacy(String... params) {

		try {
			HttpURLConnection cUrlConnection = null;

			String url = AppHelper.getString(context, "CDN_URL");
			// With CDN_URL "base" and container "photos", the PUT goes to "base/photos"; an empty
			// CDN_URL routes the request to params[0] instead.
			if (url.length() > 0) {
				url = url + "/" + containerName;
				URL urlToRequest = new URL(url);
				// The multi-argument URI constructor percent-encodes a space in the name.
				cUrlConnection = (HttpURLConnection) new URI(urlToRequest.getProtocol(),
						urlToRequest.getUserInfo(), urlToRequest.getHost(), urlToRequest.getPort(),
						urlToRequest.getPath(), urlToRequest.getQuery(), urlToRequest.getRef()).toURL()
						.openConnection();
				cUrlConnection.setRequestMethod("PUT");
				cUrlConnection.setRequestProperty("Connection", "Keep-Alive");
				cUrlConnection.addRequestProperty("X-Auth-Token", params[1]);
				cUrlConnection.addRequestProperty("X-CDN-Enabled", params[3]);
				cUrlConnection.addRequestProperty("X-TTL", "600");
				cUrlConnection.setReadTimeout(65000);
				// Fetching the header map sends the request, so the X-Cdn-Uri header and the
				// status read next come from this one response.
				cUrlConnection.getHeaderFields();
				cdnUri = cUrlConnection.getHeaderField("X-Cdn-Uri");
				responseCode = cUrlConnection.getResponseCode();

				switch (responseCode) {
				case HttpURLConnection.HTTP_CREATED:
					result = "Success";
					break;
				case HttpURLConnection.HTTP_ACCEPTED:
					result = "Success";
					break;
				case HttpURLConnection.HTTP_NO_CONTENT:
					result = "Success";
					break;
				default:
					result = cUrlConnection.getResponseMessage();
					break;
				}
				if (cUrlConnection != null) {
					cUrlConnection.disconnect();
				}
			} else {
				url = params[0] + "/" + containerName;
				URL urlToRequest = new URL(url);
				// The multi-argument URI constructor percent-encodes a space in the name.
				cUrlConnection = (HttpURLConnection) new URI(urlToRequest.getProtocol(),
						urlToRequest.getUserInfo(), urlToRequest.getHost(), urlToRequest.getPort(),
						urlToRequest.getPath(), urlToRequest.getQuery(), urlToRequest.getRef()).toURL()
						.openConnection();
				cUrlConnection.setRequestMethod("POST");
				cUrlConnection.setRequestProperty("Connection", "Keep-Alive");
				cUrlConnection.addRequestProperty("X-Auth-Token", params[1]);
				cUrlConnection.addRequestProperty("X-Container-Read", params[2]);
				cUrlConnection.setReadTimeout(65000);
				responseCode = cUrlConnection.getResponseCode();

				switch (responseCode) {
				case HttpURLConnection.HTTP_CREATED:
					result = "Success";
					break;
				case HttpURLConnection.HTTP_ACCEPTED:
					result = "Success";
					break;
				case HttpURLConnection.HTTP_NO_CONTENT:
					result = "Success";
					break;
				default:
					result = cUrlConnection.getResponseMessage();
					break;
				}
				if (cUrlConnection != null) {
					cUrlConnection.disconnect();
				}
			}

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// AsyncTask passes the arguments as Object[]; copying them into a String[] checks each
		// element, so a non-String argument throws ArrayStoreException here on the worker thread.
		return this.setPrivacy(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected final void onPostExecute(Object output) {
		String result = (String) output;
		super.onPostExecute(result);
		// Every caught failure in setPrivacy still returns normally, so this release runs on both
		// success and failure.
		this.wakeLock.release();
		this.progressDialog.dismiss();

		// Written on every run; after the storage branch, or after a CDN response without the
		// header, the stored value becomes empty or null.
		AppHelper.saveString(context, "cdnURLStore", cdnUri);

		// The outcome is decided by the status code, not by result: the same three codes that
		// setPrivacy maps to "Success" give the success toast, and any other code, including 0,
		// shows the code and message.
		if (responseCode == HttpURLConnection.HTTP_CREATED
				|| responseCode == HttpURLConnection.HTTP_ACCEPTED
				|| responseCode == HttpURLConnection.HTTP_NO_CONTENT)
			Toast.makeText(context, "Successfully Set", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(context, responseCode + " " + result,
					Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		PowerManager powerManager = (PowerManager) this.context
				.getSystemService(Context.POWER_SERVICE);
		this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
		this.wakeLock.acquire();

		this.progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object... progress) {
		Integer[] intProgress = (Integer[]) progress;
		super.onProgressUpdate(intProgress);
		this.progressDialog.setIndeterminate(false);
		this.progressDialog.setMax(100);
		this.progressDialog.setProgress(intProgress[0]);
	}
}
