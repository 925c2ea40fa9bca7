/*
 * Handles taps on a row's fr1 frame by wrapping the row's fname in a FileEntry and showing a
 * PopupMenuHelper anchored to the tapped view. If fname is missing, the error is logged and no
 * menu appears.
 */
package com.lanvalio;

import android.view.View;

import com.lanvalio.helper.FileEntry;
import com.lanvalio.helper.PopupMenuHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class FilePopupClickListener implements View.OnClickListener {
    final FileListAdapter adapter;
    private final int position;

    FilePopupClickListener(FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        try {
            FileEntry file = new FileEntry(adapter.items.get(position).getString("fname"));
            PopupMenuHelper pop = new PopupMenuHelper(adapter.context);
            pop.setEntry(file);
            pop.show(view);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
