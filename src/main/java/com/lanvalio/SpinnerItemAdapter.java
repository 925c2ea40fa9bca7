/*
 * Builds spinner rows from a string array. The closed spinner gets white text on a transparent
 * background; drop-down rows get black text on a selector drawable. Each call inflates a new row.
 */
package com.lanvalio;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SpinnerItemAdapter extends ArrayAdapter<String> {

	private String[] items = null;
	private Context context;
	/**
	 * getView and getDropDownView set this just before each createItemView call, which reads it to
	 * pick the style. Both run on the UI thread, so each set is followed by its own read.
	 */
	private boolean dropDown;

	public SpinnerItemAdapter(Context context, String[] items) {
		super(context, R.layout.spinner_list_item, items);
		this.context = context;
		this.items = items;
	}

	private View createItemView(int position, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.spinner_list_item, parent,
				false);
		LinearLayout bg = (LinearLayout) itemView.findViewById(R.id.testBg);
		TextView item = (TextView) itemView.findViewById(R.id.spinnerItemText);
		if (dropDown) {
			bg.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.list_selector_action));
			item.setTextColor(Color.BLACK);
		} else {
			bg.setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));
			item.setTextColor(Color.WHITE);
		}
		item.setText(items[position]);
		return itemView;
	}

	@Override
	public final View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		dropDown = true;
		return createItemView(position, parent);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		dropDown = false;
		return createItemView(position, parent);
	}
}
