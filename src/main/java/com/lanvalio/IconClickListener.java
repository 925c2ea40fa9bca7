package com.lanvalio;

import android.view.View;

import com.lanvalio.helper.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download icon handler: the same download as the confirm dialog, without asking.
 */
final class IconClickListener implements View.OnClickListener {
    final FileListAdapter adapter;

    private final int position;

    IconClickListener(FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // if download icon was touched
        try {
            String fCount = adapter.items.get(position).getString("fcount");
            // Only entries with fcount "*" start a download.
            if (fCount.equals("*")) {
                // get file's URL
                String fURL = AppHelper.getString(adapter.context, "cURLresponseURL") + "/"
                        + adapter.items.get(position)
                        .getString("fname");
                DownloadFileTask downlFil = new DownloadFileTask(adapter.context);
                // download the file in the background
                downlFil.execute(new String[]{fURL, AppHelper.getString(adapter.context, "tokenString")});
            }// End of if
        } catch (JSONException e) {
            e.printStackTrace();
        }// End of catch
    }// End of onClick
}// End of IconClickListener
