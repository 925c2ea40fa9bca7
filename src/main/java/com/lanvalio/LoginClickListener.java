/*
 * Checks the login form when the button is tapped and starts a LoginTask with the username and
 * password. The field values are copied into the activity first, because LoginTask later reads
 * them from there and saves them. The login button is made unclickable before a task starts, and
 * every branch here that starts no task makes it clickable again. LoginTask re-enables it when the
 * login fails.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvalio.helper.AppHelper;
import com.lanvalio.helper.ConnectivityChecker;

final class LoginClickListener implements View.OnClickListener {

	private final EditText usernameField;
	private final EditText passwordField;
	private final EditText urlField;
	final Act_Login activity;

	LoginClickListener(Act_Login activity, EditText usernameField,
			EditText passwordField, EditText urlField) {
		this.activity = activity;
		this.usernameField = usernameField;
		this.passwordField = passwordField;
		this.urlField = urlField;
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	@Override
	public final void onClick(View view) {
		this.activity.username = this.usernameField.getText().toString();
		this.activity.password = this.passwordField.getText().toString();

		// Blank entries, such as a username made only of spaces, show "Login Failed" without
		// checking the network.
		if (this.activity.username.trim().length() > 0
				&& this.activity.password.trim().length() > 0) {

			ConnectivityChecker checker = new ConnectivityChecker(this.activity);
			if (checker.isNetworkAvailable()) {
				this.activity.loginButton.setClickable(false);
				// With a custom URL selected, authUrl takes the field text untrimmed and is
				// overwritten even when the trimmed text proves empty. Otherwise authUrl keeps
				// whatever value the activity already holds.
				if (this.activity.customUrlSelected) {
					this.activity.authUrl = this.urlField.getText()
							.toString();
					if (this.urlField.getText().toString().trim().length() > 0) {
						// From Honeycomb on, execute() runs tasks one after another, so the thread
						// pool executor lets the login start without waiting behind other tasks.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							new LoginTask(this.activity, this.activity)
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											new String[] {
													this.activity.username,
													this.activity.password });
						} else {
							new LoginTask(this.activity, this.activity)
									.execute(new String[] {
											this.activity.username,
											this.activity.password });
						}
					} else {
						this.activity.loginButton.setClickable(true);
						Toast.makeText(
								this.activity.getApplicationContext(),
								"Please enter valid URL",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new LoginTask(this.activity, this.activity)
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										new String[] {
												this.activity.username,
												this.activity.password });
					} else {
						new LoginTask(this.activity, this.activity)
								.execute(new String[] {
										this.activity.username,
										this.activity.password });
					}
				}
			} else {
				this.activity.loginButton.setClickable(true);
				AppHelper helper = new AppHelper();
				helper.showMessage(this.activity,
						"Connection Error", "No Network Connection ! Retry.");
			}
		} else {
			this.activity.loginButton.setClickable(true);
			AppHelper helper = new AppHelper();
			helper.showMessage(this.activity, "Login Failed",
					"Incorrect Login Details! Please Try Again.");
		}
	}
}
