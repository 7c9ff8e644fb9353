/*
 * Paints one remembered row blue and every other row transparent, on top of the plain ArrayAdapter
 * views.
 */
package com.elnoren.screen;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The symbols of OrderScript; the selected row is highlighted.
 */
public class SelectedAdapter extends ArrayAdapter<String> {
	// the first row starts selected, so Up and Down always have a row to move
	private int selectedPos = 0;

	// OrderScript passes 0 as the row resource: rows use the platform's one-line list item.
	public SelectedAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId == 0 ? android.R.layout.simple_list_item_1 : textViewResourceId, objects);
	}

	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		// Redrawing the rows moves the highlight: the old row turns transparent and the new one
		// blue.
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		// Both colours are set on every call because a recycled view may still carry another
		// position's blue.
		v.setBackgroundColor(position == selectedPos ? Color.BLUE : Color.TRANSPARENT);
		return v;
	}
}
