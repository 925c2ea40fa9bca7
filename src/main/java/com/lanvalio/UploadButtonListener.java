/*
 * Starts picking a file to upload from Act_main, except at the top level (structureCounter 1),
 * where uploads are refused with a toast.
 */
package com.lanvalio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lanvalio.helper.AppHelper;
import com.google.analytics.tracking.android.p;

/**
 * Handles the upload button by opening a file chooser.
 */
final class UploadButtonListener implements View.OnClickListener {

    final Act_main activity;

    UploadButtonListener(Act_main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (AppHelper.getInt(activity, "structureCounter") == 1) {
            Toast.makeText(activity.getApplicationContext(), "Can not Upload here !", Toast.LENGTH_SHORT).show();
            p.a(activity.getApplicationContext()).a("ContainerUpload", "1");
        } else {
            Intent target = new Intent(Intent.ACTION_GET_CONTENT);
            target.setType("*/*");
            target.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                // The chooser lets the user pick among apps that handle the request, and the
                // chosen file comes back to activity's onActivityResult with request code 0.
                activity.startActivityForResult(Intent.createChooser(target, "Select a File to Upload"), 0);
            } catch (ActivityNotFoundException ex) {
                // Thrown when no installed app can answer the request.
                Toast.makeText(activity, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
                p.a(activity.getApplicationContext()).a("NoFileManager", "1");
            }
        }
    }
}
