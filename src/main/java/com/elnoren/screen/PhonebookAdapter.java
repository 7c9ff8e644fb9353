/*
 * Binds a list of Phonebook rows to the listscripnext layout, showing each symbol and its LTP at a
 * chosen dp size. Rows are recycled through a ViewHolder kept in each view's tag. A tap on a row's
 * symbol area opens a dialog, and either choice first stops MarketWatch's socket and handler, then
 * opens MarketDepth for the symbol or Alert with its LTP.
 */
package com.elnoren.screen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class  PhonebookAdapter extends BaseAdapter {
     
    /**
     * Rows are inflated and the dialog built from it; an AlertDialog needs an Activity context to
     * show.
     */
    private final Context context;
    /**
     * Kept by reference, as assigned, so changes to the caller's list appear here once
     * notifyDataSetChanged is called.
     */
    private final List<Phonebook> listPhonebook;  
    private LayoutInflater inflater = null;  
    
    /**
     * Text size in dp for both the symbol and the LTP columns.
     */
    private int fontsize;
    public PhonebookAdapter( Context context,
			List<Phonebook> listPhonebook,int fontsize) {
    	this.context=context;
    	this.listPhonebook=listPhonebook;
    	this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	this.fontsize=fontsize;
    }
    @Override   
    public int getCount() {
        // The count is read from the list on every call, so the list must not change size without
        // notifying the adapter.
        return listPhonebook.size();
    }

   
    @Override     
    public Object getItem(int position) {
        return null;
    }

   
    @Override    
    public long getItemId(int position) {
        // The id is the position, so ids change whenever the list changes.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
		// The listener below is re-set on every bind, so a recycled row always acts on the entry
		// for its current position, not the one it was first built for.
		final Phonebook entry = listPhonebook.get(position);
         ViewHolder row;
    	// Rows are inflated only when no recycled view is given; recycled views reuse the
    	// ViewHolder kept in their tag, which avoids repeated findViewById calls.
    	if (convertView == null)
    		{
    			convertView = inflater.inflate(R.layout.listscripnext,parent, false);
    			row  = new ViewHolder();
				
				row.image22=(ImageView) convertView.findViewById(R.id.mwh_scrip_row_next_image2);
				
				row.column12=(TextView)convertView.findViewById(R.id.mw_scrip_row1_textleft2);
				row.column42=(TextView)convertView.findViewById(R.id.mw_scrip_row2_textleft2);
				// The tap listener goes on this layout, not on the list row itself.
				row.nextmktdepth2=(LinearLayout)convertView.findViewById(R.id.sybllinearlayout2);
					    			
				convertView.setTag(row);
    		}else  {
    			row = (ViewHolder) convertView.getTag();
    				}
    			row.column12.setText(entry.getcol0());
    			// fontsize is read as density-independent pixels and scales with screen density.
    			row.column12.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
    			
    			row.column42.setText(entry.getcol1());
    			row.column42.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
    			
    		
    			
    			// Tapping the row offers market depth or a price alert for its symbol
    			row.nextmktdepth2.setOnClickListener(new View.OnClickListener() {
    				
					@Override
    				public void onClick(View v) {
    					 final String symblid = entry.getcol0();
								
    					 // The positions of these items are the switch cases below; reordering the
    					 // array changes what each choice does.
    					 final CharSequence[] items = {"Market Depth", "Price Alert" };

    					         AlertDialog.Builder builder = new AlertDialog.Builder(context);
    					         builder.setTitle("Make Selection"+" ("+symblid+")");
    					         // Back and outside taps do not close the dialog; only a choice or
    					         // Cancel does.
    					         builder.setCancelable(false);
    					        builder.setItems(items, new DialogInterface.OnClickListener() {
    					        public void onClick(DialogInterface dialog, int item) {
    					            switch(item)
    					            {
    					                // Both choices stop the MarketWatch socket and its handler
    					                // before the next screen starts.
    					                case 0:
    					                	MarketWatch.stopSocket();
							    				MarketWatch.stopHandlerSocket();
    					                	        String getsymbolclick = entry.getcol0();
    											// The toast shows the chosen symbol before
    											// MarketDepth opens.
    											Toast.makeText( context,entry.getcol0(), Toast.LENGTH_SHORT).show();    											
    											Intent intentmkt = new Intent(context, MarketDepth.class);
    											
    											// MarketDepth reads this extra in both onCreate and
    											// onNewIntent.
    											intentmkt.putExtra("sentsymbol", getsymbolclick);
    											// If a MarketDepth activity already exists, it is
    											// brought to the front and gets the new symbol
    											// through onNewIntent rather than onCreate.
    											intentmkt.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    											context.startActivity(intentmkt);
    											dialog.dismiss();
    					                    
    					                    break;
    					                case 1:
    					                	MarketWatch.stopSocket();
							    			MarketWatch.stopHandlerSocket();
    					                	        String tvsymbol = entry.getcol0();

    											Intent alert = new Intent(context,
    																Alert.class);
    											alert.putExtra("status", 5);
    											// getcol1 runs at click time on the entry captured
    											// at bind, so it gives that object's LTP as it
    											// stands then.
    											alert.putExtra("ltp", entry.getcol1());
    											alert.putExtra("tvsymbol", tvsymbol);
    											context
    																.startActivity(alert);

    											dialog.dismiss();
    					                    break;
    					                            
    					            }
    					           
    					        }
    					    });
    					        // Placed as the positive button but labelled Cancel; it only
    					        // dismisses and stops nothing in MarketWatch.
    					        builder.setPositiveButton("Cancel", new AlertDialog.OnClickListener() {
    				        			
    				        			@Override
    				        			public void onClick(DialogInterface dialog, int which) {
    				        				dialog.dismiss();
    				        			}
    				        		});
    					    
    					        AlertDialog alert = builder.create();
    					        alert.show();
    				}
    			});
    			
    		
    	// The returned view, new or recycled, now shows this position's entry.
    	return convertView;
    	
    }
    
    /**
     * Filled once when a row is inflated, then reused for every later bind of that row.
     */
    protected static class ViewHolder {
		protected TextView column12;
		protected TextView column42;
		protected ImageView image22;
		protected LinearLayout nextmktdepth2;
	}
    

 
}
