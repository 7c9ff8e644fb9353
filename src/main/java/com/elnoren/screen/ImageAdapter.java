/*
 * Fills a grid of symbol cells from three parallel lists indexed by position: symbol name, last
 * price, and a status code that picks the cell background. Touching a cell stops the MarketDepth
 * socket, selects that symbol, clears the background of fifteen MarketDepth text cells and
 * reconnects, so the depth view switches to the touched symbol. All three lists must hold at least
 * as many entries as mdsymbol, which sets the count.
 */
package com.elnoren.screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	private Context context;
	private final ArrayList<String> mdsymbol;
	private final ArrayList<String> mdsymbolltp;
	private final ArrayList<String> mdltpstatus;
	

	public ImageAdapter(Context context, ArrayList<String> mdsymbol, ArrayList<String> mdsymbolltp,ArrayList<String> mdltpstatus) {
		this.context = context;
		this.mdsymbol = mdsymbol;
		this.mdsymbolltp = mdsymbolltp;
		this.mdltpstatus = mdltpstatus;
		
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// a recycled cell is filled again with this position's symbol
		View gridView = convertView;
		if (gridView == null) {
			gridView = inflater.inflate(R.layout.mobile, null);
		}
		
		TextView textView = (TextView) gridView.findViewById(R.id.grid_item_label);
		textView.setText(mdsymbolltp.get(position));
		
		TextView symbolView = (TextView) gridView.findViewById(R.id.grid_item_image);
		symbolView.setText(mdsymbol.get(position));
		
		
		LinearLayout gridlayout = (LinearLayout)gridView.findViewById(R.id.mobilelayout);
		
		// Status "0" gives blue, "1" red and "2" the plain grid style; any other number keeps
		// whatever background a recycled cell already had, and a non-numeric status throws.
		switch(Integer.parseInt(mdltpstatus.get(position)))
		{
		case 0:	gridlayout.setBackgroundResource(R.drawable.gradient_blue);
		break;
		case 1:	gridlayout.setBackgroundResource(R.drawable.gradient_red);
		break;
		case 2:	gridlayout.setBackgroundResource(R.drawable.custom_mdgridview);
		break;
		default:break;
		}
		
		gridlayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				
				MarketDepth.stopHandlerSocket2();
				String symbol = mdsymbol.get(position).trim();
				
				
				MarketDepth.symbolName = symbol;
				
				// Indices 0 to 14 reset all fifteen entries of MarketDepth.text before the new
				// symbol is connected.
				for(int i=0;i<=14;i++)
				{
					MarketDepth.text[i].setBackgroundResource(R.drawable.gradient_transparent);
				}
				
				MarketDepth.connectSocketMethod2();
				
				
				// Returning false does not consume the touch, so other handling on the cell still
				// sees it.
				return false;
			}
		});
		

		

		return gridView;
	}

	@Override
	public int getCount() {
		return mdsymbol.size();
	}

	@Override
	public Object getItem(int index) {
		// getItem returns null and getItemId returns 0 for every position, so nothing can be
		// looked up through the adapter itself.
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}
}
