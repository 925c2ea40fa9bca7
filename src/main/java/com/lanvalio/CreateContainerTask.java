/*
 * Creates one container on a storage server with an authenticated HTTP PUT, run off the UI thread,
 * and then reports how it went. AsyncTask calls onPreExecute first, which takes a partial wake
 * lock and shows the progress dialog. Next, doInBackground passes params[0] (base URL) and
 * params[1] (token) to createContainer. Last, onPostExecute releases the lock, dismisses the
 * dialog and picks the message to show. The returned string and the statusCode field carry the
 * outcome from the background thread to onPostExecute.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.lanvalio.helper.AppHelper;

public final class CreateContainerTask extends AsyncTask {

	AppHelper messenger = new AppHelper();

	private PowerManager.WakeLock wakeLock;

	private String containerName;

	private ProgressDialog progressDialog;

	private Context context;

	/**
	 * Written by createContainer and read by onPostExecute to prefix the failure text; stays 0 if
	 * the request threw before any response arrived.
	 */
	int statusCode;

	public CreateContainerTask(Context context, String containerName) {
		this.context = context;
		this.containerName = containerName;
		this.progressDialog = new ProgressDialog(context);
	}

	@SuppressLint("SdCardPath")
	private String createContainer(String... params) {
		String message = "";
		HttpClient httpClient = null;
		StringBuffer buffer = new StringBuffer("");
		BufferedReader in = null;

		try {
			HttpParams httpParameters = new BasicHttpParams();
			// 3000 ms to open the connection and up to 50000 ms of silence while waiting for
			// response data.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 50000);
			httpClient = new DefaultHttpClient(httpParameters);

			HttpPut requestPut = new HttpPut();
			String url = params[0];
			// Trimming stores the cleaned name back in the field, so " photos " creates "photos".
			containerName = containerName.trim();
			// The path constructor percent-encodes spaces and reserved characters in the name.
			URI base = new URI(url);
			requestPut.setURI(new URI(base.getScheme(), base.getAuthority(), base.getPath() + "/" + containerName, null, null));
			requestPut.addHeader("Connection", "Keep-Alive");
			// If params has fewer than two elements this throws, the catch below logs it and
			// message stays "".
			requestPut.addHeader("X-Auth-Token", params[1]);

			requestPut.addHeader("Content-Type", "application/directory");

			HttpResponse response = httpClient.execute(requestPut);

			statusCode = response.getStatusLine().getStatusCode();
			switch (statusCode) {
			// Only 201 Created is success; any other status, even another 2xx, takes the reason
			// phrase.
			case HttpStatus.SC_CREATED:
				message = "Success";
				break;

			default:
				statusCode = response.getStatusLine().getStatusCode();
				message = response.getStatusLine().getReasonPhrase();
			}

			// If the response has no entity, getContent throws, which is caught; message keeps the
			// value set by the switch.
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			in = new BufferedReader(new InputStreamReader(inputStream));

			String line = in.readLine();
			while (line != null) {
				buffer.append(line);
				buffer.append("\n");
				line = in.readLine();
			}

		} catch (Exception e) {
			// Timeouts, bad URIs and read errors are only logged, so the result is whatever
			// message held when the exception hit.
			e.printStackTrace();
		} finally {
			// Close the reader
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return message;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The cast needs the caller to pass a real String[] to execute, holding the URL and the
		// token.
		return createContainer((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String resultMessage = (String) result;
		super.onPostExecute(resultMessage);
		// Pairs with the acquire in onPreExecute, which always runs before this method.
		wakeLock.release();
		progressDialog.dismiss();
		// Example: a 409 reply titles the message with its reason phrase and adds "409 Please Try
		// Again."; "" means an exception came before the status was read.
		if (resultMessage != null && resultMessage.length() > 0) {
			if (resultMessage.equals("Success")) {
				messenger.showMessage(context, resultMessage, "Container Created Successfully !");
			} else {
				messenger.showMessage(context, resultMessage, statusCode + " Please Try Again.");
			}
		} else {
			messenger.showMessage(context, "Create Operation Failed 01", "Please Try Again.");
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A partial lock keeps the CPU running with the screen off until the request ends; the
		// class name is the tag.
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		wakeLock.acquire();
		progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		// progress[0] is a percentage shown against a maximum of 100.
		Integer[] progress = (Integer[]) values;
		super.onProgressUpdate(progress);
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(100);
		progressDialog.setProgress(progress[0]);
	}
}
