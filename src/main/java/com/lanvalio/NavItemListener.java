/*
 * Acts on a tap in the navigation list by position. Position 0 returns to the top-level container
 * list and reloads it, 1 opens DownloadAct_main, 2 shows the about dialog and 3 asks whether to
 * log out. Other positions do nothing.
 */
package com.lanvalio;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanvalio.helper.AppHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Listener for clicking items in the navigation menu.
 */
final class NavItemListener implements AdapterView.OnItemClickListener {

    final Act_main activity;

    NavItemListener(Act_main activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (position) {
            case 0:
                Act_main.actionSubtitle.setText("Home");
                Act_main.uploadMenuIcon.setImageResource(R.drawable.dis_menu_upload);
                Act_main.homeMenuIcon.setImageResource(R.drawable.dis_menu_home);
                AppHelper.putInt(activity, "structureCounter", 1);

                // Act_main.folderAdapter is replaced as well, over the same shared folderItems, so
                // code that calls notifyDataSetChanged on it, such as HomeButtonListener,
                // refreshes this view.
                Act_main.folderAdapter = new FileListAdapter(activity, Act_main.folderItems);
                activity.folderList.setAdapter(Act_main.folderAdapter);
                if (activity.networkHelper.isNetworkAvailable()) {
                    // The status line is stamped with the local day, short month, hours and
                    // minutes when the reload starts, not when it finishes.
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM HH:mm");
                    String currentTime = sdf.format(cal.getTime());
                    Act_main.networkStatus.setText("Updated " + currentTime);
                    ContainerLoadTask containerLoadTask = new ContainerLoadTask(activity, true);
                    // The task gets the server URL, the token and an empty third argument.
                    containerLoadTask.execute(new String[]{
                            AppHelper.getString(activity, "cURLresponseURL"),
                            AppHelper.getString(activity, "tokenString"), ""});
                } else {
                    Act_main.networkStatus.setText("No Network Connection !");
                }

                // The container is shown and the pane closed whether or not a reload was started.
                Act_main.mainContainer.setVisibility(View.VISIBLE);
                activity.slidingPane.closePane();
                break;
            case 1:
                // CLEAR_TOP drops any activities above an existing DownloadAct_main in this task.
                Intent intent = new Intent(activity, DownloadAct_main.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            case 2:
                AppHelper.showAbout(activity);
                break;
            case 3: // Sign out
                // The Yes and No handlers hold this listener so they can reach activity.
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle("Are you sure you want to Logout?");
                alert.setNegativeButton("No", new LogoutCancelListener(this));
                alert.setPositiveButton("Yes", new LogoutConfirmListener(this));
                alert.show();

                break;
        }
    }
}
