/*
 * Deletes each selected item with its own HTTP DELETE, one after another on a background thread,
 * and then reports one combined result. Every JSONObject in items must hold "fname", a path
 * relative to params[0]; params[1] is the token. The result and responseCode fields collect
 * outcomes across all items. The result is "Success" only if every reply was 204; otherwise it
 * holds the last failing reason phrase, with responseCode set to that status. An exception stops
 * the loop and becomes the result.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

import com.lanvalio.helper.AppHelper;

public final class DeleteFilesTask extends AsyncTask {

	private ProgressDialog progressDialog;
	private Context context;
	private ArrayList<JSONObject> items;
	/**
	 * Stays "" when items is empty, since no request is made.
	 */
	private String result = "";
	private AppHelper helper = new AppHelper();
	private String currentName;
	/**
	 * 0 means no failure yet and is never reset; replies of 204, 404, 204 leave 404 here and the
	 * 404 reason phrase in result.
	 */
	private int responseCode = 0;

	public DeleteFilesTask(Context context, ArrayList<JSONObject> items) {
		this.context = context;
		this.items = items;
		this.progressDialog = new ProgressDialog(context);
	}

	@SuppressLint("SdCardPath")
	private String deleteFiles(String... params) {
		HttpURLConnection urlConnection = null;

		try {

			String url = params[0];

			for (int i = 0; i < this.items.size(); i++) {
				JSONObject item = items.get(i);
				// A missing "fname" throws JSONException, which the final catch turns into the
				// result.
				currentName = item.getString("fname");

				URL object = new URL(url + "/" + currentName);

				// This URI constructor quotes illegal characters, so "a b.txt" is requested as
				// "a%20b.txt".
				URI uri = new URI(object.getProtocol(), object.getUserInfo(), object.getHost(), object.getPort(),
						object.getPath(), object.getQuery(), object.getRef());

				urlConnection = (HttpURLConnection) uri.toURL().openConnection();
				urlConnection.setRequestMethod("DELETE");
				urlConnection.addRequestProperty("X-Auth-Token", params[1]);
				// Only the read timeout is set here; connecting uses the connection's default
				// timeout.
				urlConnection.setReadTimeout(50000);

				// Only 204 No Content counts as success. responseCode is set only by a failure, so
				// the result stays "Success" only while no item has failed.
				switch (urlConnection.getResponseCode()) {
				case HttpURLConnection.HTTP_NO_CONTENT:
					if (responseCode == 0) {
						result = "Success";
					}
					break;

				default:
					responseCode = urlConnection.getResponseCode();
					result = urlConnection.getResponseMessage();
				}

				// Each item's connection is closed here; the finally covers the one left open when
				// an exception skips this line.
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}

		} catch (UnsupportedEncodingException e) {
			// Any exception ends the loop, the remaining items are not deleted, and the exception
			// is the result.
			e.printStackTrace();
			result = e.toString();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			result = e.toString();
		} catch (java.lang.IllegalArgumentException e) {
			e.printStackTrace();
			result = e.toString();
		} catch (java.lang.IllegalStateException e) {
			e.printStackTrace();
			result = e.toString();
		} catch (IOException e) {
			e.printStackTrace();
			result = e.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = e.toString();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Arrays.copyOf copies the Object[] into a String[], so plain execute(url, token)
		// arguments pass through.
		return deleteFiles(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected final void onPostExecute(Object result) {
		String resultMessage = (String) result;
		super.onPostExecute(resultMessage);
		progressDialog.dismiss();
		// deleteFiles never returns null; an empty items list returns "", which takes the error
		// branch and shows "0 ".
		if (resultMessage != null) {
			if (resultMessage.equals("Success")) {
				helper.showMessage(context, resultMessage, "Delete Successfully !");
			} else {
				helper.showMessage(context, "Deleting Error !", "" + responseCode + " " + resultMessage);
			}
		} else {
			helper.showMessage(context, "Delete Error 1", "Operation Incomplete, Please Try Again.");
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog.setMessage("Deleting Files...");
		progressDialog.show();
	}
}
