/*
 * Turns the server choice in Act_Login into the login settings kept on that activity:
 * customUrlSelected, authUrl and serverName. Positions 0 to 2 use fixed URLs from string resources
 * and hide the custom URL row; position 3 shows that row and reads the URL typed in urlField.
 */
package com.lanvalio;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;

final class UrlSelectListener implements AdapterView.OnItemSelectedListener {
	final Act_Login activity;
	private final RelativeLayout customUrlLayout;
	private final EditText urlField;

	UrlSelectListener(Act_Login activity, RelativeLayout customUrlLayout, EditText urlField) {
		this.activity = activity;
		this.customUrlLayout = customUrlLayout;
		this.urlField = urlField;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case 0:
				activity.customUrlSelected = false;
				customUrlLayout.setVisibility(View.GONE);
				activity.authUrl = activity.getString(R.string.ENSPACE_URL);
				activity.serverName = "eNlight Space";
				break;

			case 1:
				activity.customUrlSelected = false;
				customUrlLayout.setVisibility(View.GONE);
				activity.authUrl = activity.getString(R.string.RACKSPACE_URL_USBased);
				activity.serverName = "Rackspace";
				break;

			case 2:
				activity.customUrlSelected = false;
				customUrlLayout.setVisibility(View.GONE);
				activity.authUrl = activity.getString(R.string.RACKSPACE_URL_UKBased);
				activity.serverName = "Rackspace";
				break;

			case 3:
				activity.customUrlSelected = true;
				customUrlLayout.setVisibility(View.VISIBLE);
				// Copies the field's text at selection time; later typing does not change authUrl
				// here.
				activity.authUrl = urlField.getText().toString();
				activity.serverName = "Openstack";
				break;

			// Positions beyond 3 leave all three values as they were.
			default:
				break;
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		// This resets to the position-0 values but leaves serverName as it was.
		customUrlLayout.setVisibility(View.GONE);
		activity.customUrlSelected = false;
		activity.authUrl = activity.getString(R.string.ENSPACE_URL);
	}

}
