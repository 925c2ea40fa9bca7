/*
 * Authenticates against activity.authUrl on a background thread and, on success, stores the
 * session and opens Act_main. performLogin sends the credentials as headers, copies the token,
 * storage URL and CDN management URL onto the activity, and returns a message. onPostExecute uses
 * that message and those fields either to save everything and move on, or to re-enable the login
 * button and show an error. Other tasks read back the values saved here, such as tokenString,
 * cURLresponseURL and CDN_URL.
 */
package com.lanvalio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lanvalio.helper.AppHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class LoginTask extends AsyncTask {

	Context context;
	final Act_Login activity;
	ProgressDialog progressDialog;
	String resultMessage = "";
	AppHelper helper = new AppHelper();

	public LoginTask(Act_Login activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.progressDialog = new ProgressDialog(context);
	}

	/**
	 * Expects params as [username, password]. An empty authUrl skips the request and returns the
	 * initial "", which onPostExecute reports as "Login Failed 2".
	 */
	private String performLogin(String... params) {
		if (this.activity.authUrl.length() > 0) {
			HttpURLConnection cUrlConnection = null;

			try {
				URL urlToRequest = new URL(this.activity.authUrl);
				cUrlConnection = (HttpURLConnection) urlToRequest
						.openConnection();
				cUrlConnection.setRequestMethod("GET");
				cUrlConnection.addRequestProperty("X-Auth-User", params[0]);
				cUrlConnection.addRequestProperty("X-Auth-Key", params[1]);
				cUrlConnection.connect();
				cUrlConnection.setReadTimeout(65000);
				// Reading the headers completes the request, so the status and header values below
				// come from the same response.
				cUrlConnection.getHeaderFields();
				int responseCode = cUrlConnection.getResponseCode();
				// 200 and 204 both count as success; any other status clears the token and storage
				// URL and returns "Unauthorized".
				switch (responseCode) {
				case HttpURLConnection.HTTP_OK:
					this.activity.authToken = cUrlConnection
							.getHeaderField("X-Auth-Token");
					this.activity.storageUrl = cUrlConnection
							.getHeaderField("X-Storage-Url");
					this.activity.cdnUrl = cUrlConnection
							.getHeaderField("X-CDN-Management-Url");
					this.resultMessage = "Login Successful !";
					break;
				case HttpURLConnection.HTTP_NO_CONTENT:
					this.activity.authToken = cUrlConnection
							.getHeaderField("X-Auth-Token");
					this.activity.storageUrl = cUrlConnection
							.getHeaderField("X-Storage-Url");
					this.activity.cdnUrl = cUrlConnection
							.getHeaderField("X-CDN-Management-Url");
					this.resultMessage = "Login Successful !";
					break;
				default:
					this.activity.authToken = "";
					this.activity.storageUrl = "";
					this.resultMessage = "Unauthorized";
					break;
				}

			} catch (IllegalStateException e) {
				// The exception text becomes the result unless a second attempt can read the
				// status; in that case any status counts as "Unauthorized".
				this.resultMessage = e.toString();
				try {
					cUrlConnection.getResponseCode();
					this.activity.authToken = "";
					this.activity.storageUrl = "";
					this.resultMessage = "Unauthorized";
				} catch (IOException es) {
					this.activity.analyticsTracker.a(com.google.analytics.tracking.android.au.a(
							new com.google.analytics.tracking.android.be(activity, null)
							.a(Thread.currentThread().getName(), es),
							Boolean.valueOf(false)).a());
				}

			} catch (IOException e) {
				this.resultMessage = e.toString();
				// A malformed URL throws before any connection is opened.
				if (cUrlConnection != null) try {
					cUrlConnection.getResponseCode();
					this.activity.authToken = "";
					this.activity.storageUrl = "";
					this.resultMessage = "Unauthorized";
				} catch (IOException es) {
					this.activity.analyticsTracker.a(com.google.analytics.tracking.android.au.a(
							new com.google.analytics.tracking.android.be(activity, null)
							.a(Thread.currentThread().getName(), es),
							Boolean.valueOf(false)).a());
				}
			} finally {
				if (cUrlConnection != null) {
					cUrlConnection.disconnect();
				}
			}
		}

		return this.resultMessage;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.performLogin((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object outputData) {
		String result = (String) outputData;
		super.onPostExecute(result);
		this.progressDialog.dismiss();
		// "" means no request was made, and "Unauthorized" means the server rejected the login.
		// Any other message, including exception text, succeeds only if the activity holds a
		// non-empty token and storage URL.
		if (result != "") {
			if (result.equals("Unauthorized")) {
				this.activity.loginButton.setClickable(true);
				this.helper.showMessage(this.activity, result,
						"Incorrect Login Details! Please Try Again.");
			} else {
				// A success status without the token or storage URL header leaves them null.
				if (this.activity.authToken != null && this.activity.authToken.length() > 0
						&& this.activity.storageUrl != null && this.activity.storageUrl.length() > 0) {
					AppHelper.saveString(context, "USERLOGIN",
							this.activity.serverName);
					Toast.makeText(context, "" + result,
							Toast.LENGTH_SHORT).show();
					Intent accountIntent = new Intent(context, Act_main.class);
					// Other code reads these keys back: RefreshListener reads cURLresponseURL and
					// tokenString, and ContainerSetupTask reads CDN_URL to choose between its CDN
					// request and its storage request.
					AppHelper.saveString(context, "cURLresponseURL",
							this.activity.storageUrl);
					AppHelper.saveString(context, "tokenString", this.activity.authToken);
					AppHelper.saveString(context, "CDN_URL", this.activity.cdnUrl);
					AppHelper.saveString(context, "LOGIN_URL", this.activity.authUrl);
					AppHelper.saveString(context, "LOGIN_USERNAME",
							this.activity.username);
					AppHelper.saveString(context, "LOGIN_PASSWORD", this.activity.password);
					if (this.activity.cdnUrl != ""
							&& this.activity.cdnUrl != null) {
						AppHelper.putFlag(context, "CDN_Exist", true);
					} else {
						AppHelper.putFlag(context, "CDN_Exist", false);
					}
					// Resetting to 0 makes RefreshListener reload through FolderLoadTask until
					// something stores 1.
					AppHelper.putInt(context, "structureCounter", 0);
					// All values are saved before the next activity starts, so it can read them;
					// finishing closes the login screen.
					this.activity.startActivity(accountIntent);
					this.activity.finish();
				} else {
					this.activity.loginButton.setClickable(true);
					this.helper.showMessage(this.activity, "Login Failed 1",
							"Please Try Again.");
				}
			}
		} else {
			this.activity.loginButton.setClickable(true);
			this.helper
					.showMessage(this.activity, "Login Failed 2", "Please Try Again.");
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Shows which authentication URL is in use before the request starts.
		Toast.makeText(context, this.activity.authUrl, Toast.LENGTH_SHORT)
				.show();
		this.progressDialog.setMessage("Logging in, please wait....");
		this.progressDialog.show();
	}
}
