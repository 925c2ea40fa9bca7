/*
 * Uploads one local file as the body of a PUT to the object store, with a horizontal percentage
 * dialog and a partial wake lock held for the whole run. The constructor takes the object name
 * from the last path segment. onPreExecute acquires the lock and shows the dialog. uploadFile
 * streams the file in chunks and publishes a percent for each chunk to onProgressUpdate.
 * onPostExecute releases the lock, closes the dialog, can finish the calling Activity, and reports
 * the outcome. result and responseCode are set on the worker thread and read afterwards by
 * onPostExecute.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public final class FileUploadTask extends AsyncTask {

	private String filePath;
	private String contentType;
	private Context context;
	private String fileName;
	String result = "";
	/**
	 * -1 means no status was received; a failed upload then shows "-1 Uploading Error !".
	 */
	int responseCode = -1;
	private ProgressDialog progressDialog;
	private PowerManager.WakeLock wakeLock;
	/**
	 * When true, context must be an Activity, because onPostExecute casts it in order to call
	 * finish().
	 */
	boolean finishOnDone;

	public FileUploadTask(Context context, String contentType,
			String filePath, Boolean finish) {
		this.context = context;
		this.progressDialog = new ProgressDialog(context);
		this.contentType = contentType;
		this.filePath = filePath;
		this.finishOnDone = finish;
		// Example: "dir/docs/report.pdf" gives the object name "report.pdf".
		final String[] array = filePath.split("/");
		this.fileName = array[array.length - 1];
	}

	/**
	 * Expects params as [storage base URL, token, destination directory]. Returns "Success" only
	 * for 201; any other status returns the server's message. A caught exception or error leaves
	 * result unchanged, and it starts as "".
	 */
	@SuppressLint("SdCardPath")
	private String uploadFile(String... params) {
		OutputStream out = null;
		InputStream inputStream = null;
		HttpURLConnection uploadUrlConnection = null;

		try {
			String path;
			String basePath = params[0];
			// Example: base "B", directory "photos" and name "a.jpg" give "B/photos/a.jpg"; a
			// directory that already ends in '/' is used as it is.
			if (!params[2].endsWith("/")) {
				// Make sure the directory ends with '/'
				path = params[2] + "/";
			} else
				path = params[2];

			this.fileName = this.fileName.trim();
			String url = basePath + "/" + path + this.fileName;

			URL urlToRequest = new URL(url);

			URI uri = new URI(urlToRequest.getProtocol(),
					urlToRequest.getUserInfo(), urlToRequest.getHost(),
					urlToRequest.getPort(), urlToRequest.getPath(),
					urlToRequest.getQuery(), urlToRequest.getRef());
			URL finalEncodedURL = uri.toURL();

			uploadUrlConnection = (HttpURLConnection) finalEncodedURL
					.openConnection();
			uploadUrlConnection.setDoOutput(true);
			uploadUrlConnection.setRequestMethod("PUT");
			uploadUrlConnection.addRequestProperty("X-Auth-Token", params[1]);
			uploadUrlConnection.addRequestProperty("Content-Type",
					this.contentType);
			uploadUrlConnection.setReadTimeout(65000);

			out = uploadUrlConnection.getOutputStream();
			File fileToUpload = new File(this.filePath);
			inputStream = new FileInputStream(fileToUpload);
			final int fileLength = inputStream.available();
			final int oneMB = 1024 * 1024;
			// The buffer is the smaller of 1 MB and the file length, so a 300 KB file goes in one
			// read and a 3 MB file in three. A zero-length file gets an empty buffer, read returns
			// 0, and neither the loop nor its division runs.
			final int maxBufferSize = oneMB > fileLength ? fileLength : oneMB;
			byte[] buffer = new byte[maxBufferSize];
			int byteread = 0;
			// A long keeps bytesSent * 100 from overflowing int for files larger than about 21 MB.
			long bytesSent = 0;

			while ((byteread = inputStream.read(buffer, 0, buffer.length)) > 0) {
				bytesSent += byteread;
				// Example: a 3 MB file reports 33, 66 and 100 after its three chunks. Progress is
				// published before each chunk is written, so 100 appears while the last write is
				// still pending.
				final int per = (int) ((bytesSent * 100) / fileLength);
				this.publishProgress(new Integer[] { per });
				out.write(buffer, 0, byteread);
				out.flush();
			}

			// The request body must be complete before getResponseCode reads the reply.
			out.close();
			inputStream.close();

			this.responseCode = uploadUrlConnection.getResponseCode();
			switch (this.responseCode) {
			case HttpURLConnection.HTTP_CREATED:
				this.result = "Success";
				break;
			default:
				this.result = uploadUrlConnection.getResponseMessage();
				break;
			}

			if (uploadUrlConnection != null) {
				uploadUrlConnection.disconnect();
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
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (uploadUrlConnection != null) {
				uploadUrlConnection.disconnect();
			}
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.uploadFile((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String res = (String) result;
		super.onPostExecute(res);
		this.wakeLock.release();
		// Dismissing a dialog whose window is gone can throw IllegalArgumentException; that case
		// falls to the "Upload Error 2" toast.
		try {
			if (this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
			if (finishOnDone) {
				((Activity) this.context).finish();
			}
			
			// res is null only when getResponseMessage returned null for a status other than 201.
			if (res != null) {
				if (res.equals("Success")) {
					Toast.makeText(context, "File Uploaded Successfully !",
							Toast.LENGTH_LONG).show();
					com.google.analytics.tracking.android.p.a(context).a("upload-success", "1");
				} else {
					Toast.makeText(
							context,
							res + "\n" + this.responseCode
									+ " Uploading Error !", Toast.LENGTH_LONG)
							.show();
					com.google.analytics.tracking.android.p.a(context).a("upload-fail", "1");
				}
			} else {
				Toast.makeText(context,
						"Upload Error 1\nOperation Incomplete, Please Try Again.", Toast.LENGTH_LONG)
						.show();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Toast.makeText(context,
					"Upload Error 2\nOperation Incomplete, Please Try Again.", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		PowerManager powerManager = (PowerManager) this.context
				.getSystemService(Context.POWER_SERVICE);
		this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
		this.wakeLock.acquire();

		this.progressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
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
