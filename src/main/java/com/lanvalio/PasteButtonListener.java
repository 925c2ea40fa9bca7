/*
 * Runs the paste button of Copy_Move. Depending on activity.operation, it uploads a file shared
 * into the app, copies with CopyTask or moves with MoveFilesTask, each into
 * Copy_Move.destinationPath. Every branch refuses when _extraStructCounter is 1 or when no network
 * is available, reporting by toast or in statusView. Shared files that resolve inside the app's
 * own data directory are refused before any upload starts.
 */
package com.lanvalio;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalio.helper.AppHelper;
import com.google.analytics.tracking.android.p;

import java.io.File;
import java.io.IOException;

/**
 * It manages Copy and Move Files operation.
 * It also handles uploading files shared to the app.
 */
final class PasteButtonListener implements View.OnClickListener {

    final Copy_Move activity;
    private final TextView statusView;

    PasteButtonListener(Copy_Move activity, TextView statusView) {
        this.activity = activity;
        this.statusView = statusView;
    }

    /**
     * A null operation means a shared file is uploaded. COPY and MOVE use activity.oldPath as
     * source and destinationPath as destination. Any other value does nothing.
     */
    @Override
    public final void onClick(View v) {
        if (activity.operation == null) {
            if (activity.networkHelper.isNetworkAvailable()) {
                // Uploads check the network before the location, while copy and move check the
                // location first, so the message shown differs when both fail.
                if (AppHelper.getInt(activity, "_extraStructCounter") == 1) {
                    Toast.makeText(activity, "Cannot upload here", Toast.LENGTH_SHORT).show();
                    p.a(activity.getApplicationContext()).a("UploadFail", "1");
                } else {
                    try {
                        String localFilePath;
                        Intent receivedIntent = activity.getIntent();
                        String action = receivedIntent.getAction();

                        // Only ACTION_SEND intents are handled. Any other action leaves the click
                        // with no effect and no message.
                        if (Intent.ACTION_SEND.equals(action)) {
                            Uri fileUri = (Uri) receivedIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                            // A missing EXTRA_STREAM throws NullPointerException here, which is
                            // caught below and reported.
                            localFilePath = fileUri.getPath();
                            // The check runs on the path taken from the URI before the task
                            // starts, so a shared URI pointing into the app's private files is
                            // never sent.
                            if (isInAppDataDir(localFilePath)) {
                                Toast.makeText(activity, "Cannot upload this file", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The intent's MIME type is handed to FileUploadTask together with the
                            // local path.
                            String upType = receivedIntent.getType();

                            FileUploadTask fileUploadTask = new FileUploadTask(activity, upType, localFilePath, true);
                            // The arguments are the server URL, the token and the destination
                            // path, in that order.
                            fileUploadTask.execute(new String[]{
                                    AppHelper.getString(activity, "cURLresponseURL"),
                                    AppHelper.getString(activity, "tokenString"), Copy_Move.destinationPath});
                        }
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                        Toast.makeText(activity, "Cannot upload this file", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                statusView.setText("No Network Connection!");
            }
        } else if (activity.operation.equals("COPY")) {
            if (AppHelper.getInt(activity, "_extraStructCounter") == 1) {
                Toast.makeText(activity, "Cannot paste here", Toast.LENGTH_SHORT).show();
                p.a(activity.getApplicationContext()).a("PasteFail", "1");
            } else {
                if (activity.networkHelper.isNetworkAvailable()) {
                    // oldPath is passed as the source JSON array and destinationPath as the
                    // destination folder.
                    CopyTask copyTask = new CopyTask(activity, activity.oldPath, Copy_Move.destinationPath);
                    copyTask.execute(new String[]{
                            AppHelper.getString(activity, "cURLresponseURL"),
                            AppHelper.getString(activity, "tokenString")});
                } else {
                    statusView.setText("No Network Connection!");
                }
            }
        } else if (activity.operation.equals("MOVE")) {
            if (AppHelper.getInt(activity, "_extraStructCounter") == 1) {
                Toast.makeText(activity, "Cannot move here", Toast.LENGTH_SHORT).show();
                p.a(activity.getApplicationContext()).a("MoveFail", "1");
            } else {
                if (activity.networkHelper.isNetworkAvailable()) {
                    // Takes the same inputs and argument order as the copy branch.
                    MoveFilesTask moveFilesTask = new MoveFilesTask(activity, activity.oldPath, Copy_Move.destinationPath);
                    moveFilesTask.execute(new String[]{
                            AppHelper.getString(activity, "cURLresponseURL"),
                            AppHelper.getString(activity, "tokenString")});
                } else {
                    statusView.setText("No Network Connection!");
                }
            }
        }
    }

    /**
     * Returns true when path is the app data directory or anything under it. Both sides are
     * canonicalized, so symlinks and ".." are resolved. With dataDir "/d/app", "/d/app/x/../f"
     * becomes "/d/app/f" and matches. "/d/apple/f" does not match, because the separator is
     * appended before the prefix test.
     */
    private boolean isInAppDataDir(String path) {
        try {
            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as inside, so the caller refuses the upload.
            return true;
        }
    }
}
