/*
 * Shows every stored alert record in a list, sorted in descending case-insensitive name order, and
 * keeps the screen awake while the list is visible. onCreate styles the title bar, stores the
 * activity in the shared static context and creates a full wake lock. onResume acquires that lock,
 * reloads the list and warns when there is no network; onPause releases the lock, so each acquire
 * is matched. The static list, adapter and context are shared with the static loader, so onCreate
 * must run before loadRecordList.
 */
package com.elnoren.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavel.database.AlertData;
import com.galvavel.database.DaoService;
import com.galvavel.database.ExtraParams;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlertRecordsAll extends Activity{

	static ListView listviewrecordsalert;
	static Context cont;
	private static List<AlertData> tradlist;
	static AlertRecordListAdapter adaptertradrecord;
	private WakeLock wl ;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        View title =  getWindow().findViewById(android.R.id.title);
        View titleBar = (View) title.getParent();
        titleBar.setBackgroundResource(R.drawable.gradient_red);
        
        ((TextView) ((ViewGroup) titleBar).getChildAt(0)).setGravity(Gravity.CENTER);

		setContentView(R.layout.alertallrecords);
		
		cont = this;
		
		DaoService.getInstance(cont);
		listviewrecordsalert = (ListView)findViewById(R.id.listviewrecordsalert);
		
		PowerManager pm=(PowerManager)getSystemService(Context.POWER_SERVICE);
		// The lock is created once here but held only between onResume and onPause.
		wl=pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,"DoNotDimScreen");
	}
	
	

	protected void onPause() {
		super.onPause();
		wl.release();
	}

	protected void onResume() {
		super.onResume();
		wl.acquire();
		loadRecordList(listviewrecordsalert);
		checkinternet();
	}
	
	
	private void checkinternet() {
		  ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo netInfo = cm.getActiveNetworkInfo();
		  
		  // The toast shows only when there is no active network, or when the active one is
		  // neither connected nor connecting; a connected network does nothing.
		  if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		    
		  } else {
		  
			  Toast.makeText(this, "Intenet connection is not available.", Toast.LENGTH_SHORT).show();
		        
		  }
		
	}
	
	
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	  {
	    boolean result=true;
	    
	    // Keys other than back and home keep the default handling; back replaces this screen with
	    // the main menu.
	    if(keyCode!=KeyEvent.KEYCODE_BACK && keyCode!=KeyEvent.KEYCODE_HOME)
	    {
	      result=super.onKeyDown(keyCode, event);
	    } 
	    else if(keyCode==KeyEvent.KEYCODE_BACK) {
           finish();
           Intent inten1 = new Intent(this, MainMenu.class);
           
           startActivity(inten1);
            
		}else if(KeyEvent.KEYCODE_HOME==keyCode) {
			finish(); 
			this.moveTaskToBack(true);
			
		}
	      
	    return result;
	  }
	
	
	static void loadRecordList(ListView listviewrecordsalert2) {
		// The record count becomes the max-record limit of the find call, so every stored alert is
		// fetched in one list.
		long itemcount3 = (Long) DaoService.getInstance(cont).executeService(
				"AlertData", "count", new AlertData(), null);
		ExtraParams countitem1 = new ExtraParams();
		
		countitem1.setMaxrecord(itemcount3);
		tradlist = (List<AlertData>) DaoService.getInstance(cont).executeService("AlertData", "find",new AlertData(),countitem1);
	
		
		Collections.sort(tradlist, new Comparator<AlertData>() {
	        @Override
	        public int compare(AlertData emp1, AlertData emp2) {
	        	// The arguments are compared in reverse, so the sort is descending and
	        	// case-insensitive: names "b", "A", "c" end up as "c", "b", "A".
	        	return emp2.getActiveName22().compareToIgnoreCase(emp1.getActiveName22());
	        }
	    });
		
		
		// A new adapter is built on every load, so each resume shows the records as they are
		// stored at that moment.
		adaptertradrecord = new AlertRecordListAdapter(cont, tradlist);
		listviewrecordsalert2.setAdapter(adaptertradrecord);
		adaptertradrecord.notifyDataSetChanged();
			
	
	}
	
	
	
	
}
