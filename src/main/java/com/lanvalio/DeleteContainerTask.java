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
	private ArrayList items;
	private AppHelper helper = new AppHelper();
	private ProgressDialog progressDialog;
	private String result = "";
	private int responseCode = 0;

	private String currentName;

	public DeleteContainerTask(Context context, ArrayList items) {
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

					JSONObject item = (JSONObject) items.get(i);
					currentName = item.getString("fname");

					HttpClient httpClient = new DefaultHttpClient(httpParameters);
					HttpGet request = new HttpGet();
					// "?format=json" asks for the listing as a JSON array of entries, each
					// carrying a "name".
					request.setURI(new URI(url + "/" + currentName + "?format=json"));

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

					// The listing body is kept in result only until the first DELETE below
					// overwrites it.
					result = buffer.toString();
				} catch (Exception e) {
					e.printStackTrace();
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

				// A body that is not a JSON array throws here. The outer catch then ends the loop
				// for all remaining containers.
				JSONArray object_results = new JSONArray(result);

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
					responseCode = urlConnection.getResponseCode();

					switch (responseCode) {
					case 204:
						result = "Success";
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
				responseCode = urlConnection.getResponseCode();

				switch (responseCode) {
				case 204:
					result = "Success";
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
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (java.lang.IllegalArgumentException e) {
			e.printStackTrace();
		} catch (java.lang.IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result describes only the last request made. Before any request, it is the last
		// listing body or "".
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
