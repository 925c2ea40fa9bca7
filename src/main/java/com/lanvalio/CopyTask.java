/*
 * Copies each item listed in a JSON array to a folder on the server, one PUT per item with a
 * copy-from header, on a background thread behind a progress dialog. onPreExecute shows the
 * dialog, doInBackground runs copyFiles, and onPostExecute turns the status string into a toast
 * and finishes the calling activity. responseCode carries the last HTTP failure from the worker
 * thread to that toast.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.analytics.tracking.android.p;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Copies files into a destination folder on the storage server.
 */
public final class CopyTask extends AsyncTask {

    /**
     * Stays 0 until a request returns anything other than 201. From then on it holds that failing
     * code and also stops later successes from setting "Success".
     */
    private int responseCode;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Holds JSON array text. Each element needs "fname", the source path whose last segment names
     * the copy, and "ffolderic", which is sent as Content-Type.
     */
    private String sourcePath;
    private String destFolder;
    private String currentName;

    public CopyTask(Context context, String sourcePath, String destFolder) {
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
        this.sourcePath = sourcePath;
        this.destFolder = destFolder;
    }

    /**
     * Sends one copy PUT per source item, all into destFolder. status is "Success" only when every
     * item was copied; otherwise it holds the last failure.
     */
    @SuppressLint("SdCardPath")
    private String copyFiles(String... uri) {
        String status;
        if (sourcePath.trim().length() > 0) {
            try {
                URL shareURL;
                // uri[0] is the base URL every target is appended to, and uri[1] is the token sent
                // as X-Auth-Token.
                String baseURL = uri[0];
                URI requestURI;
                HttpURLConnection connection = null;
                JSONArray sourceJson = new JSONArray(sourcePath);

                // An empty array leaves status as "", which onPostExecute reports as "Copy
                // Operation Failed 01".
                status = "";
                for (int index = 0; index < sourceJson.length(); index++) {
                    JSONObject currentJSONObj = sourceJson.getJSONObject(index);
                    String fileName = currentJSONObj.getString("fname");
                    String[] parts = fileName.split("/");
                    currentName = parts[parts.length - 1];
                    // Example: base "B", destFolder "docs" and fname "src/a.txt" give
                    // B/docs/a.txt.
                    shareURL = new URL(baseURL + "/" + destFolder + "/" + currentName);
                    // Rebuilding through the multi-argument URI constructor percent-encodes
                    // characters a URL may not hold, so a name "my file.txt" is requested as
                    // my%20file.txt.
                    requestURI = new URI(shareURL.getProtocol(), shareURL.getUserInfo(), shareURL.getHost(),
                            shareURL.getPort(), shareURL.getPath(),
                            shareURL.getQuery(), shareURL.getRef());
                    connection = (HttpURLConnection) requestURI.toURL().openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestMethod("PUT");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.addRequestProperty("X-Auth-Token", uri[1]);
                    connection.addRequestProperty("X-Copy-From", currentJSONObj.getString("fname"));
                    connection.addRequestProperty("Content-Type", currentJSONObj.getString("ffolderic"));
                    connection.setReadTimeout(65000);
                    // The request is sent here, with a 65000 ms read timeout. responseCode is set
                    // only by a failure, so it stays 0 while every item succeeds.
                    switch (connection.getResponseCode()) {
                        case HttpURLConnection.HTTP_CREATED:
                            if (responseCode == 0) {
                                status = "Success";
                            }
                            break;
                        default:
                            responseCode = connection.getResponseCode();
                            status = connection.getResponseMessage();
                            break;
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // An exception stops the loop. Items already copied stay copied, and status
                // becomes the exception text, which is reported with the current responseCode,
                // possibly 0.
                status = ex.toString();
            }
        } else { // Empty Operation
            status = "Empty Operation";
        }
        return status;
    }

    @Override
    protected final Object doInBackground(Object... uri) {
        // The cast works because execute() is called with a String[], which Java passes through as
        // the varargs array itself.
        return copyFiles((String[]) uri);
    }

    @Override
    protected final void onPostExecute(Object result) {
        String status = (String) result;
        super.onPostExecute(status);
        progressDialog.dismiss();
        // Any status other than "Success", including "Empty Operation" and exception text, shows
        // responseCode. For example, a 404 on one item shows "404 Please Try Again."
        if (status != null && status.length() > 0) {
            if (status.equals("Success")) {
                Toast.makeText(context, "Copied Successfully !", Toast.LENGTH_SHORT).show();
                p.a(context).a("CopySuccess", "1");
            } else {
                Toast.makeText(context, responseCode + " Please Try Again.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Copy Operation Failed 01\nPlease Try Again.", Toast.LENGTH_SHORT).show();
        }
        ((Activity) context).finish();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog.setMessage("Copying files ...");
        progressDialog.show();
    }
}
