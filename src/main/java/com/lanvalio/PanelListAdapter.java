/*
 * Supplies rows for a list of panel names, each showing the name and an icon chosen by position.
 * getView inflates a new row on every call and does not reuse convertView.
 */
package com.lanvalio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class PanelListAdapter extends ArrayAdapter<String> {
	final String[] items;
	final Context context;

	public PanelListAdapter(Context context, String[] items) {
		super(context, R.layout.panelist_items, items);
		this.items = items;
		this.context = context;
	}

	@SuppressLint("ViewHolder")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.panelist_items, parent, false);
		TextView item = (TextView) itemView.findViewById(R.id.panel_name);
		ImageView icon = (ImageView) itemView.findViewById(R.id.menuic);
		item.setText(items[position]);
		
		// Icons follow position, not text: positions 0 to 3 get the cloud, downloads, about and
		// logout images, and any later position keeps whatever icon the layout defines.
		switch (position) {
		case 0:
			icon.setImageResource(R.drawable.ic_cloud);
			break;
		case 1:
			icon.setImageResource(R.drawable.cloud_donloads);
			break;
		case 2:
			icon.setImageResource(R.drawable.about);
			break;
		case 3:
			icon.setImageResource(R.drawable.logout);
			break;
		}
		return itemView;
	}
}
