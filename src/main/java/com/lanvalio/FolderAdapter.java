/*
 * Builds the rows of the downloads list from file names in the downloads folder. Each getView
 * inflates a new row, highlights it when selection mode is on and its position is selected, and
 * shows either an image thumbnail through ImageLoader, when the file decodes as an image, or a
 * colored box with the upper-case extension. Every row gets its own FileClickListener and
 * FileLongClickListener holding its position and layout. The package fields browsing,
 * selectedNames and selectedPositions are shared with those listeners and with
 * FileActionModeCallback, which change them.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalio.loader.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class FolderAdapter extends ArrayAdapter<String> {

	/**
	 * The same list given to ArrayAdapter, so removing a name here drops that row at the next
	 * notifyDataSetChanged.
	 */
	final ArrayList<String> items;
	ArrayList<String> selectedNames;
	/**
	 * Null until the first long press; kept parallel to selectedNames, with each selected row
	 * adding one entry to both.
	 */
	ArrayList<Integer> selectedPositions;
	String currentName;
	final Context context;
	boolean browsing = true;
	DecimalFormat sizeFormat;
	int[] rainbowColors;
	ImageLoader imageLoader;
	String downloadPath;

	/**
	 * Constructor which initializes the items and adapter context and builds the download folder path from external storage
	 * 
	 * @param context
	 *            - context from the calling activity
	 * @param items
	 *            - file names for populating the list
	 */
	public FolderAdapter(Context context, ArrayList<String> items) {
		// file adapter, item, files list
		super(context, R.layout.list_item, items);
		this.items = items;
		this.context = context;
		sizeFormat = new DecimalFormat("#.##");
		// At least seven colors are needed, as indices up to 6 are read below.
		rainbowColors = context.getResources().getIntArray(R.array.rainbow);

		imageLoader = new ImageLoader();
		downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/eNSpace_Downloads/";
	}

	@SuppressLint({ "ViewHolder", "DefaultLocale" })
	@Override
	public final View getView(final int position, View view, ViewGroup parent) {
		// function for setting the view for each row item and background effects
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.downloadlist_item, parent, false);
		LinearLayout rowLayout = (LinearLayout) rowView.findViewById(R.id.rowl);
		TextView textView = (TextView) rowView.findViewById(R.id.fname);
		TextView byteView = (TextView) rowView.findViewById(R.id.bytes);
		TextView extnText = (TextView) rowView.findViewById(R.id.ext_text);
		byteView.setVisibility(View.GONE);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.folder_ic);
		byteView.setVisibility(View.GONE);
		// Checked only outside browsing, since selectedPositions is null before the first long
		// press.
		if (!browsing) {
			if (selectedPositions.contains(position)) {
				rowLayout.setBackgroundColor(context.getResources().getColor(R.color.list_selector));
			}
		}

		int color = rainbowColors[0];
		// The first divisor that fits wins, going from 6 down: positions 0 and 12 take color 6, 10
		// takes 5, 8 takes 4, 9 takes 3, 2 takes 2 and 7 takes 1.
		if (position % 6 == 0) {
			color = rainbowColors[6];
		} else if (position % 5 == 0) {
			color = rainbowColors[5];
		} else if (position % 4 == 0) {
			color = rainbowColors[4];
		} else if (position % 3 == 0) {
			color = rainbowColors[3];
		} else if (position % 2 == 0) {
			color = rainbowColors[2];
		} else if (position % 1 == 0) {
			color = rainbowColors[1];
		}
		currentName = items.get(position);
		textView.setText(currentName);
		// decode only the bounds to check whether the file is an image
		boolean isImage = false;
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(downloadPath + currentName, bounds);
		// With inJustDecodeBounds only the size is read; a file BitmapFactory cannot decode leaves
		// the dimensions at -1.
		if (bounds.outWidth == -1 || bounds.outHeight == -1) {
			isImage = false;
		} else {
			isImage = true;
		}
		if (isImage) {
			imageLoader.loadImage(currentName, imageView);
		} else {
			String[] split = currentName.split("\\.");
			String extn = split[split.length - 1];
			extnText.setText(extn.toUpperCase());
			imageView.setBackgroundColor(color);
			imageView.setImageDrawable(null);
		}
		rowLayout.setOnClickListener(new FileClickListener(this, position, rowLayout));
		rowLayout.setOnLongClickListener(new FileLongClickListener(this, position, rowLayout));
		return rowView;
	}

}
