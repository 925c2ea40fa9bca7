/*
 * Shows a message on the login activity, through AppHelper.showMessage, asking for the
 * authentication service URL used to reach OpenStack Swift.
 */
package com.lanvalio;

import android.view.View;

import com.lanvalio.helper.AppHelper;

final class SwiftInfoListener implements View.OnClickListener {
	final Act_Login activity;

	SwiftInfoListener(Act_Login act) {
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		new AppHelper()
				.showMessage(
						activity,
						"Openstack Swift Integration",
						"Please Enter Authentication Service URL to access OpenStack Swift");
	}
}
