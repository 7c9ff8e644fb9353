/*
 * Shows a paged, live-updating table of trading symbols: it loads a first snapshot over HTTP, then
 * streams updates over a raw TCP socket. onResume builds the symbol list from the saved order or a
 * symbol-list request, works out the page count, opens the socket and calls connectSocketMethod.
 * That method sends the current page's symbols, builds the column titles from the first reply and
 * loads the snapshot rows. After that two Handler loops run: runnerdata polls the socket and
 * patches rows of listOfPhonebookfull in place, setting dirty, and runner refreshes the list when
 * dirty is set. Nearly all state is static and shared, so pagenumber, itemperlistfull and
 * rowlength must be set before connectSocketMethod runs, and stopHandlerSocket comes before every
 * reconnect so only one copy of each loop is queued.
 */
package com.elnoren.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavel.util.SystemParameters;
import com.galvavel.util.Utillity;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class fullMarketWatch extends Activity{

	private static LinearLayout lvtextpage;
	/**
	 * Page indicator dots, rebuilt by addPageImage; the index of each dot equals its zero-based
	 * page number.
	 */
	private static TextView[] textpage;
	private Spinner spinnerpage;
	private static LinearLayout lintitle;
	/**
	 * Column title views, rebuilt from depthcollist by loadFirstTimeSymbol2full.
	 */
	private static TextView[] textttl;
	/**
	 * Set in onCreate and used by the static methods to build views and show toasts, so it must be
	 * assigned before any of them runs.
	 */
	private static Context context;
	/**
	 * pagenumber is the zero-based current page. pagelength is the zero-based index of the last
	 * page, so the page count is pagelength+1. itemperlistfull is the number of rows per page, and
	 * rowlength is the size of marketwatchlist1.
	 */
	private static int pagenumber=0,pagelength,itemperlistfull,rowlength;
	private TextView txtmktpageshow;
	/**
	 * Rows of the current page only. loadFirstTimeSymbol fills it, getDataFromSocket updates its
	 * entries in place, and both adapters are handed this same list object.
	 */
	static List<Phonebookfull> listOfPhonebookfull =new ArrayList<Phonebookfull>();
	/**
	 * userpassimei is a URL-encoded query fragment built in onResume and appended to every HTTP
	 * request URL; strdisporder is the saved symbol order from preferences.
	 */
	private static  String strdisporder,userpassimei;
	/**
	 * Column descriptor taken from the first socket reply; it is computed only while null, so
	 * every later page reuses the first one.
	 */
	private static String[] data2;
	private String prefitemfull,prefscreen,prefdata,preUser,prePass,prefIme;
	private static ListView list,list2;
	/**
	 * Both handlers use the no-argument constructor, so they post to the looper of the thread that
	 * loads this class, and runner and runnerdata run on that thread.
	 */
	public static Handler handfull = new Handler();
	public static Handler handdatafull = new Handler();
	static fullPhonebookAdapter adapter = null;
	static fullPhonebookAdapter2 adapter2 = null;
	/**
	 * Every symbol in display order; each page shows the slice from pagenumber*itemperlistfull up
	 * to the next page start or the end of the list.
	 */
	public static ArrayList<String> marketwatchlist1=new ArrayList<String>();
	/**
	 * One-based page labels for the spinner, 1 to pagelength+1.
	 */
	public static ArrayList<Integer> pagelist=new ArrayList<Integer>();
	/**
	 * Refresh and poll intervals in milliseconds; onResume replaces these defaults from
	 * preferences for the "3g" and "2g" modes.
	 */
	private static long intgetscreen=250;
	private static long intgetdata=200;
	/**
	 * Single connection shared by all static methods; null means not connected, and stopSocket
	 * closes it and sets it back to null.
	 */
	private static Socket socket = null;
	private static DataOutputStream dataOutputStream = null;
	private static DataInputStream dataInputStream = null;
	private PowerManager.WakeLock wl;
	private static String symbl="";
	/**
	 * Set by getDataFromSocket after parsing a line and cleared by runner when it refreshes the
	 * list.
	 */
	private static boolean dirty=false;
	/**
	 * intgetport is chosen by the mode preference; intcount counts refreshes done by runner and is
	 * reset to 0 in onResume.
	 */
	private static int intgetport=1235,intcount=0;
	/**
	 * Extra symbols added to every page's subscription after the page's own symbols, with
	 * duplicates skipped.
	 */
	static List<String> symlist22 = new ArrayList<String>();
	/**
	 * Column names from the first socket reply, without any name containing "value"; index 0 gets
	 * no title view.
	 */
	private static ArrayList<String> depthcollist = new ArrayList<String>();
	private ScrollTextView scrolltext,scrolltext22;
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Recolours the window's title bar through the parent of the title view.
        View title = getWindow().findViewById(android.R.id.title);
        ((View) title.getParent()).setBackgroundResource(R.drawable.gradient_red);
        setContentView(R.layout.fullmarketwatch);
        context=this;
        
        System.out.println("on create----------------");
        list = (ListView) findViewById(R.id.listview);
        list.setClickable(true);
        list2 = (ListView) findViewById(R.id.listview2);
        list2.setClickable(true);
        lvtextpage=(LinearLayout)findViewById(R.id.pagination);
        
        // The wake lock is only created here; onResume acquires it and onPause releases it, so the
        // screen stays on only while this screen is in the foreground.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(
        PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
        
        Button btnmktprevpage=(Button)findViewById(R.id.btnmktprevpage);
        Button btnmktnextpage=(Button)findViewById(R.id.btnmktnextpage);
        txtmktpageshow=(TextView)findViewById(R.id.txtmktpageshow);
        spinnerpage=(Spinner)findViewById(R.id.spinnerpage);
        lintitle=(LinearLayout)findViewById(R.id.lintitle);
        scrolltext=(ScrollTextView)findViewById(R.id.textnews);
        scrolltext22=(ScrollTextView)findViewById(R.id.textnews22);
        
        spinnerpage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				try {
					// Spinner positions are zero-based and map straight to page indexes: the label
					// "1" is position 0.
					pagenumber=arg2;
					int pgttl=pagelength+1;
					txtmktpageshow.setText("/ "+pgttl);
					
					// The loops are stopped before the new subscription so that no poll reads the
					// socket while connectSocketMethod waits for its first reply; the socket
					// itself stays open.
					stopHandlerSocket();
					connectSocketMethod();
					
						// Every dot is reset and the current page's dot is marked, so when the
						// loop ends only textpage[pagenumber] is highlighted.
						for (int i = 0; i < textpage.length; i++) {
							textpage[i].setBackgroundResource(R.drawable.circle_deselect);
							textpage[pagenumber].setBackgroundResource(R.drawable.circle_select);
						}
					
				} catch (Exception e) {
					Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}

        	
        });
       
        btnmktprevpage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// On page 0 the index stays put and the same page is subscribed again after
					// the toast.
					if(pagenumber==0){
						Toast.makeText(context, "You are on First Page."+"\n"+"There is no Previous Page available.", Toast.LENGTH_SHORT).show();
					}else{
						pagenumber=pagenumber-1;
					}
					int pgttl=pagelength+1;
					txtmktpageshow.setText("/ "+pgttl);
					// Keeps the spinner in step with the page index.
					spinnerpage.setSelection(pagenumber);
					
					stopHandlerSocket();
					connectSocketMethod();
					
						for (int i = 0; i < textpage.length; i++) {
							textpage[i].setBackgroundResource(R.drawable.circle_deselect);
							textpage[pagenumber].setBackgroundResource(R.drawable.circle_select);
						}
					
				} catch (Exception e) {
					Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
        
        btnmktnextpage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// pagelength is the last valid index, so equality means the last page; with 15
					// symbols and 7 per page that is index 2.
					if(pagenumber==pagelength){
						Toast.makeText(context, "You are on Last Page."+"\n"+"There is no Next Page available.", Toast.LENGTH_SHORT).show();
					}else{
						pagenumber=pagenumber+1;
					}
					int pgttl=pagelength+1;
					txtmktpageshow.setText("/ "+pgttl);
					spinnerpage.setSelection(pagenumber);
					
					stopHandlerSocket();
					connectSocketMethod();
					
						for(int i=0;i<textpage.length;i++){
							textpage[i].setBackgroundResource(R.drawable.circle_deselect);
							textpage[pagenumber].setBackgroundResource(R.drawable.circle_select);
						}
					
				} catch (Exception e) {
					Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
        	
        });
        
        // Any mode value other than "3g" or "2g" leaves the port at its previous static value.
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(fullMarketWatch.this);
        String prefmode= prefs2.getString("prfmode", "3g").trim();
        if(prefmode.equalsIgnoreCase("3g")){
			intgetport=1235;
		}else if(prefmode.equalsIgnoreCase("2g")){
			intgetport=1234;
		}
	}

	/**
	 * Called by runnerdata on every poll. It takes the newest complete line waiting on the socket,
	 * parses it into records and copies each record's fields into the row whose col0 matches the
	 * record's first field.
	 */
	protected static void getDataFromSocket() {
	try {
		// A new reader wraps the socket stream on each poll with an 8192-character buffer.
		BufferedReader inp = new BufferedReader(new InputStreamReader(socket.getInputStream()),8192);
		if (!inp.ready()) {
			return;	// nothing has arrived yet: the next poll reads it
		}
		// Every line that is already ready is read and only the last is kept, so a backlog of
		// updates collapses into the newest one.
		String readstr= inp.readLine();
		while (inp.ready()){
			readstr=inp.readLine();
		System.out.println("enter in while inp ready");
		}
		
		String listsymbol="";
		if (readstr != null) {
			// The pieces are trimmed and joined with "*", and the trailing "*" is removed before
			// parsing: pieces "p" and "q" become "p*q".
			String data[] = Utillity.split1(readstr);
			System.out.println("data2=" + readstr);
			for (int i = 0; i < data.length; i++) {
				listsymbol += data[i].trim()+"*";
			}
			if (listsymbol.length() > 0) {
				String dataparse[][][] =Utillity.parseData2(listsymbol.substring(0,
						listsymbol.length() - 1));
				
				// Every row is checked against every parsed record, matching col0 without regard
				// to case, so a record with no matching row is ignored.
				for (int ii = 0; ii < listOfPhonebookfull.size(); ii++) {
					Phonebookfull pb = listOfPhonebookfull.get(ii);
					for (int i = 0; i < dataparse.length; i++) {
						if(pb.getCol0().equalsIgnoreCase(dataparse[i][0][0])){
							pb.setCol0(dataparse[i][0][0]);
							pb.setCol1(dataparse[i][1][0]);
							pb.setCol1st(dataparse[i][2][0]);
							pb.setCol2(dataparse[i][3][0]);
							pb.setCol2st(dataparse[i][4][0]);
							pb.setCol3(dataparse[i][5][0]);
							pb.setCol3st(dataparse[i][6][0]);
								
							// The first six fields after the symbol are always copied. Each later
							// value/status pair is copied under its own length check, so a shorter
							// record leaves a row's later columns at their previous values.
							if(dataparse[i].length>=8){
							pb.setCol4(dataparse[i][7][0]);
							pb.setCol4st(dataparse[i][8][0]);
							}
							if(dataparse[i].length>=10){
							pb.setCol5(dataparse[i][9][0]);
							pb.setCol5st(dataparse[i][10][0]);
							}
							if(dataparse[i].length>=12){
							pb.setCol6(dataparse[i][11][0]);
							pb.setCol6st(dataparse[i][12][0]);
							}
							if(dataparse[i].length>=14){
							pb.setCol7(dataparse[i][13][0]);
							pb.setCol7st(dataparse[i][14][0]);
							}
							if(dataparse[i].length>=16){
							pb.setCol8(dataparse[i][15][0]);
							pb.setCol8st(dataparse[i][16][0]);
							}
							if (dataparse[i].length >=18) {
								pb.setCol9(dataparse[i][17][0]);
								pb.setCol9st(dataparse[i][18][0]);
							}
							if(dataparse[i].length>=20){
								pb.setCol10(dataparse[i][19][0]);
								pb.setCol10st(dataparse[i][20][0]);
							}
							if(dataparse[i].length>=22 ){
								pb.setCol11(dataparse[i][21][0]);
								pb.setCol11st(dataparse[i][22][0]);
							}
							if(dataparse[i].length>=24){
								pb.setCol12(dataparse[i][23][0]);
								pb.setCol12st(dataparse[i][24][0]);
								
							}
							if(dataparse[i].length>=26 ){
								pb.setCol13(dataparse[i][25][0]);
								pb.setCol13st(dataparse[i][26][0]);
								
							}
							if(dataparse[i].length>=28 ){
								pb.setCol14(dataparse[i][27][0]);
								pb.setCol14st(dataparse[i][28][0]);
								
							}
							if(dataparse[i].length>=30 ){
								pb.setCol15(dataparse[i][29][0]);
								pb.setCol15st(dataparse[i][30][0]);
								
							}
							if(dataparse[i].length>=32 ){
								pb.setCol16(dataparse[i][31][0]);
								pb.setCol16st(dataparse[i][32][0]);
								
							}
							
						}
					}
				 }
				// Set after any parsed line, even when no row matched, so runner refreshes on the
				// next check.
				dirty=true;
			}
		} else{
			System.out.println("readline()==null");
		}
	}catch(Exception e){
		// Errors are shown as a toast and swallowed, so runnerdata still reschedules the next
		// poll.
		Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
		e.printStackTrace();
	}
}
	
	//refreshes the list when new data has arrived
	static Runnable runner = new Runnable() {
		// Polls the dirty flag. After a refresh it waits intgetscreen before the next check; when
		// nothing changed it checks again after 50 ms. With the "3g" defaults, refreshes come at
		// most every 250 ms.
		public void run() {
			try {
				if (dirty) {
					dirty=false;
					// Only the adapter is notified; the rows were already changed in place in the
					// shared list.
					adapter.notifyDataSetChanged();
					intcount=intcount+1;
					 handfull.postDelayed(runner, intgetscreen);
				 }else{
					 handfull.postDelayed(runner, 50);
				 }
				
			} catch (Exception e) {
				Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
    			e.printStackTrace();
			}
		}
	};

	
	//reads data from the socket every intgetdata ms
	static Runnable runnerdata = new Runnable() {
		public void run() {
			try {
				 getDataFromSocket();
				 // Rescheduled after every poll, so reading and parsing time is added to the
				 // intgetdata interval.
				 handdatafull.postDelayed(runnerdata, intgetdata);
				 
			} catch (Exception e) {
				 Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
	    			e.printStackTrace();
			}
		}
	};

	
	/**
	 * Builds one dot per page, pagelength+1 in total, and marks the current page's dot.
	 */
	private static void addPageImage() {
		lvtextpage.removeAllViews();
		textpage = new TextView[pagelength + 1];
		for (int i = 0; i < textpage.length; i++) {
			textpage[i] = new TextView(context);
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			para.setMargins(3, 0, 0, 0);//left, top, right, bottom
			textpage[i].setLayoutParams(para);
			textpage[i].setHeight(8);
			textpage[i].setWidth(8);
			textpage[i].setGravity(Gravity.CENTER_HORIZONTAL);
			textpage[i].setBackgroundResource(R.drawable.circle_deselect);
			// This reaches textpage[pagenumber] while later entries are still unset, so it needs
			// pagenumber to be 0, which onResume sets before calling this method.
			textpage[pagenumber].setBackgroundResource(R.drawable.circle_select);
			lvtextpage.addView(textpage[i]);
		}
	}

	
	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event)
     {
       boolean result=true;
        
       if (keyCode == KeyEvent.KEYCODE_BACK)
        {
    	   // Closes the connection and clears queued loops before leaving, so no poll runs on a
    	   // finished activity.
    	   stopSocket();
    	   stopHandlerSocket();
    	   finish();
    	   Intent inten = new Intent(this, MainMenu.class);
    	   // CLEAR_TOP returns to an existing MainMenu instance and removes the activities above
    	   // it.
    	   inten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	   startActivity(inten);
    	   
        }
       else if (keyCode == KeyEvent.KEYCODE_HOME)
        {
       	 stopSocket();
    	 stopHandlerSocket();
    	 finish();
    	 moveTaskToBack(true);
        }
        else
        {
            result = super.onKeyDown(keyCode,event);
        }
       
        return result;
     }

	 @Override
     protected void onResume(){
         super.onResume();
         // Paired with the release in onPause.
         wl.acquire();
         
         try {
       	    // Tears down any earlier connection and loops, so each resume starts a fresh
       	    // subscription.
       	    stopSocket();
       	    stopHandlerSocket();
		} catch (Exception e) {
			Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		
		System.out.println("on resume marketwatch----------------");
		// Every resume starts at the first page.
		pagenumber=0;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fullMarketWatch.this);
		
		prefitemfull= prefs.getString("Itemperpage2", "7").trim();
		// The preference must be a positive integer: a non-number throws here, and 0 makes the
		// page-count division below throw.
		itemperlistfull=Integer.parseInt(prefitemfull);
		
		
		String prefmode= prefs.getString("prfmode", "3g").trim();
		// The mode selects both the port and the pair of refresh intervals; each mode has its own
		// preference keys and defaults.
		if(prefmode.equalsIgnoreCase("3g")){
			intgetport=1235;
			 prefscreen= prefs.getString("ScreenRef3g", "250").trim();
	     	 intgetscreen= Long.parseLong(prefscreen);
	     	 prefdata= prefs.getString("DataRef3g", "200").trim();
	     	 intgetdata= Long.parseLong(prefdata);
			
		}else if(prefmode.equalsIgnoreCase("2g")){
			intgetport=1234;
			prefscreen= prefs.getString("ScreenRef2g", "450").trim();
	     	 intgetscreen= Long.parseLong(prefscreen);
	     	 prefdata= prefs.getString("DataRef2g", "400").trim();
	     	 intgetdata= Long.parseLong(prefdata);
		}
        try {
        	System.out.println("on resume marketwatch connect socket");
        	// stopSocket has just set the field to null unless closing failed, so this normally
        	// opens a new connection.
        	if(socket!=null){
        		// something already running so do nothing
        		System.out.println("socket not null running");
        	}else{
        		// nothing running so start up
        		System.out.println("create socket connection");
        		socket = new Socket("www.marketfeed.example",intgetport);
        	}
		} catch (UnknownHostException e1) {
			Toast.makeText(context, "" + e1.getMessage(), Toast.LENGTH_SHORT).show();
			System.out.println("socket error on resume1");
			e1.printStackTrace();
		} catch (IOException e1) {
			Toast.makeText(context, "" + e1.getMessage(), Toast.LENGTH_SHORT).show();
			System.out.println("socket error on resume2");
			e1.printStackTrace();
		}
		
		
    	 strdisporder=prefs.getString("orderarray", "");
		 preUser= prefs.getString("userName", "");
		 prePass=prefs.getString("passWord", "");
		 prefIme=prefs.getString("imEi", "");
		 // Credentials and device id are URL-encoded into a query fragment that is appended to the
		 // symbol, data and snapshot URLs.
		 userpassimei="username="+URLEncoder.encode(preUser)+"&"+"password="+URLEncoder.encode(prePass)+"&"+"imei="+URLEncoder.encode(prefIme);
		
		// With no saved order the symbol list is requested from the server; on failure the list
		// stays empty and the toast shows the error.
		if("".equals(strdisporder)){
     		try {
     			marketwatchlist1.clear();
     			String scriplink=SystemParameters.symbolReceiverURL+userpassimei;
     			 String script[]=Utillity.getSymbols(scriplink);
     			 marketwatchlist1=new ArrayList<String>(Arrays.asList(script));
     			 
     		} catch (Exception e) {
     			Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
     			e.printStackTrace();
     			
     		}
		}else{
			 marketwatchlist1.clear();
     		// The saved order has the bracketed, comma-separated form of a list's toString: "[X,
     		// Y]" becomes the entries "X" and "Y".
     		String strreplaceorder = strdisporder.replace("[", "").replace("]", "").trim();
     		StringTokenizer strordertoken = new StringTokenizer(strreplaceorder, ",");
     		while(strordertoken.hasMoreTokens()){
     		   String n1oreder=strordertoken.nextToken().trim();
     		   marketwatchlist1.add(n1oreder);     		   
     		}
		}
		
		rowlength=marketwatchlist1.size();
		// The integer division runs before Math.ceil, so this is a floor: 15 symbols at 7 per page
		// give 2, meaning three pages; 14 give 2, corrected to 1 below; 0 symbols give one empty
		// page.
		pagelength=(int) Math.ceil(rowlength/itemperlistfull);
		// a full last page needs no extra page
		if(rowlength>0 && rowlength%itemperlistfull==0){
			pagelength=pagelength-1;
		}
		int pgttl=pagelength+1;
		
		//spinner
    	 pagelist.clear();
		// Labels run from 1 to pgttl, so position i of the spinner is page index i.
		for(int i=1; i<=pgttl; i++) {
	    	pagelist.add(i);
		}
		
		   ArrayAdapter adapterpage = new ArrayAdapter(this, R.layout.custom_spinner_list,pagelist);
		   adapterpage.setDropDownViewResource(R.layout.customer_spinner);
	       spinnerpage.setAdapter(adapterpage);
	       adapterpage.notifyDataSetChanged();
	       spinnerpage.setSelection(pagenumber);
	    //end spinner
	       
       txtmktpageshow.setText("/ "+pgttl);
       // Cleared so that no refresh is left over from the previous session.
       intcount=0;
       dirty=false;
       // Must come after pagenumber has been reset to 0.
       addPageImage();
       
        try {
		    // The socket may be null if the connection above failed; the resulting exception lands
		    // in this catch and is shown as a toast.
		    connectSocketMethod();
        } catch (Exception e) {
			Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
       
        DownloadNews tasknews = new DownloadNews();
        // On HONEYCOMB and later, tasks run on the thread pool instead of the default serial
        // executor, so the news download does not queue behind other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	tasknews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
        } else {
        	tasknews.execute();
        }
	 }
	 
	 /**
	  * Sends the current page's symbol list over the existing socket, blocks for the first reply,
	  * rebuilds the titles and snapshot rows, and then starts both loops. The socket must already
	  * be open, and pagenumber, itemperlistfull and rowlength must be current.
	  */
	 public static void connectSocketMethod() {
		 
			// Page window: for pagenumber 2, 7 per page and 15 symbols, offset is 14 and len is
			// clamped from 21 to 15, giving a single symbol.
			int offset=pagenumber * itemperlistfull;
			int len = offset+itemperlistfull;
			if(len>rowlength){
			   len=rowlength;
			}
			symbl="";
			List<String> syalert = new ArrayList<String>();
			  for (int iii = offset; iii < len; iii++) {
				  String syn=marketwatchlist1.get(iii).trim();
				  syalert.add(syn);
			  }
			  // symlist22 entries are added after the page symbols unless already present.
			  for (int i2 = 0; i2 < symlist22.size(); i2++) {
				String syn =  symlist22.get(i2).trim();
					if(!syalert.contains(syn)){
						syalert.add(syn);
					}
			  }
			  // The list's toString is stripped of brackets and spaces after commas: [X, Y]
			  // becomes "X,Y".
			  symbl = syalert.toString().replace("[", "").replace("]","").replace(", ", ",");
			  System.out.println("symbol runningpage=" + symbl);
			
			
	        System.out.println("connect socket");
	       
			try {
				System.out.println("on create marketwatch connect socket");
			// New stream wrappers are made on each call but write to and read from the same
			// socket.
			dataOutputStream = new DataOutputStream(socket.getOutputStream());
		    // writeUTF sends a two-byte length prefix followed by modified UTF-8 bytes, so the
		    // server must read that framing.
		    dataOutputStream.writeUTF("<Symbol>"+symbl+"</Symbolend>");
		    dataInputStream = new DataInputStream(socket.getInputStream());
		    dataOutputStream.flush();
		   
		    // These options are set after the request, so they apply only to later traffic.
		    socket.setKeepAlive(true);
			socket.setTcpNoDelay(true);
		    
		    
		     // Blocks the calling thread until the server sends a line or the connection ends.
		     String msg= dataInputStream.readLine();
		    System.out.println("msg symbol first time="+msg);
		    // Titles are built before the rows, and both are built before the loops are posted.
		    loadFirstTimeSymbol2full(msg);
			loadFirstTimeSymbol();
			
			// Removing before posting leaves exactly one queued instance of each loop, even if
			// this method runs again while they are active.
			handdatafull.removeCallbacks(runnerdata);
			handdatafull.post(runnerdata);
			
			handfull.removeCallbacks(runner);
			handfull.post(runner);
			
			} catch (UnknownHostException e) {
				Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			} catch (IOException e) {
				Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
	}


	/**
	 * Builds the column title row from the first socket reply. The first token of data2[0] is
	 * skipped, and names containing "value" are dropped.
	 */
	private static void loadFirstTimeSymbol2full(String msg) {
	
		try {
			String data[] = Utillity.split1(msg);
			if (data2 == null) {
				data2 = Utillity.splitcol(msg);
			}
			String listsymbol = "", listsymbol2 = "";
			// Cleared on every call, but it is rebuilt from the cached data2, so the titles are
			// the same for every page.
			depthcollist.clear();

			listsymbol2 = data2[0].trim();
			System.out.println("listsymbol2=" + listsymbol2);

			for (int i = 0; i < data.length; i++) {
				listsymbol += data[i].trim() + "*";
			}
			String strreplaceorder1 = listsymbol2.replace("[", "").replace("]", "").trim();
			StringTokenizer strordertoken1 = new StringTokenizer(strreplaceorder1, ",");
			while (strordertoken1.hasMoreTokens()) {
				String n1oreder1 = strordertoken1.nextToken().trim();
				// The check ignores case, so "BidValue" and "VALUE" are both dropped.
				if (!n1oreder1.toLowerCase().contains("value")) {
					depthcollist.add(n1oreder1);
				}
			}
			
		lintitle.removeAllViews();
		// One view per column after the first. Tokens [X, A, AValue, B] leave [X, A, B] and
		// produce the titles A and B; an empty list gives size -1, which throws and is shown as a
		// toast.
		textttl = new TextView[depthcollist.size()-1];
		// 80 dp width and 5 dp padding are converted to pixels for the current screen density.
		int width=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  80,context.getResources().getDisplayMetrics());
		int pad=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  5,context.getResources().getDisplayMetrics());
		
		for (int i = 0; i < textttl.length; i++) {
			textttl[i] = new TextView(context);
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textttl[i].setLayoutParams(para);
			textttl[i].setPadding(0,pad,0,pad);
			textttl[i].setWidth(width);
			textttl[i].setTextColor(Color.GREEN);
			textttl[i].setSingleLine(true);
			textttl[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			textttl[i].setGravity(Gravity.CENTER);
			textttl[i].setText("" + depthcollist.get(i+1));
			lintitle.addView(textttl[i]);
		}
		} catch (Exception e) {
			Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		System.out.println("depthcollist=" + depthcollist);
	}
	
	/**
	 * Rebuilds listOfPhonebookfull for the current page from a full HTTP snapshot, then gives
	 * fresh adapters to both lists.
	 */
	public static void loadFirstTimeSymbol() {
		int offset=pagenumber * itemperlistfull;
		int len = offset+itemperlistfull;
		if(len>rowlength){
		   len=rowlength;
		}
		// Cleared before the request, so a failed or short response leaves the page empty, but the
		// adapters are still set below.
		listOfPhonebookfull.clear();
		try {
			String datalink=SystemParameters.dataReceiverURL13+userpassimei;
			System.out.println("datalink=="+SystemParameters.dataReceiverURL13);
			 String datareceived=Utillity.getdata(datalink);
			 System.out.println("datareceived=="+datareceived);
			// A response of 3 characters or fewer is treated as having no data.
			if(datareceived.length() >3){
		    	String dataparse[][][] = Utillity.parseData(datareceived);
			    System.out.println("dataparse.length=="+dataparse.length+"==="+marketwatchlist1.size());
			    System.out.println("offset=="+offset+"==="+len);
					   // Rows follow the page order of marketwatchlist1; a symbol that has no
					   // record in the snapshot gets no row.
					   for(int i=offset;i<len;i++){
						   System.out.println("marketwatchlist1.get(i)=="+marketwatchlist1.get(i));
						   // Parsing starts at record 2, so the first two parsed records are never
						   // matched as symbols.
						   for(int j=2;j<dataparse.length;j++){
							   System.out.println("dataparse[j][0][0]=="+dataparse[j][0][0]+"=="+marketwatchlist1.get(i));
							   if(marketwatchlist1.get(i).equalsIgnoreCase(dataparse[j][0][0])){
								  System.out.println("dataparse["+j+"].length=="+dataparse[j].length);
								   // Each branch copies value/status pairs 1 through length-2 and
								   // pads the remaining pairs up to 16 with an empty value and
								   // status "2". A record of length 14 copies pairs 1 to 12 and
								   // adds four padding pairs.
								   if(dataparse[j].length>=17){
										listOfPhonebookfull.add(new Phonebookfull(dataparse[j][0][0], 
										  dataparse[j][1][0],dataparse[j][1][1],
										  dataparse[j][2][0], dataparse[j][2][1], 
										  dataparse[j][3][0], dataparse[j][3][1], 
										  dataparse[j][4][0], dataparse[j][4][1], 
										  dataparse[j][5][0], dataparse[j][5][1],
										  dataparse[j][6][0], dataparse[j][6][1], 
										  dataparse[j][7][0], dataparse[j][7][1], 
										  dataparse[j][8][0], dataparse[j][8][1], 
										  dataparse[j][9][0], dataparse[j][9][1], 
										  dataparse[j][10][0], dataparse[j][10][1],
										  dataparse[j][11][0],dataparse[j][11][1],
										  dataparse[j][12][0],dataparse[j][12][1],
										  dataparse[j][13][0],dataparse[j][13][1],
										  dataparse[j][14][0],dataparse[j][14][1],
										  dataparse[j][15][0],dataparse[j][15][1],"","2"));
									}else if(dataparse[j].length>=16){
										listOfPhonebookfull.add(new Phonebookfull(dataparse[j][0][0], 
										  dataparse[j][1][0],dataparse[j][1][1],
										  dataparse[j][2][0], dataparse[j][2][1], 
										  dataparse[j][3][0], dataparse[j][3][1], 
										  dataparse[j][4][0], dataparse[j][4][1], 
										  dataparse[j][5][0], dataparse[j][5][1],
										  dataparse[j][6][0], dataparse[j][6][1], 
										  dataparse[j][7][0], dataparse[j][7][1], 
										  dataparse[j][8][0], dataparse[j][8][1], 
										  dataparse[j][9][0], dataparse[j][9][1], 
										  dataparse[j][10][0], dataparse[j][10][1],
										  dataparse[j][11][0],dataparse[j][11][1],
										  dataparse[j][12][0],dataparse[j][12][1],
										  dataparse[j][13][0],dataparse[j][13][1],
										  dataparse[j][14][0],dataparse[j][14][1],"","2","","2"));
									}else if(dataparse[j].length>=15){
										listOfPhonebookfull.add(new Phonebookfull(dataparse[j][0][0], 
										  dataparse[j][1][0],dataparse[j][1][1],
										  dataparse[j][2][0], dataparse[j][2][1], 
										  dataparse[j][3][0], dataparse[j][3][1], 
										  dataparse[j][4][0], dataparse[j][4][1], 
										  dataparse[j][5][0], dataparse[j][5][1],
										  dataparse[j][6][0], dataparse[j][6][1], 
										  dataparse[j][7][0], dataparse[j][7][1], 
										  dataparse[j][8][0], dataparse[j][8][1], 
										  dataparse[j][9][0], dataparse[j][9][1], 
										  dataparse[j][10][0], dataparse[j][10][1],
										  dataparse[j][11][0],dataparse[j][11][1],
										  dataparse[j][12][0],dataparse[j][12][1],
										  dataparse[j][13][0],dataparse[j][13][1],"","2","","2","","2"));
									}else if(dataparse[j].length>=14){
										listOfPhonebookfull.add(new Phonebookfull(dataparse[j][0][0], 
										  dataparse[j][1][0],dataparse[j][1][1],
										  dataparse[j][2][0], dataparse[j][2][1], 
										  dataparse[j][3][0], dataparse[j][3][1], 
										  dataparse[j][4][0], dataparse[j][4][1], 
										  dataparse[j][5][0], dataparse[j][5][1],
										  dataparse[j][6][0], dataparse[j][6][1], 
										  dataparse[j][7][0], dataparse[j][7][1], 
										  dataparse[j][8][0], dataparse[j][8][1], 
										  dataparse[j][9][0], dataparse[j][9][1], 
										  dataparse[j][10][0], dataparse[j][10][1],
										  dataparse[j][11][0],dataparse[j][11][1],
										  dataparse[j][12][0],dataparse[j][12][1],"","2","","2","","2","","2"));
									}else if(dataparse[j].length>=13){
										listOfPhonebookfull.add(new Phonebookfull(dataparse[j][0][0], 
										  dataparse[j][1][0],dataparse[j][1][1],
										  dataparse[j][2][0], dataparse[j][2][1], 
										  dataparse[j][3][0], dataparse[j][3][1], 
										  dataparse[j][4][0], dataparse[j][4][1], 
										  dataparse[j][5][0], dataparse[j][5][1],
										  dataparse[j][6][0], dataparse[j][6][1], 
										  dataparse[j][7][0], dataparse[j][7][1], 
										  dataparse[j][8][0], dataparse[j][8][1], 
										  dataparse[j][9][0], dataparse[j][9][1], 
										  dataparse[j][10][0], dataparse[j][10][1],
										  dataparse[j][11][0],dataparse[j][11][1],"","2","","2","","2","","2","","2"));
									}else if(dataparse[j].length>=12){
										listOfPhonebookfull.add(new Phonebookfull(dataparse[j][0][0], 
										  dataparse[j][1][0],dataparse[j][1][1],
										  dataparse[j][2][0], dataparse[j][2][1], 
										  dataparse[j][3][0], dataparse[j][3][1], 
										  dataparse[j][4][0], dataparse[j][4][1], 
										  dataparse[j][5][0], dataparse[j][5][1],
										  dataparse[j][6][0], dataparse[j][6][1], 
										  dataparse[j][7][0], dataparse[j][7][1], 
										  dataparse[j][8][0], dataparse[j][8][1], 
										  dataparse[j][9][0], dataparse[j][9][1], 
										  dataparse[j][10][0], dataparse[j][10][1],"","2","","2","","2","","2","","2","","2"));
									}else if(dataparse[j].length>=11){
										listOfPhonebookfull.add(new Phonebookfull(dataparse[j][0][0], 
										  dataparse[j][1][0],dataparse[j][1][1],
										  dataparse[j][2][0], dataparse[j][2][1], 
										  dataparse[j][3][0], dataparse[j][3][1], 
										  dataparse[j][4][0], dataparse[j][4][1],
										  dataparse[j][5][0], dataparse[j][5][1],
										  dataparse[j][6][0], dataparse[j][6][1], 
										  dataparse[j][7][0], dataparse[j][7][1], 
										  dataparse[j][8][0], dataparse[j][8][1], 
										  dataparse[j][9][0], dataparse[j][9][1],"","2","","2","","2","","2","","2","","2","","2"));
										}else if(dataparse[j].length>=10){
											listOfPhonebookfull.add(new Phonebookfull(dataparse[j][0][0], 
											  dataparse[j][1][0],dataparse[j][1][1],
											  dataparse[j][2][0], dataparse[j][2][1], 
											  dataparse[j][3][0], dataparse[j][3][1], 
											  dataparse[j][4][0], dataparse[j][4][1],
											  dataparse[j][5][0], dataparse[j][5][1],
											  dataparse[j][6][0], dataparse[j][6][1], 
											  dataparse[j][7][0], dataparse[j][7][1], 
											  dataparse[j][8][0], dataparse[j][8][1],"","2","","2","","2","","2","","2","","2","","2","","2"));
										}else if(dataparse[j].length>=9){
											listOfPhonebookfull.add(new Phonebookfull(dataparse[j][0][0], 
											  dataparse[j][1][0],dataparse[j][1][1],
											  dataparse[j][2][0], dataparse[j][2][1], 
											  dataparse[j][3][0], dataparse[j][3][1], 
											  dataparse[j][4][0], dataparse[j][4][1],
											  dataparse[j][5][0], dataparse[j][5][1],
											  dataparse[j][6][0], dataparse[j][6][1], 
											  dataparse[j][7][0], dataparse[j][7][1],"","2","","2","","2","","2","","2","","2","","2","","2","","2"));
										}else if(dataparse[j].length>=8){
											listOfPhonebookfull.add(new Phonebookfull(dataparse[j][0][0], 
											  dataparse[j][1][0],dataparse[j][1][1],
											  dataparse[j][2][0], dataparse[j][2][1], 
											  dataparse[j][3][0], dataparse[j][3][1], 
											  dataparse[j][4][0], dataparse[j][4][1],
											  dataparse[j][5][0], dataparse[j][5][1],
											  dataparse[j][6][0], dataparse[j][6][1],"","2","","2","","2","","2","","2","","2","","2","","2","","2","","2"));
										}else if(dataparse[j].length>=7){
											listOfPhonebookfull.add(new Phonebookfull(dataparse[j][0][0], 
											  dataparse[j][1][0],dataparse[j][1][1],
											  dataparse[j][2][0], dataparse[j][2][1], 
											  dataparse[j][3][0], dataparse[j][3][1], 
											  dataparse[j][4][0], dataparse[j][4][1],
											  dataparse[j][5][0], dataparse[j][5][1],"","2","","2","","2","","2","","2","","2","","2","","2","","2","","2","","2"));
										}else if(dataparse[j].length>=6){
											listOfPhonebookfull.add(new Phonebookfull(dataparse[j][0][0], 
											  dataparse[j][1][0],dataparse[j][1][1],
											  dataparse[j][2][0], dataparse[j][2][1], 
											  dataparse[j][3][0], dataparse[j][3][1], 
											  dataparse[j][4][0], dataparse[j][4][1],"","2","","2","","2","","2","","2","","2",
											  "","2","","2","","2","","2","","2","","2"));
									}else{
										listOfPhonebookfull.add(new Phonebookfull(dataparse[j][0][0], 
										  dataparse[j][1][0],dataparse[j][1][1],
										  dataparse[j][2][0], dataparse[j][2][1], 
										  dataparse[j][3][0], dataparse[j][3][1], 
										  dataparse[j][4][0], dataparse[j][4][1], 
										  dataparse[j][5][0], dataparse[j][5][1],
										  dataparse[j][6][0], dataparse[j][6][1], 
										  dataparse[j][7][0], dataparse[j][7][1], 
										  dataparse[j][8][0], dataparse[j][8][1], 
										  dataparse[j][9][0], dataparse[j][9][1], 
										  dataparse[j][10][0], dataparse[j][10][1],
										  dataparse[j][11][0],dataparse[j][11][1],
										  dataparse[j][12][0],dataparse[j][12][1],
										  dataparse[j][13][0],dataparse[j][13][1],
										  dataparse[j][14][0],dataparse[j][14][1],
										  dataparse[j][15][0],dataparse[j][15][1],
										  dataparse[j][16][0],dataparse[j][16][1]));
									 }
								    // Only the first matching record is used for each symbol.
								    break;
							   }
						}
				     }
			 }

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		// Both adapters wrap the same list, so in-place updates from getDataFromSocket appear on
		// the next notify.
		adapter = new fullPhonebookAdapter(context,listOfPhonebookfull);
	    list.setAdapter(adapter);
	    adapter.notifyDataSetChanged();
	    
	    adapter2 = new fullPhonebookAdapter2(context,listOfPhonebookfull);
	    list2.setAdapter(adapter2);
	    adapter2.notifyDataSetChanged();
		
	}

	/**
	 * Closes the socket and then the stream wrappers, setting each to null so a repeat call does
	 * nothing.
	 */
	public static void stopSocket() {
		System.out.println("socket close");
		try {
			if(socket!=null){
				socket.close();
				socket=null;
			}
			if(dataOutputStream!=null){
				dataOutputStream.close();
				dataOutputStream=null;
			}
			if(dataInputStream!=null){
				dataInputStream.close();
				dataInputStream=null;
			}
		} catch (IOException e) {
			Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

    /**
     * Clears pending runs of both loops. The socket is left open, so a following
     * connectSocketMethod can reuse it.
     */
    public static void stopHandlerSocket() {
    	System.out.println("socket handler stop");
    	try {
			handfull.removeCallbacks(runner);
			handdatafull.removeCallbacks(runnerdata);
			
		} catch (Exception e) {
			Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
    
	@Override
    protected void onPause(){
        super.onPause();
        // Releases the lock taken in onResume.
        wl.release();
        // onResume connects again
        stopSocket();
        stopHandlerSocket();
        System.out.println("on pause----------------");
     }
	
   /**
    * Downloads the news text in the background and shows it in both scrolling tickers.
    */
   public class DownloadNews extends AsyncTask <String, Void, String> {
 		@Override
 		protected String doInBackground(String... urls) {
 			String response="";
 			try {
 				
 				 // On any failure the exception is printed and an empty string is returned.
 				 response = CustomHttpClient.executeHttpGet1(SystemParameters.newsReceiverURL);
 				System.out.println("news="+response);
 				
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
 			return response;
 		}

 		@Override
 		protected void onPostExecute(String result) {
 			try {
 				// The same text goes to both tickers, and both start scrolling.
 				scrolltext.setText(""+result);
 				scrolltext.startScroll();
 				
 				scrolltext22.setText(""+result);
				scrolltext22.startScroll();
				
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
 		}
 	}
}
