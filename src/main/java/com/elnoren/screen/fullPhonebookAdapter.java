/*
 * Binds a list of Phonebookfull entries to a list view, drawing each entry as a row of sixteen
 * text cells. getView inflates the row layout only when no recycled row is offered, caches the
 * row's cells in a ViewHolder stored as the view's tag, and then fills each cell. For each cell it
 * sets the text and picks a background from a matching status string: 0 gives blue, 1 red and 2
 * transparent. Cells one to six are always shown, while cells seven to sixteen are shown only when
 * their text is non-null and non-empty and are otherwise collapsed. The adapter keeps the caller's
 * list by reference and reads it on every call.
 */
package com.elnoren.screen;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class fullPhonebookAdapter extends BaseAdapter {
	/**
	 * Obtained once from the context in the constructor and reused for every new row.
	 */
	private LayoutInflater inflater;
	/**
	 * The same list object the caller passed in. getCount, getItem and getView all index into it,
	 * so every position asked for must stay below its size.
	 */
	private List<Phonebookfull> listPhonebook;

	public fullPhonebookAdapter(Context context, List<Phonebookfull> listPhonebook) {
		super();
		this.listPhonebook = listPhonebook;
		// Fetches the inflater service from the given context; the context itself is not kept.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// An empty list gives 0, so the list view asks for no rows.
		return  listPhonebook.size();
	}

	@Override
	public Object getItem(int position) {
		return this.listPhonebook.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an entry that moves within the list gets a different id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Looked up first, so an out-of-range position throws before any view work is done.
		final Phonebookfull entry = listPhonebook.get(position);

		final ViewHolder holder;
		// A null convertView means the list view has no row to recycle, so a new one is built and
		// its sixteen cells are found once. Otherwise the cells come from the holder saved on the
		// recycled row.
		if (convertView == null) {

			// Passing parent with false takes layout parameters from the list without attaching
			// the row; the list view attaches it itself.
			convertView = inflater.inflate(R.layout.fulllistscrip, parent, false);

			holder = new ViewHolder();

			holder.column1=(TextView)convertView.findViewById(R.id.col1);
			holder.column2=(TextView)convertView.findViewById(R.id.col2);
			holder.column3=(TextView)convertView.findViewById(R.id.col3);
			holder.column4=(TextView)convertView.findViewById(R.id.col4);
			holder.column5=(TextView)convertView.findViewById(R.id.col5);
			holder.column6=(TextView)convertView.findViewById(R.id.col6);
			holder.column7=(TextView)convertView.findViewById(R.id.col7);
			holder.column8=(TextView)convertView.findViewById(R.id.col8);
			holder.column9=(TextView)convertView.findViewById(R.id.col9);
			holder.column10=(TextView)convertView.findViewById(R.id.col10);
			holder.column11=(TextView)convertView.findViewById(R.id.col11);
			holder.column12=(TextView)convertView.findViewById(R.id.col12);
			holder.column13=(TextView)convertView.findViewById(R.id.col13);
			holder.column14=(TextView)convertView.findViewById(R.id.col14);
			holder.column15=(TextView)convertView.findViewById(R.id.col15);
			holder.column16=(TextView)convertView.findViewById(R.id.col16);

			// Stores the holder on the row so later reuse of this row skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The status string must parse as an int. For example, "1" gives 1 and a red cell, while
		// "2" sets the background to transparent.
		holder.column1.setText(entry.getCol1());
		switch (Integer.parseInt(entry.getCol1st())){
			case 0:
				holder.column1.setBackgroundColor(Color.BLUE);
				break;
			case 1:
				holder.column1.setBackgroundColor(Color.RED);
				break;
			case 2:
				holder.column1.setBackgroundColor(Color.TRANSPARENT);
				break;
			// Any other number leaves the background unchanged, so a recycled row keeps the colour
			// it was given for the entry it showed before.
			default: break;
		}
		holder.column2.setText(entry.getCol2());
		switch (Integer.parseInt(entry.getCol2st())){
			case 0:
				holder.column2.setBackgroundColor(Color.BLUE);
				break;
			case 1:
				holder.column2.setBackgroundColor(Color.RED);
				break;
			case 2:
				holder.column2.setBackgroundColor(Color.TRANSPARENT);
				break;
			default: break;
		}
		holder.column3.setText(entry.getCol3());
		switch (Integer.parseInt(entry.getCol3st())){
			case 0:
				holder.column3.setBackgroundColor(Color.BLUE);
				break;
			case 1:
				holder.column3.setBackgroundColor(Color.RED);
				break;
			case 2:
				holder.column3.setBackgroundColor(Color.TRANSPARENT);
				break;
			default: break;
		}
		holder.column4.setText(entry.getCol4());
		switch (Integer.parseInt(entry.getCol4st())){
			case 0:
				holder.column4.setBackgroundColor(Color.BLUE);
				break;
			case 1:
				holder.column4.setBackgroundColor(Color.RED);
				break;
			case 2:
				holder.column4.setBackgroundColor(Color.TRANSPARENT);
				break;
			default: break;
		}
		holder.column5.setText(entry.getCol5());
		switch (Integer.parseInt(entry.getCol5st())){
			case 0:
				holder.column5.setBackgroundColor(Color.BLUE);
				break;
			case 1:
				holder.column5.setBackgroundColor(Color.RED);
				break;
			case 2:
				holder.column5.setBackgroundColor(Color.TRANSPARENT);
				break;
			default: break;
		}
		holder.column6.setText(entry.getCol6());
		switch (Integer.parseInt(entry.getCol6st())){
			case 0:
				holder.column6.setBackgroundColor(Color.BLUE);
				break;
			case 1:
				holder.column6.setBackgroundColor(Color.RED);
				break;
			case 2:
				holder.column6.setBackgroundColor(Color.TRANSPARENT);
				break;
			default: break;
		}
		// Cells seven to sixteen are optional. A null or empty text hides the cell, and its status
		// string is then not parsed at all.
		if((entry.getCol7() != null) && (!entry.getCol7().equalsIgnoreCase(""))){
			// Visibility is set back to VISIBLE every time because a recycled row may have had
			// this cell hidden for an earlier entry.
			holder.column7.setVisibility(View.VISIBLE);
			holder.column7.setText(entry.getCol7());
			switch (Integer.parseInt(entry.getCol7st())){
				case 0:
					holder.column7.setBackgroundColor(Color.BLUE);
					break;
				case 1:
					holder.column7.setBackgroundColor(Color.RED);
					break;
				case 2:
					holder.column7.setBackgroundColor(Color.TRANSPARENT);
					break;
				default: break;
			}
		}
		else{
			// GONE removes the cell from the layout so the row closes up instead of leaving a
			// blank gap. Its old text and colour stay on the view until it is shown again.
			holder.column7.setVisibility(View.GONE);
		}
		if((entry.getCol8() != null) && (!entry.getCol8().equalsIgnoreCase(""))){
			holder.column8.setVisibility(View.VISIBLE);
			holder.column8.setText(entry.getCol8());
			switch (Integer.parseInt(entry.getCol8st())){
				case 0:
					holder.column8.setBackgroundColor(Color.BLUE);
					break;
				case 1:
					holder.column8.setBackgroundColor(Color.RED);
					break;
				case 2:
					holder.column8.setBackgroundColor(Color.TRANSPARENT);
					break;
				default: break;
			}
		}
		else{
			holder.column8.setVisibility(View.GONE);
		}
		if((entry.getCol9() != null) && (!entry.getCol9().equalsIgnoreCase(""))){
			holder.column9.setVisibility(View.VISIBLE);
			holder.column9.setText(entry.getCol9());
			switch (Integer.parseInt(entry.getCol9st())){
				case 0:
					holder.column9.setBackgroundColor(Color.BLUE);
					break;
				case 1:
					holder.column9.setBackgroundColor(Color.RED);
					break;
				case 2:
					holder.column9.setBackgroundColor(Color.TRANSPARENT);
					break;
				default: break;
			}
		}
		else{
			holder.column9.setVisibility(View.GONE);
		}
		if((entry.getCol10() != null) && (!entry.getCol10().equalsIgnoreCase(""))){
			holder.column10.setVisibility(View.VISIBLE);
			holder.column10.setText(entry.getCol10());
			switch (Integer.parseInt(entry.getCol10st())){
				case 0:
					holder.column10.setBackgroundColor(Color.BLUE);
					break;
				case 1:
					holder.column10.setBackgroundColor(Color.RED);
					break;
				case 2:
					holder.column10.setBackgroundColor(Color.TRANSPARENT);
					break;
				default: break;
			}
		}
		else{
			holder.column10.setVisibility(View.GONE);
		}
		if((entry.getCol11() != null) && (!entry.getCol11().equalsIgnoreCase(""))){
			holder.column11.setVisibility(View.VISIBLE);
			holder.column11.setText(entry.getCol11());
			switch (Integer.parseInt(entry.getCol11st())){
				case 0:
					holder.column11.setBackgroundColor(Color.BLUE);
					break;
				case 1:
					holder.column11.setBackgroundColor(Color.RED);
					break;
				case 2:
					holder.column11.setBackgroundColor(Color.TRANSPARENT);
					break;
				default: break;
			}
		}
		else{
			holder.column11.setVisibility(View.GONE);
		}
		if((entry.getCol12() != null) && (!entry.getCol12().equalsIgnoreCase(""))){
			holder.column12.setVisibility(View.VISIBLE);
			holder.column12.setText(entry.getCol12());
			switch (Integer.parseInt(entry.getCol12st())){
				case 0:
					holder.column12.setBackgroundColor(Color.BLUE);
					break;
				case 1:
					holder.column12.setBackgroundColor(Color.RED);
					break;
				case 2:
					holder.column12.setBackgroundColor(Color.TRANSPARENT);
					break;
				default: break;
			}
		}
		else{
			holder.column12.setVisibility(View.GONE);
		}
		if((entry.getCol13() != null) && (!entry.getCol13().equalsIgnoreCase(""))){
			holder.column13.setVisibility(View.VISIBLE);
			holder.column13.setText(entry.getCol13());
			switch (Integer.parseInt(entry.getCol13st())){
				case 0:
					holder.column13.setBackgroundColor(Color.BLUE);
					break;
				case 1:
					holder.column13.setBackgroundColor(Color.RED);
					break;
				case 2:
					holder.column13.setBackgroundColor(Color.TRANSPARENT);
					break;
				default: break;
			}
		}
		else{
			holder.column13.setVisibility(View.GONE);
		}
		if((entry.getCol14() != null) && (!entry.getCol14().equalsIgnoreCase(""))){
			holder.column14.setVisibility(View.VISIBLE);
			holder.column14.setText(entry.getCol14());
			switch (Integer.parseInt(entry.getCol14st())){
				case 0:
					holder.column14.setBackgroundColor(Color.BLUE);
					break;
				case 1:
					holder.column14.setBackgroundColor(Color.RED);
					break;
				case 2:
					holder.column14.setBackgroundColor(Color.TRANSPARENT);
					break;
				default: break;
			}
		}
		else{
			holder.column14.setVisibility(View.GONE);
		}
		if((entry.getCol15() != null) && (!entry.getCol15().equalsIgnoreCase(""))){
			holder.column15.setVisibility(View.VISIBLE);
			holder.column15.setText(entry.getCol15());
			switch (Integer.parseInt(entry.getCol15st())){
				case 0:
					holder.column15.setBackgroundColor(Color.BLUE);
					break;
				case 1:
					holder.column15.setBackgroundColor(Color.RED);
					break;
				case 2:
					holder.column15.setBackgroundColor(Color.TRANSPARENT);
					break;
				default: break;
			}
		}
		else{
			holder.column15.setVisibility(View.GONE);
		}
		if((entry.getCol16() != null) && (!entry.getCol16().equalsIgnoreCase(""))){
			holder.column16.setVisibility(View.VISIBLE);
			holder.column16.setText(entry.getCol16());
			switch (Integer.parseInt(entry.getCol16st())){
				case 0:
					holder.column16.setBackgroundColor(Color.BLUE);
					break;
				case 1:
					holder.column16.setBackgroundColor(Color.RED);
					break;
				case 2:
					holder.column16.setBackgroundColor(Color.TRANSPARENT);
					break;
				default: break;
			}
		}
		else{
			holder.column16.setVisibility(View.GONE);
		}

		// Returns the new or recycled row, now filled for this position.
		return(convertView);
	}
	/**
	 * Holds the sixteen cell views of one row. It is created once per inflated row and reached
	 * afterwards through the row's tag.
	 */
	public class ViewHolder {

		public TextView column1;
		public TextView column2;
		public TextView column3;
		public TextView column4;
		public TextView column5;
		public TextView column6;
		public TextView column7;
		public TextView column8;
		public TextView column9;
		public TextView column10;
		public TextView column11;
		public TextView column12;
		public TextView column13;
		public TextView column14;
		public TextView column15;
		public TextView column16;

	}
}
