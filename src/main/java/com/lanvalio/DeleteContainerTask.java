package com.lanvalio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

import com.lanvalio.helper.AppHelper;

/**
 * Deletes each selected container: it lists the objects, deletes every object, then deletes the
 * container. items holds JSONObjects whose "fname" is the container path.
 */
public final class DeleteContainerTask extends AsyncTask {

	private Context context;
	private ArrayList<JSONObject> items;
	private AppHelper helper = new AppHelper();
	private ProgressDialog progressDialog;
	private String result = "";
	private int responseCode = 0;

	private String currentName;

	public DeleteContainerTask(Context context, ArrayList<JSONObject> items) {
		this.context = context;
		this.items = items;
		this.progressDialog = new ProgressDialog(context);
	}

	@SuppressLint("SdCardPath")
	private String deleteContainerContents(String... params) {

		HttpURLConnection urlConnection = null;

		StringBuffer buffer = new StringBuffer("");
		BufferedReader in = null;

		try {
			String url = params[0];

			// for each container: delete its objects, then the container itself
			for (int i = 0; i < this.items.size(); i++) {
				// each container's listing starts from an empty buffer
				buffer.setLength(0);

				// list the objects of the container
				try {
					HttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
					HttpConnectionParams.setSoTimeout(httpParameters, 50000);

					JSONObject item = items.get(i);
					currentName = item.getString("fname");

					HttpClient httpClient = new DefaultHttpClient(httpParameters);
					HttpGet request = new HttpGet();
					// "?format=json" asks for the listing as a JSON array of entries, each
					// carrying a "name". The path constructor percent-encodes the container name.
					URI base = new URI(url);
					request.setURI(new URI(base.getScheme(), base.getAuthority(), base.getPath() + "/" + currentName, "format=json", null));

					request.addHeader("X-Auth-Token", params[1]);
					HttpResponse response = httpClient.execute(request);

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
					e.printStackTrace();
					// A failed listing ends the loop through the outer catch.
					throw e;
				} finally {
					// Close the reader
					if (in != null) {
						try {
							in.close();
						} catch (IOException io) {
							io.printStackTrace();
						}
					}
				}

				// The listing body is parsed from the buffer, so result keeps an earlier failure. A
				// body that is not a JSON array throws here. The outer catch then ends the loop for
				// all remaining containers.
				JSONArray object_results = new JSONArray(buffer.toString());

				// Only the first path segment is used as the container, so "photos/2020" gives
				// "photos". An fname starting with "/" gives an empty segment, and then names are
				// appended straight to the base URL.
				String container = currentName.split("/")[0];

				for (int j = 0; j < object_results.length(); j++) {

					JSONObject contents = object_results.getJSONObject(j);
					URL object;
					if (container.length() > 0) {
						object = new URL(url + "/" + container + "/" + contents.getString("name"));
					} else {
						object = new URL(url + "/" + contents.getString("name"));
					}

					// The multi-argument URI constructor percent-encodes characters not allowed in
					// a path, so a space in an object name becomes %20.
					URI uri = new URI(object.getProtocol(), object.getUserInfo(), object.getHost(), object
							.getPort(), object.getPath(), object.getQuery(), object.getRef());

					urlConnection = (HttpURLConnection) uri.toURL().openConnection();
					urlConnection.setRequestMethod("DELETE");
					urlConnection.addRequestProperty("X-Auth-Token", params[1]);
					// getResponseCode sends the request. Only 204 No Content counts as success.
					// responseCode is set only by a failure, so it stays 0 while all succeed.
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

					if (urlConnection != null) {
						urlConnection.disconnect();
					}
				}

				// delete the container
				URL object = new URL(url + "/" + this.currentName);
				// The container name is encoded the same way as the object names.
				URI uri = new URI(object.getProtocol(), object.getUserInfo(), object.getHost(), object.getPort(),
						object.getPath(), object.getQuery(), object.getRef());
				urlConnection = (HttpURLConnection) uri.toURL().openConnection();
				urlConnection.setRequestMethod("DELETE");
				urlConnection.addRequestProperty("X-Auth-Token", params[1]);

				// The container DELETE comes last, after its objects have been removed.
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

				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
		} catch (UnsupportedEncodingException e) {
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
		// The result is "Success" only when every request succeeded; otherwise it is the last
		// failure or exception.
		return result;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return deleteContainerContents(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected final void onPostExecute(Object result) {
		String resultMessage = (String) result;
		super.onPostExecute(resultMessage);
		progressDialog.dismiss();
		if (resultMessage != null) {
			if (resultMessage.equals("Success")) {
				helper.showMessage(context, resultMessage, "Delete Successfully !");
			} else {
				// When no request finished, responseCode is still 0.
				helper.showMessage(context, "Deleting Error !", "" + responseCode + " " + resultMessage);
			}
		} else {
			helper.showMessage(context, "Delete Error 1", "Operation Incomplete, Please Try Again.");
		}

	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog.setMessage("Deleting Container...");
		progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] progress = (Integer[]) values;
		super.onProgressUpdate(progress);
		// Update progress
		progressDialog.setIndeterminate(false);
		progressDialog.setMax(100);
		progressDialog.setProgress(progress[0]);
	}

}
