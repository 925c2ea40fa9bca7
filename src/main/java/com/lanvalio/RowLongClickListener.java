/*
 * Switches the adapter into selection mode on a long press. It starts an action mode when none
 * exists, or finishes the current one. Then, if an action mode is still set, it starts a fresh
 * selection holding just this row.
 */
package com.lanvalio;

import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;

import org.json.JSONObject;

final class RowLongClickListener implements View.OnLongClickListener {
    final FileListAdapter adapter;
    private final int position;
    private final LinearLayout rowLayout;

    RowLongClickListener(FileListAdapter adapter, int position, LinearLayout rowLayout) {
        this.adapter = adapter;
        this.position = position;
        this.rowLayout = rowLayout;
    }

    @Override
    public final boolean onLongClick(View v) {
        adapter.browseMode = false;

        // Act_main.actionMode is static state shared with RowClickListener, which updates its
        // title.
        if (Act_main.actionMode == null) {
            Act_main.actionMode = ((SherlockActivity) adapter.context)
                    .startActionMode(new ItemActionCallback(adapter, position));
        } else if (Act_main.actionMode != null) {
            Act_main.actionMode.finish();
        }// End of if

        if (Act_main.actionMode != null) {
            adapter.selectedItems = new ArrayList<JSONObject>();
            adapter.selectedPositions = new ArrayList<Integer>();
            Act_main.actionMode.setTitle(" " + 1);
            adapter.selectedPositions.add(position);
            rowLayout.setBackgroundColor(adapter.context.getResources().getColor(R.color.list_selector));
            adapter.selectedItems.add(adapter.items.get(position));
        } // End of if
        // Returning true consumes the long press, so a plain click is not also delivered.
        return true;
    }// End of onLongClick
}// End of RowLongClickListener
