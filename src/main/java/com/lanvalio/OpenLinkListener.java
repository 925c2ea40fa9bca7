/*
 * Opens the text of the given link view as a URI with an ACTION_VIEW intent, started from the
 * adapter context reached through the owning callback.
 */
package com.lanvalio;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

final class OpenLinkListener implements View.OnClickListener {
	final ItemActionCallback owner;
	private final TextView linkView;

	OpenLinkListener(ItemActionCallback owner, TextView linkView) {
		this.owner = owner;
		this.linkView = linkView;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
				.parse(linkView.getText().toString()));
		owner.host.context.startActivity(intent);
	}
}
