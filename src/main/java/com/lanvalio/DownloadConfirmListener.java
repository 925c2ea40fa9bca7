/*
 * Handles the Yes button of the download prompt shown by RowClickListener. For the row at the
 * stored position, it builds the file URL from the saved base URL plus the row's fname. It then
 * starts a DownloadFileTask with that URL and the saved token.
 */
package com.lanvalio;

import android.content.DialogInterface;

import com.lanvalio.helper.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final RowClickListener parent;
    private final int position;

    DownloadConfirmListener(RowClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // Only rows whose fcount is "*" are downloaded. Any other row, or a missing key (the
            // JSONException is logged), does nothing.
            String fCount = parent.adapter.items.get(position).getString("fcount");
            if(fCount.equals("*")){
                //get file's URL
                String fURL = AppHelper.getString(parent.adapter.context, "cURLresponseURL") + 
                        "/" + parent.adapter.items.get(position).getString("fname");
                DownloadFileTask downlFil = new DownloadFileTask(parent.adapter.context);
                //download the file in the background
                downlFil.execute(new String[]{fURL, AppHelper.getString(parent.adapter.context, "tokenString")});
            }//End of if 
        } catch (JSONException e) {
            e.printStackTrace();
        }//End of catch
    }
}
