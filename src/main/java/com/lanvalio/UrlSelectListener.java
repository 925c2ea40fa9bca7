package com.lanvalio;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * Maps the selected spinner position to an endpoint on Act_Login. Positions 0–2 use fixed URLs
 * from resources; position 3 shows the custom URL field.
 */
final class UrlSelectListener implements AdapterView.OnItemSelectedListener {
	final Act_Login activity;
	private final RelativeLayout customUrlLayout;
	private final EditText urlField;

	UrlSelectListener(Act_Login activity, RelativeLayout condLayout, EditText urlField) {
		this.activity = activity;
		this.customUrlLayout = condLayout;
		this.urlField = urlField;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
			case 0:
				activity.passwordVisible = false;
				customUrlLayout.setVisibility(View.GONE);
				activity.password = activity.getString(R.string.ENSPACE_URL);
				activity.secondaryUrl = "eNlight Space";
				break;

			case 1:
				activity.passwordVisible = false;
				customUrlLayout.setVisibility(View.GONE);
				activity.password = activity.getString(R.string.RACKSPACE_URL_USBased);
				activity.secondaryUrl = "Rackspace";
				break;

			case 2:
				activity.passwordVisible = false;
				customUrlLayout.setVisibility(View.GONE);
				activity.password = activity.getString(R.string.RACKSPACE_URL_UKBased);
				activity.secondaryUrl = "Rackspace";
				break;

			case 3:
				activity.passwordVisible = true;
				customUrlLayout.setVisibility(View.VISIBLE);
				// The field is read only at the moment of selection. Text typed afterwards is not
				// picked up here.
				activity.password = urlField.getText().toString();
				activity.secondaryUrl = "Openstack";
				break;

			// Any other position leaves the activity's fields unchanged.
			default:
				break;
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		// This resets to the position-0 values but leaves secondaryUrl as it was.
		customUrlLayout.setVisibility(View.GONE);
		activity.passwordVisible = false;
		activity.password = activity.getString(R.string.ENSPACE_URL);
	}

}
