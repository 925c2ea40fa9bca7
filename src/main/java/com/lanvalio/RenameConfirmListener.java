/*
 * Checks the name typed into the rename popup and starts RenameFileTask with the full old path,
 * the new full path and the item's "ffolderic" type, using the stored base URL and token. The
 * dialog is dismissed only when a task has been started.
 */
package com.lanvalio;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvalio.helper.AppHelper;

import org.json.JSONException;

final class RenameConfirmListener implements View.OnClickListener {
	final ItemActionCallback owner;
	private final EditText nameField;
	private final Dialog dialog;

	RenameConfirmListener(ItemActionCallback owner, EditText nameField,
			Dialog dialog) {
		this.owner = owner;
		this.nameField = nameField;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// The input is trimmed first, so a name of only spaces counts as empty and the field is
		// cleared.
		String input = nameField.getText().toString().trim();
		if (input.length() > 0) {
			try {
				String oldName = owner.host.items.get(
						owner.position).getString("fname");
				String[] oldNameSplit = oldName.split("/");
				String oldFileName = oldNameSplit[oldNameSplit.length - 1];
				// The folder prefix keeps everything up to and including the last slash, so
				// "docs/a.txt" gives "docs/".
				String newName = oldName.substring(0, oldName.length() - oldFileName.length());
				String extension = "";
				// The extension is the text after the last dot, so "a.tar.gz" keeps ".gz"; a name
				// with no dot has no extension.
				if (oldFileName.contains(".")) {
					String[] temp = oldFileName.split("\\.");
					extension = "." + temp[temp.length - 1];
				}
				// Every copy of the old extension is removed from the input and then added back
				// once. For "a.txt", typing "a" or "a.txt" counts as unchanged, while typing "b"
				// gives the new path "docs/b.txt".
				if (oldFileName.equals(input.replace(extension, "") + extension))
					Toast.makeText(owner.host.context,
							"Please Enter a new Name",
							Toast.LENGTH_SHORT).show();
				else {
					String finalName = input.replace(extension, "");
					new RenameFileTask(owner.host.context, oldName,
							newName + finalName + extension, owner.host.items
							.get(owner.position).getString("ffolderic")).execute(
									AppHelper.getString(
											owner.host.context,
											"cURLresponseURL"),
											AppHelper.getString(owner.host.context,
													"tokenString"));
					dialog.dismiss();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(owner.host.context, "Please enter text",
					Toast.LENGTH_SHORT).show();
			nameField.setText("");
		}
	}
}
