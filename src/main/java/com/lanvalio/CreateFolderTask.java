/*
 * Creates a folder inside a container by sending an HTTP PUT of an empty directory object, run off
 * the UI thread. The steps run in this order: onPreExecute takes a partial wake lock and shows the
 * dialog. doInBackground then hands params to createFolder as base URL, token and container path.
 * Finally onPostExecute releases the lock, dismisses the dialog and reports the result. The
 * statusCode field is set on the background thread and read afterwards to build the failure text.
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

public final class CreateFolderTask extends AsyncTask {

	AppHelper messenger = new AppHelper();

	private PowerManager.WakeLock wakeLock;

	private String folderName;

	private ProgressDialog progressDialog;

	private Context context;

	/**
	 * 0 until a response status is read; the failure message in onPostExecute shows it before
	 * "Please Try Again.".
	 */
	int statusCode;

	public CreateFolderTask(Context context, String folderName) {
		this.context = context;
		this.folderName = folderName;
		this.progressDialog = new ProgressDialog(context);
	}

	@SuppressLint("SdCardPath")
	private String createFolder(String... params) {
		String message = "";
		HttpClient httpClient = null;
		StringBuffer buffer = new StringBuffer("");
		BufferedReader in = null;

		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 50000);
			httpClient = new DefaultHttpClient(httpParameters);

			HttpPut requestPut = new HttpPut();
			String url = params[0];
			// The trimmed name is stored back in the field, so " new " becomes "new" in the path.
			folderName = folderName.trim();

			// params needs three elements; with fewer, this throws, the catch logs it and the
			// result stays "".
			String container = params[2];
			// Exactly one slash goes between container and folder: "docs" + "new" and "docs/" +
			// "new" both give "docs/new".
			// The path constructor percent-encodes spaces and reserved characters in the names.
			URI base = new URI(url);
			if (!container.endsWith("/")) {
				// With base path "/v1/AUTH_x", container "docs" and folder "new", the request path
				// is "/v1/AUTH_x/docs/new"; url's query and fragment are not kept.
				requestPut.setURI(new URI(base.getScheme(), base.getAuthority(), base.getPath() + "/" + container + "/" + folderName, null, null));
			} else {
				requestPut.setURI(new URI(base.getScheme(), base.getAuthority(), base.getPath() + "/" + container + folderName, null, null));
			}

			requestPut.addHeader("Connection", "Keep-Alive");
			requestPut.addHeader("X-Auth-Token", params[1]);

			// The PUT carries no entity, so the headers alone describe the new object.
			requestPut.addHeader("Content-Type", "application/directory");

			HttpResponse response = httpClient.execute(requestPut);

			statusCode = response.getStatusLine().getStatusCode();
			switch (statusCode) {
			// Only 201 Created counts as success; every other status returns its reason phrase.
			case HttpStatus.SC_CREATED:
				message = "Success";
				break;

			default:
				statusCode = response.getStatusLine().getStatusCode();
				message = response.getStatusLine().getReasonPhrase();
			}

			// A response without an entity makes getContent throw; the catch keeps the message
			// already chosen above.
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
			// Any failure, connection timeouts included, is only logged; message keeps its last
			// value, "" if no status was read.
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
				// Each call builds its own client, so shutting its connection manager down
				// releases everything this request opened.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return message;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The cast works only when execute received an actual String[] of URL, token and
		// container.
		return createFolder((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String resultMessage = (String) result;
		super.onPostExecute(resultMessage);
		// Releases the lock taken in onPreExecute, which always runs before this callback.
		wakeLock.release();
		progressDialog.dismiss();
		// "Success" gives the success text, any reason phrase gives status plus retry text, and ""
		// means an exception came first.
		if (resultMessage != null && resultMessage.length() > 0) {
			if (resultMessage.equals("Success")) {
				messenger.showMessage(context, resultMessage, "Folder Created Successfully !");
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
		// The partial lock keeps the CPU running with the screen off for the whole request.
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		wakeLock.acquire();
		progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		// progress[0] is a percentage against a maximum of 100.
		Integer[] progress = (Integer[]) values;
		super.onProgressUpdate(progress);
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(100);
		progressDialog.setProgress(progress[0]);
	}

}
