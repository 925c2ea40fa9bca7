/*
 * Returns Act_main to the top level. It resets the subtitle and menu icons, sets structureCounter
 * to 1, and refills the shared list from the JSON stored for that level.
 */
package com.lanvalio;

import android.view.View;

import com.lanvalio.helper.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles clicking the home button in Act_main.
 */
final class HomeButtonListener implements View.OnClickListener {

    final Act_main activity;

    HomeButtonListener(Act_main activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Act_main.actionSubtitle.setText("Home");
        Act_main.uploadMenuIcon.setImageResource(R.drawable.dis_menu_upload);
        Act_main.homeMenuIcon.setImageResource(R.drawable.dis_menu_home);
        AppHelper.putInt(activity, "structureCounter", 1);
        // Read back after the write, so counter is 1 and the key looked up is "previousJList1".
        int counter = AppHelper.getInt(activity, "structureCounter");

        try {
            JSONArray array = new JSONArray(AppHelper.getString(activity, "previousJList" + counter));
            // An empty stored array leaves the current list on screen, and unparseable text lands
            // in the catch below with the list untouched.
            if (array.length() > 0) {
                Act_main.folderItems.clear();

                for (int i = 0; i < array.length(); i++) {
                    Act_main.folderItems.add(array.getJSONObject(i));
                }
                Act_main.folderAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
