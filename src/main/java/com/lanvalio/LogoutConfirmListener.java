/*
 * Signs the user out after "Yes" on the logout prompt. It wipes all stored preferences, deletes
 * the file named by R.string.get_file_path and restarts at Activity_Launcher.
 */
package com.lanvalio;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanvalio.helper.AppHelper;

import java.io.File;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final NavItemListener parent;

    LogoutConfirmListener(NavItemListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences sharedPreferences = AppHelper.getPreferences(parent.activity.getApplicationContext());
        // commit() writes synchronously, so the preferences are already cleared when the new
        // activity is started.
        sharedPreferences.edit().clear().commit();

        String path = parent.activity.getResources().getString(R.string.get_file_path);
        File file = new File(path);
        file.delete();

        Intent intent = new Intent(parent.activity, Activity_Launcher.class);
        // finish() below removes this activity from the back stack, and CLEAR_TOP also drops any
        // activities above an existing Activity_Launcher in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parent.activity.startActivity(intent);
        System.gc();
        parent.activity.finish();
    }
}
