/*
 * Renames a stored object with two requests on a background thread: a PUT that copies sourcePath
 * to newName, then a DELETE of sourcePath once the copy has succeeded. A partial wake lock and a
 * progress dialog cover the task from onPreExecute to onPostExecute, which shows the outcome in a
 * dialog.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.lanvalio.helper.AppHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;

public final class RenameFileTask extends AsyncTask {

	private String sourcePath;
	private String newName;
	private String contentType;
	private Context context;
	private ProgressDialog progressDialog;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Holds the copy status, which the delete status replaces when the delete runs; it stays 0 if
	 * no status was read.
	 */
	private int responseCode;
	private AppHelper helper = new AppHelper();

	public RenameFileTask(Context context, String filePath, String newName,
			String contentType) {
		this.context = context;
		this.progressDialog = new ProgressDialog(context);
		this.contentType = contentType;
		this.sourcePath = filePath;
		this.newName = newName;
	}

	/**
	 * Expects params as [base URL, token]. newName and sourcePath are both appended to params[0],
	 * and sourcePath is also the X-Copy-From value, so both are given relative to that base. A
	 * blank sourcePath returns "Empty Operation" without any request.
	 */
	@SuppressLint("SdCardPath")
	private String renameObject(String... params) {
		String result = "";
		if (sourcePath.trim().length() > 0) {
			HttpURLConnection copyUrlConnection = null;
			HttpURLConnection deleteUrlConnection = null;
			try {
				String url = params[0] + "/" + this.newName;
				URL urlToRequest = new URL(url);

				URI uri = new URI(urlToRequest.getProtocol(),
						urlToRequest.getUserInfo(), urlToRequest.getHost(),
						urlToRequest.getPort(), urlToRequest.getPath(),
						urlToRequest.getQuery(), urlToRequest.getRef());
				URL finalEncodedURL = uri.toURL();

				copyUrlConnection = (HttpURLConnection) finalEncodedURL
						.openConnection();
				copyUrlConnection.setDoOutput(true);
				copyUrlConnection.setRequestMethod("PUT");
				copyUrlConnection.setRequestProperty("Connection",
						"Keep-Alive");
				copyUrlConnection.addRequestProperty("X-Auth-Token",
						params[1]);
				// The copy source is named in this header, and no body is written to this
				// connection.
				copyUrlConnection.addRequestProperty("X-Copy-From",
						this.sourcePath);
				copyUrlConnection.addRequestProperty("Content-Type",
						this.contentType);
				copyUrlConnection.setReadTimeout(65000);
				responseCode = copyUrlConnection.getResponseCode();
				// 201 or 204 set the marker "CopySucess", which decides the next step; it is
				// returned only if the delete step throws.
				switch (responseCode) {
				case HttpURLConnection.HTTP_CREATED:
					result = "CopySucess";
					break;
				case HttpURLConnection.HTTP_NO_CONTENT:
					result = "CopySucess";
					break;
				default:
					result = copyUrlConnection.getResponseMessage();
					break;
				}

				if (copyUrlConnection != null) {
					copyUrlConnection.disconnect();
				}

				// Deleting only after a successful copy keeps the source when the copy fails. A
				// failed copy yields "Error", with the copy status in responseCode.
				if (result.equals("CopySucess")) {
					String sourceUrl = params[0] + "/" + this.sourcePath;
					URL sourceUrlToRequest = new URL(sourceUrl);

					URI sourceUri = new URI(sourceUrlToRequest.getProtocol(),
							sourceUrlToRequest.getUserInfo(),
							sourceUrlToRequest.getHost(), sourceUrlToRequest.getPort(),
							sourceUrlToRequest.getPath(), sourceUrlToRequest.getQuery(),
							sourceUrlToRequest.getRef());
					URL encodedSourceUrl = sourceUri.toURL();

					deleteUrlConnection = (HttpURLConnection) encodedSourceUrl
							.openConnection();
					deleteUrlConnection.setRequestMethod("DELETE");
					deleteUrlConnection
							.addRequestProperty("X-Auth-Token", params[1]);
					deleteUrlConnection.setReadTimeout(65000);

					responseCode = deleteUrlConnection.getResponseCode();

					// Only 204 completes the rename. Example: a 201 copy followed by a 404 delete
					// returns the server's message, with responseCode 404 shown as "404 Rename
					// Operation Incomplete, Please Try Again."
					switch (responseCode) {
					case HttpURLConnection.HTTP_NO_CONTENT:
						result = "Success";
						break;
					default:
						result = deleteUrlConnection.getResponseMessage();
						break;
					}

					if (deleteUrlConnection != null) {
						deleteUrlConnection.disconnect();
					}
				} else {
					result = "Error";
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} finally {
				if (copyUrlConnection != null) {
					copyUrlConnection.disconnect();
				}
				if (deleteUrlConnection != null) {
					deleteUrlConnection.disconnect();
				}
			}
		} else {
			result = "Empty Operation";
		}

		return result;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Same String[] copy as in ContainerSetupTask; a non-String argument fails here.
		return this.renameObject(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected final void onPostExecute(Object output) {
		String result = (String) output;
		super.onPostExecute(result);
		this.wakeLock.release();
		this.progressDialog.dismiss();
		// An empty result means, for instance, that an exception stopped renameObject before it
		// set any result.
		if (result != null && result.length() > 0) {
			if (result.equals("Success")) {
				this.helper.showMessage(context, result, "Rename Successfully !");
			} else {
				this.helper.showMessage(context, result, responseCode + " Rename Operation Incomplete, Please Try Again.");
			}
		} else {
			this.helper.showMessage(context, "Rename Operation Failed 01", "Please Try Again.");
		}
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
		super.onProgressUpdate((Integer[]) progress);
		this.progressDialog.setIndeterminate(false);
		this.progressDialog.setMax(100);
		this.progressDialog.setProgress(((Integer[]) progress)[0]);
	}

}
