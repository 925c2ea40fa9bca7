/*
 * Checks the name typed into the create dialog and, if it is usable, starts a task that creates a
 * container at the top level (structureCounter 1) or a folder in Act_main.currentPath otherwise. A
 * name is rejected when it is blank or when it matches, ignoring case, the last segment of any
 * item's "fname" in Act_main.folderItems. Each rejection shows a toast and leaves the dialog open
 * for another try.
 */
package com.lanvalio;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvalio.helper.AppHelper;
import com.google.analytics.tracking.android.p;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicking the confirm button in the container/folder creation dialog.
 */
final class ConfirmCreateListener implements View.OnClickListener {

    final CreateItemListener parent;
    private final EditText nameField;
    private final Dialog dialog;

    ConfirmCreateListener(CreateItemListener parent, EditText nameField, Dialog dialog) {
        this.parent = parent;
        this.nameField = nameField;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The untrimmed text is what gets compared and sent to the task, and trim() below only
        // decides whether it is blank, so "   " is refused but " docs" passes as it is.
        String name = nameField.getText().toString();

        if (name.trim().length() > 0) {
            boolean isAvailable = true;
            // This is a linear scan over the listed items that stops at the first match. Example:
            // fname "a/b/Photos" gives "Photos", which blocks a new name "photos".
            for (JSONObject folderItem : Act_main.folderItems) {
                String fileName;
                try {
                    String[] nameArray = folderItem.getString("fname").split("/");
                    fileName = nameArray[nameArray.length - 1];
                    if (fileName.toLowerCase().equals(name.toLowerCase())) {
                        isAvailable = false;
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (isAvailable) {
                // Both tasks receive the server URL and token from AppHelper, and the folder task
                // also gets the current path so the folder is made inside it. The dialog is
                // dismissed as soon as the task starts, not when it finishes.
                if (AppHelper.getInt(parent.activity, "structureCounter") == 1) {
                    CreateContainerTask createContainerTask = new CreateContainerTask(parent.activity, name);
                    createContainerTask.execute(new String[]{AppHelper.getString(parent.activity, "cURLresponseURL"), AppHelper.getString(parent.activity, "tokenString")});
                    dialog.dismiss();
                } else {
                    CreateFolderTask createFolderTask = new CreateFolderTask(parent.activity, name);
                    createFolderTask.execute(new String[]{
                            AppHelper.getString(parent.activity, "cURLresponseURL"),
                            AppHelper.getString(parent.activity, "tokenString"), Act_main.currentPath});
                    dialog.dismiss();
                }
            } else {
                if (AppHelper.getInt(parent.activity, "structureCounter") == 1) {
                    Toast.makeText(parent.activity.getApplicationContext(), "Container with the same name already exists", Toast.LENGTH_SHORT).show();
                    p.a(parent.activity.getApplicationContext()).a("ContainerSameName", "1");
                } else {
                    Toast.makeText(parent.activity.getApplicationContext(), "Folder with the same name already exists", Toast.LENGTH_SHORT).show();
                    p.a(parent.activity.getApplicationContext()).a("FolderSameName", "1");
                }
            }
        } else {
            if (AppHelper.getInt(parent.activity, "structureCounter") == 1) {
                Toast.makeText(parent.activity.getApplicationContext(), "Please enter Container Name", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(parent.activity.getApplicationContext(), "Please enter Folder Name", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
