/*
 * Lets the user reorder the market symbols chosen on SelectScript and saves that order under the
 * orderarray preference. onCreate fetches the symbol list with the stored credentials and sorts
 * it; SelectScript.prefsavedlistarry holds indices into that sorted list. With no saved order, the
 * chosen symbols in list22 back the adapter directly. With a saved order, listmarket is rebuilt
 * from it and backs the adapter instead. Whether replaceorder is empty decides which list the move
 * and save buttons act on.
 */
package com.elnoren.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.galvavel.util.SystemParameters;
import com.galvavel.util.Utillity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.StringTokenizer;

public class OrderScript extends Activity 
{
	private String replaceorder = "";
	private SelectedAdapter selectedAdapter;
	 /**
	  * Holds this activity for the error toast in onCreate's catch.
	  */
	 static Context contmenuoo;
	public static ArrayList<String> list22=new ArrayList<String>();
	public static ArrayList<String> listmarket=new ArrayList<String>();
	private String preUserOS;
	private String prePassOS;
	private String prefImeOS;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		View title = getWindow().findViewById(android.R.id.title);
	    ((View)title.getParent()).setBackgroundResource(R.drawable.gradient_red);
		setContentView(R.layout.orderscript);
		contmenuoo=OrderScript.this;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		preUserOS = sharedPrefs.getString("userName", "");
		prePassOS = sharedPrefs.getString("passWord", "");
		prefImeOS = sharedPrefs.getString("imEi", "");
		try
		{
			String dataToSend = "username=" + URLEncoder.encode(preUserOS) + "&" +"password=" + URLEncoder.encode(prePassOS) + "&" +"imei=" + prefImeOS;
			 String scriplink=SystemParameters.symbolReceiverURL + dataToSend;
			 String[] script =Utillity.getSymbols(scriplink);
			 ArrayList<String> list = new ArrayList<String>(Arrays.asList(script));
			 // Sorting matters because the values in prefsavedlistarry are read as positions in
			 // this sorted list.
			 Collections.sort(list);
			if (SelectScript.prefsavedlistarry.size() > 0)//when script check
			{
				list22.clear();
				String symorderlist = sharedPrefs.getString("orderarray", "");
				// The saved order is a list's toString, for example "[B, A, C]". Stripping the
				// brackets gives "B, A, C", and tokenizing on commas with trim yields B, A and C.
				replaceorder = symorderlist.replace("[", "").replace("]", "").trim();
				StringTokenizer ordertoken=new StringTokenizer(replaceorder, ",");
				listmarket.clear();
				while(ordertoken.hasMoreTokens())
				{
					String n1oreder=ordertoken.nextToken().trim();
					listmarket.add(n1oreder);
				}
				for(int i=0; i<SelectScript.prefsavedlistarry.size(); i++)
				{
					// An index beyond the fetched list throws and falls into the catch, which
					// leaves an empty list.
					String li=list.get(SelectScript.prefsavedlistarry.get(i));
					list22.add(li);
				}
				if(replaceorder.length()==0)
				{
					selectedAdapter = new SelectedAdapter(this, 0, list22);//select adapter work here
				}
				else
				{
					// Merges the saved order with the current selection: new selections are
					// appended and deselected ones removed. Example: saved [B, A, C] with list22
					// [A, D] becomes [B, A, C, D], then [A, D].
					for(String process : list22)
					{
						if(!listmarket.contains(process))
							listmarket.add(process);
					}
					for (Iterator<String> it = listmarket.iterator(); it.hasNext();)
					{
						String s2=it.next();
					    if (!list22.contains(s2)) it.remove();
					}
					selectedAdapter = new SelectedAdapter(this, 0, listmarket);//select adapter work here
				}
			}
			else
			{
				// with no saved selection every symbol is ordered, as list22
				list22.clear();
				list22.addAll(list);
				 selectedAdapter = new SelectedAdapter(this, 0,  list22);//select adapter work here
			}
		}
		catch (Exception e) 
		{
			// Any failure, including the symbol fetch, shows its message and falls back to an
			// empty list22 with replaceorder cleared, so the screen still opens.
			Toast.makeText(contmenuoo, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
			replaceorder = "";
			list22.clear();
			selectedAdapter = new SelectedAdapter(this, 0, list22);
		}
		selectedAdapter.setNotifyOnChange(true);
	
		ListView listview = (ListView)findViewById(R.id.listviewscriptmove);
		listview.setAdapter(selectedAdapter);
	
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Only records the position; the up and down buttons move whichever item is
				// selected.
				selectedAdapter.setSelectedPosition(position);				
			}
		});
		
		Button btnsavemove = (Button) findViewById(R.id.saveallmove);
		btnsavemove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				// With no earlier saved order, list22 was reordered in place, so it is copied into
				// listmarket, which is always the list that gets saved.
				if(replaceorder.length()==0)
				{
					listmarket.clear();
					for(int k=0;k<list22.size();k++)
					{
						listmarket.add(list22.get(k));
					}
				}
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(OrderScript.this);
				SharedPreferences.Editor editororderarray=sharedPrefs.edit();
				editororderarray.putString("orderarray", listmarket.toString());
				
				editororderarray.commit();
				finish();
				
				Intent inte = new Intent(OrderScript.this, MainMenu.class);
				startActivity(inte);
			}
		});
		
		Button btncancelmove = (Button) findViewById(R.id.resetallmove);
		btncancelmove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				// Cancel leaves only when a saved order was loaded; otherwise an alert asks the
				// user to save first.
				if(replaceorder.length()==0)
				{
					new AlertDialog.Builder(OrderScript.this)
					.setTitle("Sorry!!!")
					.setIcon( R.drawable.alert)
					.setMessage("Please Save once Script before going to Cancel.")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
						
						}
					})
					.show();
				}
				else
				{					
					finish();					
					Intent inte = new Intent(OrderScript.this, MainMenu.class);
					startActivity(inte);
				}
			}
		});
		
		
		
		Button btnMoveUp = (Button) findViewById(R.id.btnup);
		btnMoveUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				moveUp();
				
			}

			private void moveUp() {
				int selectedPos = selectedAdapter.getSelectedPosition();
				String str;
				// Acts on list22 or listmarket, whichever backs the adapter. The bound check keeps
				// the first item in place, and the selection follows the moved item.
				if(replaceorder.length()==0)
				{
					if(selectedPos > 0){
						str = list22.remove(selectedPos);
						list22.add(selectedPos - 1, str);
						selectedAdapter.setSelectedPosition(selectedPos - 1);
					}
				}
				else
				{					
				if(selectedPos > 0){
					str = listmarket.remove(selectedPos);
					listmarket.add(selectedPos - 1, str);
					selectedAdapter.setSelectedPosition(selectedPos - 1);
				}
			}
		}
					
			});
		
		
		
		
		

		Button btnMoveDown = (Button) findViewById(R.id.btndown);
		btnMoveDown.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				moveDown();
			}

			private void moveDown() 
			{
				int selectedPos = selectedAdapter.getSelectedPosition();
				String str;
				if(replaceorder.length()==0)
				{
					// The size - 1 bound keeps the last item from moving past the end.
					if(selectedPos < list22.size() - 1)
					{
						str = list22.remove(selectedPos);
						list22.add(selectedPos + 1, str);
						selectedAdapter.setSelectedPosition(selectedPos + 1);
					}
				}
				else
				{
					if(selectedPos < listmarket.size() - 1)
					{
						str = listmarket.remove(selectedPos);
						listmarket.add(selectedPos + 1, str);
						selectedAdapter.setSelectedPosition(selectedPos + 1);
					}
				}
				
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventProcessed =false;
		
		   switch (keyCode) {
		   // Back opens SelectScript rather than returning to the previous screen, and both
		   // handled keys return false.
		   case KeyEvent.KEYCODE_BACK:
		        
		       finish();
				Intent inten1 = new Intent(OrderScript.this, SelectScript.class);
				startActivity(inten1);
		       break;
		      
		   case KeyEvent.KEYCODE_HOME:
		        
		       finish();
		       moveTaskToBack(true);
		       
		       break;
		       
		   default:
			    eventProcessed = super.onKeyDown(keyCode, event);
			    break;
		   }
		return eventProcessed;
		}
	
}
