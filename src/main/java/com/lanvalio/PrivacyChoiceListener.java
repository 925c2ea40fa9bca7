/*
 * Starts ContainerSetupTask for the tapped item's fname when a privacy entry is chosen, passing
 * the stored base URL and token, and then cancels the dialog.
 */
package com.lanvalio;

import android.content.DialogInterface;

import com.lanvalio.helper.AppHelper;

import org.json.JSONException;

final class PrivacyChoiceListener implements DialogInterface.OnClickListener {
	final ItemActionCallback owner;

	PrivacyChoiceListener(ItemActionCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int position) {
		// Entry 0 (Public) sends ".r:*" with "true", and entry 1 (Private) sends an empty string
		// with "false". Any other index does nothing and leaves the dialog open.
		switch (position) {
		case 0:
			try {
				new ContainerSetupTask(owner.host.context, owner.host.items
						.get(owner.position).getString("fname"))
						.execute(
								AppHelper
								.getString(owner.host.context,
										"cURLresponseURL"),
										AppHelper.getString(
												owner.host.context, "tokenString"),
												".r:*", "true");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			dialog.cancel();
			break;

		case 1:
			try {
				new ContainerSetupTask(owner.host.context, owner.host.items
						.get(owner.position).getString("fname"))
						.execute(
								AppHelper
								.getString(owner.host.context,
										"cURLresponseURL"),
										AppHelper.getString(
												owner.host.context, "tokenString"),
												"", "false");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			dialog.cancel();
			break;
		}
	}
}
