/*
 * Turns each JSON entry of a folder listing into a row of the destination picker. getView reads
 * the entry's fbytes, fcount, fname and ffolderic keys, each inside its own try block, so a
 * missing or malformed key only leaves that part of the row as inflated. The ffolderic value
 * decides whether the row shows a folder icon, a container icon or a colored extension badge.
 * Every row gets a FolderPickerClickListener that holds this adapter and the row's position and
 * reads the same items list when the row is tapped.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalio.helper.AppHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter listing destination folders for Copy_Move.
 */
public final class FolderPickerAdapter extends ArrayAdapter<JSONObject> {

  /**
   * Used for inflating rows and loading resources, and read by FolderPickerClickListener for
   * toasts, preferences and the folder load task.
   */
  Context context;
  /**
   * The same list handed to the ArrayAdapter constructor, so the count the list view uses and the
   * positions getView receives index it directly.
   */
  ArrayList<JSONObject> items;
  /**
   * Loaded once per adapter from R.array.rainbow and indexed by the position-based color choice in
   * getView.
   */
  int[] colors;
  /**
   * This is static and reset by every new adapter, so all instances share one formatter.
   */
  static DecimalFormat sizeFormat;

  public FolderPickerAdapter(Context context, ArrayList<JSONObject> jsonItemList) {
    super(context, R.layout.list_item, jsonItemList);
    this.context = context;
    this.items = jsonItemList;
    FolderPickerAdapter.sizeFormat = new DecimalFormat("#.##");
    // The rainbow array needs at least seven entries, since indexes up to 6 are read.
    colors = context.getResources().getIntArray(R.array.rainbow);
  }

  /**
   * A fresh row is inflated on every call and convertView is ignored, hence the ViewHolder
   * suppression.
   */
  @Override
  @SuppressLint("ViewHolder")
  public final View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // attachToRoot is false because the ListView adds the returned row itself; parent is passed so
    // the row's layout params come from it.
    View rowView = inflater.inflate(R.layout.list_item, parent, false);

    LinearLayout rowL = (LinearLayout) rowView.findViewById(R.id.rowl);
    TextView nameF = (TextView) rowView.findViewById(R.id.fname);
    TextView fSize = (TextView) rowView.findViewById(R.id.bytes);
    TextView ext = (TextView) rowView.findViewById(R.id.ext_text);
    ImageView downFileL = (ImageView) rowView.findViewById(R.id.downldic);
    ImageView folderIc = (ImageView) rowView.findViewById(R.id.folder_ic);

    // The shared list_item layout has a download icon, and picker rows always hide it.
    downFileL.setVisibility(View.GONE);

    // Picks the largest divisor of the position from 6 down to 1. For example, 0 and 12 get
    // colors[6], 8 gets colors[4], 9 gets colors[3] and 7 gets colors[1].
    int sidcolor;
    if (position % 6 == 0) {
      sidcolor = colors[6];
    } else if (position % 5 == 0) {
      sidcolor = colors[5];
    } else if (position % 4 == 0) {
      sidcolor = colors[4];
    } else if (position % 3 == 0) {
      sidcolor = colors[3];
    } else if (position % 2 == 0) {
      sidcolor = colors[2];
    } else if (position % 1 == 0) {
      sidcolor = colors[1];
    } else {
      sidcolor = colors[0];
    }

    try {
      // fbytes is parsed as a float. A missing or non-numeric value leaves the size text as
      // inflated.
      fSize.setText(AppHelper.formatSize(Float.parseFloat(items.get(position)
              .getString("fbytes"))));
    } catch (NumberFormatException | JSONException e) {
      e.printStackTrace();
    }

    try {
      // A missing fcount throws before any name is set, so the row keeps the name text it was
      // inflated with.
      String fileCount = items.get(position).getString("fcount");
      // An fcount of "*" marks a path-style name, which is shown by its last segment. Other names
      // are shown whole.
      if (fileCount.equals("*")) {
        String fileNamePath = items.get(position).getString("fname");
        // For example, fname "photos/2020" shows "2020". String.split drops trailing empty
        // strings, so "photos/2020/" also shows "2020".
        String fileName[] = fileNamePath.split("/");
        nameF.setText(fileName[fileName.length - 1]);
      } else {
        nameF.setText(items.get(position).getString("fname"));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    try {
      // Directories and root containers get an icon and no size or extension. Other items show the
      // upper-cased text after the last dot, so "a.tar.gz" shows "GZ" and a name without a dot
      // shows in full.
      String mimeType = items.get(position).getString("ffolderic");
      if (mimeType.equals("application/directory")) {
        folderIc.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_folder));
        fSize.setText("");
        ext.setText("");
      } else if (mimeType.equals("ROOT FOLDER")) {
        folderIc.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_root_container));
        fSize.setText("");
        ext.setText("");
      } else {
        String path = items.get(position).getString("fname");
        // split takes a regex, hence the escaped dot. A name ending in a dot, such as "a.", splits
        // to ["a"] and shows "A".
        String fileName[] = path.split("\\.");
        ext.setText(fileName[fileName.length - 1].toUpperCase());
        // Only file rows get the position color; folder and container rows keep the background the
        // layout gives folder_ic.
        folderIc.setBackgroundColor(sidcolor);
        folderIc.setImageDrawable(null);
      }
    } catch (Resources.NotFoundException | JSONException e) {
      e.printStackTrace();
    }

    // Each row gets its own listener bound to its position.
    rowL.setOnClickListener(new FolderPickerClickListener(this, position));
    return rowView;
  }
}
