/*
 * Handles a tap on a picker row by looking up the adapter's entry at the bound position. A folder
 * or root-container entry becomes the static Copy_Move.destinationPath, and a FolderLoadTask is
 * started with the stored cURLresponseURL and tokenString preferences plus that path. Any other
 * entry only shows a toast.
 */
package com.lanvalio;

import android.view.View;
import android.widget.Toast;

import com.lanvalio.helper.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class FolderPickerClickListener implements View.OnClickListener {

    final FolderPickerAdapter adapter;
    /**
     * Fixed from getView's position when the row is built, so it indexes adapter.items as that
     * list stood at that time.
     */
    private final int position;

    FolderPickerClickListener(FolderPickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Only directories and root containers can be chosen as a destination. Files are
            // refused with a toast.
            if (adapter.items.get(position).getString("ffolderic").equals("application/directory")
                    || adapter.items.get(position).getString("ffolderic").equals("ROOT FOLDER")) {
                // The chosen folder becomes the shared destinationPath, which later paste and upload
                // use as the destination. Its contents are then loaded.
                Copy_Move.destinationPath = adapter.items.get(position).getString("fname");
                FolderLoadTask folderLoadTask = new FolderLoadTask(adapter.context, false, false);
                folderLoadTask.execute(new String[]{
                        AppHelper.getString(adapter.context, "cURLresponseURL"),
                        AppHelper.getString(adapter.context, "tokenString"), Copy_Move.destinationPath});
            } else {
                Toast.makeText(adapter.context, "Can not place here", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
