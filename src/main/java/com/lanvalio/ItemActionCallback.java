/*
 * Runs the contextual action bar for the file list: it picks a menu when the mode starts, handles
 * each action on the items selected in the adapter, and restores the main screen when the mode
 * ends. The stored "structureCounter" value decides whether actions apply to containers (value 1)
 * or to files, which changes the menu, the dialog titles and which actions are refused. Each
 * action either shows a dialog wired to listener classes that keep this callback as owner, starts
 * the Copy_Move activity, or launches a background task.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.lanvalio.helper.AppHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class ItemActionCallback implements com.actionbarsherlock.view.ActionMode.Callback {
	final FileListAdapter host;
	/**
	 * This is the index into host.items of the item the mode was started for. Rename, privacy and
	 * the CDN lookup read that item's fname even when other items are also selected.
	 */
	int position;

	public ItemActionCallback(FileListAdapter fileListAdapter, int pos) {
		host = fileListAdapter;
		position = pos;
	}

	@SuppressLint("InflateParams")
	@Override
	public final boolean onActionItemClicked(
			com.actionbarsherlock.view.ActionMode mode,
			com.actionbarsherlock.view.MenuItem item) {
		// Each handled action returns true, and an id not listed here falls through to return
		// false.
		switch (item.getItemId()) {
		// When delete button is pressed in the action bar
		case R.id.menu_delete:
			ArrayList<JSONObject> selectedItems = host.selectedItems;
			if (selectedItems.size() == 0)
				Toast.makeText(host.context, "Select a file to delete",
						Toast.LENGTH_SHORT).show();
			else {
				int structureCounter = AppHelper.getInt(host.context,
						"structureCounter");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						host.context);
				// The file title is set first and then overwritten when the counter is 1. For
				// example, two selected items with a counter of 1 give the question about multiple
				// containers.
				if (selectedItems.size() > 1) {
					builder.setTitle("You want to Delete multiple Files?");
					if (structureCounter == 1)
						builder.setTitle("You want to Delete multiple Containers?");
				} else {
					builder.setTitle("You want to Delete this File?");
					if (structureCounter == 1)
						builder.setTitle("You want to Delete this Container?");
				}
				builder.setNegativeButton("No", new DeleteCancelListener(this));
				// Only the Yes button passes the counter, the selection list and the mode on to
				// DeleteConfirmListener; No goes to DeleteCancelListener.
				builder.setPositiveButton("Yes", new DeleteConfirmListener(
						this, structureCounter, selectedItems, mode));
				builder.create();
				builder.show();
			}
			return true;

		// When rename button is pressed in the action bar
		case R.id.menu_rename:
			// Renaming is refused for containers and needs exactly one selected item; otherwise a
			// toast asks for a single file.
			if (AppHelper.getInt(host.context, "structureCounter") == 1)
				Toast.makeText(host.context, "Can't Rename Container",
						Toast.LENGTH_SHORT).show();
			else if (host.selectedItems.size() == 1) {
				LayoutInflater inflaterPopup = (LayoutInflater) host.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View view = inflaterPopup.inflate(
						R.layout.rename_layou, null);
				TextView header = (TextView) view.findViewById(R.id.headerText);
				header.setText("Rename");
				final EditText renameText = (EditText) view
						.findViewById(R.id.renameTxt);
				Button done = (Button) view.findViewById(R.id.done);
				Button cancel = (Button) view.findViewById(R.id.cancel);
				final Dialog dialog = new Dialog(host.context,
						R.style.PopUpDialogTheme);
				dialog.setContentView(view);
				// The popup is stretched to full width with a wrap-content height. It can't be
				// closed by Back or by touching outside, so only its buttons close it.
				LayoutParams params = new LayoutParams();
				params.copyFrom(dialog.getWindow().getAttributes());
				params.width = LayoutParams.FILL_PARENT;
				params.height = LayoutParams.WRAP_CONTENT;
				dialog.getWindow().setAttributes(params);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();

				// The field is prefilled with the last path segment, so "docs/notes/a.txt" shows
				// "a.txt".
				try {
					String[] segments = host.items.get(position)
							.getString("fname").split("/");
					String fileName = segments[segments.length - 1];
					renameText.setText(fileName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				done.setOnClickListener(new RenameConfirmListener(this,
						renameText, dialog));
				cancel.setOnClickListener(new RenameCancelListener(this, dialog));
				// The action mode ends at once, while the dialog stays open and its listeners do
				// the work.
				mode.finish();
			} else {
				Toast.makeText(host.context, "Please select single file",
						Toast.LENGTH_SHORT).show();
			}
			return true;
		// When Get Web Url button is pressed in the action bar
		case R.id.menu_link:
			if (host.selectedItems.size() == 0)
				Toast.makeText(host.context,
						"Select a directory to get Web URL",
						Toast.LENGTH_SHORT).show();
			else {
				LayoutInflater inflaterPopup = (LayoutInflater) host.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View view = inflaterPopup.inflate(
						R.layout.weburl_layou, null);
				TextView header = (TextView) view.findViewById(R.id.headerText);
				header.setText("Web URL");
				final LinearLayout webUrlLayout = (LinearLayout) view
						.findViewById(R.id.llWebs);
				Button okBtn = (Button) view.findViewById(R.id.ok);

				final Dialog dialog = new Dialog(host.context,
						R.style.PopUpDialogTheme);
				dialog.setContentView(view);
				LayoutParams params = new LayoutParams();
				params.copyFrom(dialog.getWindow().getAttributes());
				params.width = LayoutParams.FILL_PARENT;
				params.height = LayoutParams.WRAP_CONTENT;
				dialog.getWindow().setAttributes(params);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				dialog.show();

				try {
					// Without the "CDN_Exist" flag, each link is built here from the stored
					// "cURLresponseURL", a slash and the selected item's full fname. With the flag
					// set, CdnUrlFetchTask fills the same layout later from the server's reply.
					if (!AppHelper.getFlag(host.context,
							"CDN_Exist")) {
						for (int i = 0; i < host.selectedItems.size(); i++) {
							TextView linkView = new TextView(
									host.context);
							linkView.setTextColor(Color.BLUE);
							linkView.setTextSize(14);
							linkView.setMovementMethod(LinkMovementMethod
									.getInstance());
							linkView.setText(AppHelper.getString(
									host.context, "cURLresponseURL")
									+ "/"
									+ host.selectedItems.get(i).getString(
											"fname") + "\n");
							linkView.setOnClickListener(new OpenLinkListener(this,
									linkView));
							webUrlLayout.addView(linkView);
						}
					} else {
						// Only the tapped item's name is passed, and the task keeps its first path
						// segment as the container.
						new CdnUrlFetchTask(host, host.context,
								host.items.get(position).getString("fname"),
								webUrlLayout)
								.execute(AppHelper.getString(
										host.context, "CDN_URL"),
										AppHelper.getString(
												host.context,
												"tokenString"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mode.finish();
				// The OK listener is attached after the mode has finished, and the dialog's OK
				// button is still what closes it.
				okBtn.setOnClickListener(new CloseDialogListener(this, dialog));
			}
			return true;

		// When Move button is pressed in the action bar
		case R.id.menu_move:
			if (AppHelper.getInt(host.context, "structureCounter") == 1)
				Toast.makeText(host.context, "Can't Move Container",
						Toast.LENGTH_SHORT).show();
			else {
				// The selection list goes to Copy_Move as its JSON text under "_oldPath", with
				// "MOVE" as the operation; the copy branch below sends "COPY" instead.
				Intent moveFiles = new Intent(host.context, Copy_Move.class);
				moveFiles.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				moveFiles.putExtra("_oldPath", host.selectedItems.toString());
				moveFiles.putExtra("oldOperation", "MOVE");
				host.context.startActivity(moveFiles);
				mode.finish();
			}
			return true;

		// When Copy button is pressed in the action bar
		case R.id.menu_copy:
			// Copy is refused for containers in the same way as move.
			if (AppHelper.getInt(host.context, "structureCounter") == 1) {
				Toast.makeText(host.context, "Can't Copy Container",
						Toast.LENGTH_SHORT).show();
				com.google.analytics.tracking.android.p.a(host.context)
						.a("ContainerCantCopy", "1");
			} else {
				Intent copyFiles = new Intent(host.context, Copy_Move.class);
				copyFiles.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				copyFiles.putExtra("_oldPath", host.selectedItems.toString());
				copyFiles.putExtra("oldOperation", "COPY");
				host.context.startActivity(copyFiles);
				mode.finish();
			}
			return true;

		// When Set container Privacy button is pressed in the action bar
		case R.id.menu_privacy:
			// Privacy needs exactly one selected item; none or several only show a toast.
			if (host.selectedItems.size() == 0)
				Toast.makeText(host.context,
						"Select a container to set Privacy",
						Toast.LENGTH_SHORT).show();
			else if (host.selectedItems.size() == 1) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						host.context);
				// No entry is preselected (-1), and the tapped index, 0 for Public or 1 for
				// Private, goes to PrivacyChoiceListener.
				CharSequence listItem[] = { "Public", "Private" };
				alert.setTitle("Select Privacy Setting")
						.setSingleChoiceItems(listItem, -1,
								new PrivacyChoiceListener(this))
						.setNegativeButton("Cancel", new PrivacyCancelListener(this));
				alert.create();
				alert.show();
				mode.finish();
			} else
				Toast.makeText(host.context,
						"Select only one container to set Privacy",
						Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	/**
	 * Dims the title, hides the main container and inflates one of three menus. The container menu
	 * is used when structureCounter is 1; otherwise the tapped item's "ffolderic" value picks the
	 * directory menu or the file menu. If that field is missing, no menu is inflated, but true is
	 * still returned.
	 */
	@Override
	public final boolean onCreateActionMode(
			com.actionbarsherlock.view.ActionMode mode,
			com.actionbarsherlock.view.Menu menu) {
		Act_main.actionTitle.setTextColor(host.context.getResources().getColor(
				R.color.blue_dark));
		Act_main.mainContainer.setVisibility(View.GONE);
		if (AppHelper.getInt(host.context, "structureCounter") == 1) {
			mode.getMenuInflater().inflate(R.menu.container_menus, menu);
		} else
			try {
				if (host.items.get(position).getString("ffolderic")
						.equals("application/directory"))
					mode.getMenuInflater().inflate(R.menu.context_menus_another, menu);
				else
					mode.getMenuInflater().inflate(R.menu.context_menus, menu);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		return true;
	}

	/**
	 * Resets the selection state: browse mode is back on, the selected positions are cleared and
	 * the shared folder adapter is refreshed. The title gets back the stored user login in white,
	 * the main container is shown again and Act_main.actionMode is set to null.
	 */
	@Override
	public final void onDestroyActionMode(
			com.actionbarsherlock.view.ActionMode mode) {
		host.browseMode = true;
		host.selectedPositions.clear();
		Act_main.folderAdapter.notifyDataSetInvalidated();
		Act_main.folderAdapter.notifyDataSetChanged();
		Act_main.actionTitle.setText(AppHelper.getString(
				host.context, "USERLOGIN"));
		Act_main.actionTitle.setTextColor(host.context.getResources()
				.getColor(android.R.color.white));
		Act_main.mainContainer.setVisibility(View.VISIBLE);
		Act_main.actionMode = null;
	}

	/**
	 * Returning false tells the framework that the menu was not changed.
	 */
	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}
}
