/*
 * Binds a list of JSON file entries to rows of R.layout.list_item, reading fname, fcount,
 * ffolderic and fbytes from each entry. getView fills in the name, size, extension and icon, and
 * marks selected rows while not in browse mode. It also attaches four listeners that hold this
 * adapter and the row position. Those listeners read and change the shared items, browseMode,
 * selectedItems and selectedPositions fields.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalio.helper.AppHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileListAdapter extends ArrayAdapter<JSONObject> {
	//Declarations
	Context context;//Context to inflate
	ArrayList<JSONObject> items;
	/**
	 * selectedItems and selectedPositions stay null until a long click creates them, so they are
	 * read only while browseMode is false.
	 */
	ArrayList<JSONObject> selectedItems;
	ArrayList<Integer> selectedPositions;
	boolean browseMode = true;
	int[] rainbowColors;
	
	public FileListAdapter(Context context, ArrayList<JSONObject> items) 
	{
		super(context, R.layout.list_item, items);
		this.context=context;
		this.items=items;
		rainbowColors = context.getResources().getIntArray(R.array.rainbow);
	}//End of constructor
	
	@SuppressLint({ "ViewHolder", "DefaultLocale" })
	@Override
	public final View getView(int position, View view, ViewGroup parent) 
	{
		//Define and initialize the list view item
		LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row view is inflated on every call, so the recycled view passed in is not reused.
		view = inflator.inflate(R.layout.list_item, parent, false);
		//Define the components in single list item
		LinearLayout rowLay = (LinearLayout) view.findViewById(R.id.rowl);
		TextView fileNam = (TextView) view.findViewById(R.id.fname);
		TextView filebytes = (TextView) view.findViewById(R.id.bytes);
		TextView extensionTxt = (TextView) view.findViewById(R.id.ext_text);
		ImageView downloadIcon = (ImageView) view.findViewById(R.id.downldic);
		ImageView folderFile_Ic = (ImageView) view.findViewById(R.id.folder_ic);
		
		FrameLayout fr1 = (FrameLayout) view.findViewById(R.id.fr1);

		if (!browseMode && selectedPositions.contains(position))
			rowLay.setBackgroundColor(context.getResources().getColor(R.color.list_selector));
		
		// The colour is chosen by testing divisors from 6 down to 1. Position 12 gets
		// rainbowColors[6], 10 gets [5], 8 gets [4], 9 gets [3] and 7 gets [1]. The rainbow array
		// needs at least seven entries.
		int colour = rainbowColors[0];
		if (position%6 == 0) {
			colour = rainbowColors[6];
		} else if (position%5 == 0) {
			colour = rainbowColors[5];
		} else if (position%4 == 0) {
			colour = rainbowColors[4];
		} else if (position%3 == 0) {
			colour = rainbowColors[3];
		} else if (position%2 == 0) {
			colour = rainbowColors[2];
		} else if (position%1 == 0) {
			colour = rainbowColors[1];
		}
        
		String byteCount = "";
		String fdocName = "";
		String fCount = "";
		String contentType = "";
		// If a key is missing, that field and the ones after it keep their empty defaults. The
		// exception is logged and the row is still drawn.
		try {
			fdocName = items.get(position).getString("fname");
			fCount = items.get(position).getString("fcount");
			contentType = items.get(position).getString("ffolderic");
			byteCount = items.get(position).getString("fbytes");
		} catch (JSONException e) {
			e.printStackTrace();
		}//End of Catch
		try{
			// An empty or non-numeric fbytes throws NumberFormatException, which leaves the size
			// text as laid out.
			Float howMuch = Float.parseFloat(byteCount);
			filebytes.setText(AppHelper.formatSize(howMuch));
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}//End of catch
		
		// An fcount of "*" marks a downloadable file, and only the last path segment of fname is
		// shown, so a/b/c.txt shows c.txt.
		if(fCount.equals("*")){
			String[] segments = fdocName.split("/");
			String lastSegment = segments[segments.length-1];
			fileNam.setText(lastSegment);
			downloadIcon.setVisibility(ImageView.VISIBLE);
		}else{
			downloadIcon.setVisibility(ImageView.GONE);
			fileNam.setText(fdocName);
		}//End of if
		try {
			// Directories hide the download icon and blank the size and extension, overriding the
			// file branch above.
			if(contentType.equals("application/directory")) {
				folderFile_Ic.setVisibility(ImageView.VISIBLE);
				downloadIcon.setVisibility(ImageView.GONE);
				filebytes.setText("");
				extensionTxt.setText("");
				
			} else if(contentType.equals("ROOT FOLDER")){
				folderFile_Ic.setVisibility(ImageView.VISIBLE);
				folderFile_Ic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_root_container));
			} else {
				folderFile_Ic.setImageResource(android.R.color.transparent);
				folderFile_Ic.setVisibility(ImageView.VISIBLE);
				// The extension is the text after the last dot, upper-cased, so notes.pdf gives
				// PDF. A name with no dot shows the whole name.
				String[] exten = fdocName.split("\\.");
				String ext = exten[exten.length-1].toUpperCase();
				extensionTxt.setText(ext);
				folderFile_Ic.setBackgroundColor(colour);
				folderFile_Ic.setImageDrawable(null);
			}//End of if
		}catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}//End of catch
		
		//Attach the click handlers of the row
		fr1.setOnClickListener(new FilePopupClickListener(this, position));
		rowLay.setOnClickListener(new RowClickListener(this, position, rowLay));
		rowLay.setOnLongClickListener(new RowLongClickListener(this, position, rowLay));
		downloadIcon.setOnClickListener(new IconClickListener(this, position));
		rowLay.bringToFront();
		return view;
	}//End of getView
}//End of FileListAdapter class
