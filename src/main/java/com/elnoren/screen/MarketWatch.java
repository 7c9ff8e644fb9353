/*
 * Shows a paged board of live quotes. onResume loads settings, the symbol list and the active
 * price alerts, then opens a TCP socket. connectSocketMethod sends the symbols of the current page
 * plus the alert symbols, and fills the list from an HTTP snapshot. Two static Handler loops then
 * run: runnerdata polls the socket through getDataFromSocket, which updates rows, fires alerts and
 * sets dirty, and runner repaints the list when dirty is set. The paging controls, the tips menu
 * and the key handling stop the loops and subscribe again, and onPause closes the socket and
 * releases the wake lock.
 */
package com.elnoren.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavel.database.AlertData;
import com.galvavel.database.DaoService;
import com.galvavel.database.ExtraParams;
import com.galvavel.util.AlertMessage;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

public class MarketWatch extends Activity{
    /**
     * Drives the repaint loop in runner; removeCallbacks is called before each post, so only one
     * runner chain is queued.
     */
    public static Handler hand = new Handler();
    /**
     * Drives the socket poll loop in runnerdata; it is kept apart from hand so stopHandlerSocket
     * can cancel each loop by its own Runnable.
     */
    public static Handler handdata = new Handler();
    
    private static Context context;
    private static ListView list;
    private static LinearLayout lvtextpage;
    
    /**
     * One dot per page, rebuilt by addPageImage; the entry at pagenumber is drawn as selected.
     */
    private static TextView[] textpage;
    private TextView txtmktpageshow;
    private Spinner spinnerpage;
    /**
     * pagenumber is the zero-based current page and pagelength the zero-based index of the last
     * page, so the page count is pagelength+1; rowlength is the size of marketwatchlist and
     * itemperlist the rows per page, both set in onResume.
     */
    private static int pagenumber = 0,itemperlist,pagelength,rowlength;
    private String prefitem,prePass,preUser,prefIme;
    
    /**
     * Rebuilt by loadFirstTimeSymbol; listOfPhonebook holds only the current page's rows, and
     * getDataFromSocket edits those objects in place.
     */
    static PhonebookAdapter adapter = null;
    static List<Phonebook> listOfPhonebook = new ArrayList<Phonebook>();
    /**
     * Every symbol in display order, from the saved order or from the server; each page is a
     * window over this list.
     */
    public static ArrayList<String> marketwatchlist = new ArrayList<String>();
    
    public static ArrayList<Integer> pagelist = new ArrayList<Integer>();
    
    /**
     * Milliseconds: intgetscreen is the wait after a repaint, intgetdata the wait between socket
     * polls; onResume overwrites both from preferences for the chosen mode.
     */
    private static long  intgetscreen = 250,intgetdata=200;
    /**
     * One shared connection: created in onResume, written in connectSocketMethod, read in
     * getDataFromSocket and closed in stopSocket.
     */
    private static Socket socket = null;
    private static DataOutputStream dataOutputStream = null;
    private static DataInputStream dataInputStream = null;
    
    private static String symbl = "";
    /**
     * Set by getDataFromSocket after a read and cleared by runner when it repaints, so a repaint
     * happens only after new data has arrived.
     */
    private static boolean dirty = false;
    private static int intgetport = 1235;
    static int fontsize;
    private String prefdata,prefscreen;
    private static String strdisporder,userpassimei;
    private ScrollTextView scrolltext,scrolltext22;
    private PowerManager.WakeLock wl;
    
    /**
     * Active alert symbols without duplicates; connectSocketMethod adds them to every subscription
     * so alerts can pass for symbols that are not on the current page.
     */
    static List<String> symlist22 = new ArrayList<String>();
    /**
     * Active alerts only (activeName22 "true"), reloaded from DaoService in onResume and after any
     * alert passes.
     */
    static List<AlertData> alertdatalist = new ArrayList<AlertData>();
    
    /**
     * When dirty is set it repaints and waits intgetscreen ms, otherwise it checks again after 50
     * ms; e.g. with 250 it repaints, waits 250 ms, then checks every 50 ms until new data arrives.
     */
    static Runnable runner = new Runnable() 
    {
        public void run() {
            try{
                if(dirty){
                    dirty = false;
                    adapter.notifyDataSetChanged();
                    hand.postDelayed(runner, intgetscreen);
                }else{
                    hand.postDelayed(runner, 50);
                }
            }catch(Exception e){
                e.printStackTrace();  
                Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    };
    
    /**
     * Polls once and reschedules itself after intgetdata ms; getDataFromSocket catches its own
     * errors, so the loop keeps going unless something escapes it.
     */
    static Runnable runnerdata = new Runnable()
    {
        public void run()
        {
            try{
                MarketWatch.getDataFromSocket();
                MarketWatch.handdata.postDelayed(MarketWatch.runnerdata, intgetdata);
            }catch(Exception e){
                Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();            
            }	
        }
    };
    /**
     * Builds the views and wires the paging controls; no socket work happens here, because
     * onResume runs next and reads the port setting again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set title background
        View title = getWindow().findViewById(android.R.id.title);
        ((View) title.getParent()).setBackgroundResource(R.drawable.gradient_red);
        
        setContentView(R.layout.marketwatch);
        
        // Static so the static loops and helpers can show toasts and dialogs and build views; it
        // points to the latest instance.
        context = MarketWatch.this;
        // Fetching the ListView instance from the layout file
        list = (ListView) findViewById(R.id.listview);
        list.setClickable(true);
        
        // Fetching the LinearLayout instance from the layout file
        lvtextpage = (LinearLayout) findViewById(R.id.pagination);
        // wakelock
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on while quotes stream; it is acquired in onResume and
        // released in onPause, which keeps the two calls balanced.
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
        
        scrolltext = (ScrollTextView) findViewById(R.id.textnews);        
        scrolltext22 = (ScrollTextView) findViewById(R.id.textnews22);        
        Button btnmktprevpage  = (Button) findViewById(R.id.btnmktprevpage);
        Button btnmktnextpage  = (Button) findViewById(R.id.btnmktnextpage);
        
        txtmktpageshow = (TextView) findViewById(R.id.txtmktpageshow);
        spinnerpage  = (Spinner) findViewById(R.id.spinnerpage);
        
        // Picking a page from the spinner subscribes again: the loops stop, connectSocketMethod
        // sends the new page's symbols and reloads the rows, then the page dots are recoloured.
        spinnerpage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {                    
                try{
                    pagenumber = position;
                    int pgttl = pagelength+1;
                    txtmktpageshow.setText("/ "+pgttl);
                    
                    // Both loops are stopped before connectSocketMethod restarts them, so no poll
                    // runs against the old page's rows while they are being rebuilt.
                    stopHandlerSocket();
                    // connect socket
                    connectSocketMethod(); 
                    // Every dot is reset and the dot at pagenumber is marked; textpage must hold
                    // pagelength+1 entries, as addPageImage builds it.
                    for(int i1 = 0; i1 < textpage.length; i1++){              
                        textpage[i1].setBackgroundResource(R.drawable.circle_deselect);
                        textpage[pagenumber].setBackgroundResource(R.drawable.circle_select);              
                    }
                }catch(Exception er){
                    Toast.makeText(context, ""+er.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) { }
        });
        btnmktprevpage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try{
                    // On the first page only the toast shows and the same page is subscribed
                    // again; pagenumber never goes below 0.
                    if(pagenumber ==0){                        
                        Toast.makeText(context,"You are on First Page.\nThere is no Previous Page available.", Toast.LENGTH_SHORT).show();
                    }else{
                        pagenumber = pagenumber-1;
                    }
                    int pgttl = pagelength+1;
                    txtmktpageshow.setText("/ "+pgttl);
                    // Keeps the spinner in step with the button.
                    spinnerpage.setSelection(pagenumber);
                    
                    stopHandlerSocket();
                    // connect socket
                    connectSocketMethod();
                    for(int i1 = 0; i1 < textpage.length; i1++){              
                        textpage[i1].setBackgroundResource(R.drawable.circle_deselect);
                        textpage[pagenumber].setBackgroundResource(R.drawable.circle_select);              
                    }
                }catch(Exception er){
                    Toast.makeText(context, ""+er.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnmktnextpage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try{
                    // The upper bound is pagelength, the last zero-based page; e.g. three pages
                    // give pagelength 2.
                    if(pagenumber == pagelength){                        
                        Toast.makeText(context,"You are on Last Page.\nThere is no Next Page available.", Toast.LENGTH_SHORT).show();
                    }else{
                        pagenumber = pagenumber+1;
                    }
                    int pgttl = pagelength+1;
                    txtmktpageshow.setText("/ "+pgttl);
                    spinnerpage.setSelection(pagenumber);
                    
                    stopHandlerSocket();
                    // connect socket
                    connectSocketMethod();
                    for(int i1 = 0; i1 < textpage.length; i1++){              
                        textpage[i1].setBackgroundResource(R.drawable.circle_deselect);
                        textpage[pagenumber].setBackgroundResource(R.drawable.circle_select);              
                    }
                }catch(Exception er){
                    Toast.makeText(context, ""+er.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        // "3g", which is also the default, selects port 1235 and "2g" selects 1234; any other
        // value keeps the previous port.
        SharedPreferences sharedPrefss = PreferenceManager.getDefaultSharedPreferences(MarketWatch.this);
        String prefmode = sharedPrefss.getString("prfmode", "3g").trim();
        if(prefmode.equalsIgnoreCase("3g")){
            intgetport = 1235;
        }else if(prefmode.equalsIgnoreCase("2g")){
            intgetport = 1234;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {	// called only first time
        // Item id 1 is handled in onOptionsItemSelected.
        menu.add(0, 1, 0, "Get All Tips").setIcon(R.drawable.tips);
        return true;	
    }    
    /**
     * Runs on each runnerdata tick; when no bytes are waiting it returns at once, so a tick with
     * nothing to read does not block.
     */
    protected static void getDataFromSocket(){	
        try{
            BufferedReader inp = new BufferedReader(new InputStreamReader(socket.getInputStream()), 8192);
            if(!inp.ready()){
                return;    // nothing has arrived yet: the next poll reads it
            }
            // Reads every line already waiting and keeps only the last one, so a backlog of
            // updates collapses into the newest.
            String readstr = inp.readLine();
            while(inp.ready()){
                readstr = inp.readLine();
            }
            if(readstr != null){  
                // The pieces from split1 are trimmed and joined with '*', and the trailing '*' is
                // cut before parseData2; e.g. pieces "x " and " y" give "x*y*", then "x*y".
                String[] data = Utillity.split1(readstr);
                String listsymbol = "";
                int i = 0;                
                for(i=0; i < data.length; i++){                    
                    listsymbol += data[i].trim()+"*";
                }
                if(listsymbol.length()>0){
                    String[][][] dataparse = Utillity.parseData2(listsymbol.substring(0,(listsymbol.length()-1)));
                    // Each row of the current page is matched against every parsed record by
                    // symbol, ignoring case; alert-only symbols have no row, so their records
                    // change nothing here.
                    for (int ii = 0; ii < listOfPhonebook.size(); ii++){
                        Phonebook pb =  listOfPhonebook.get(ii);
                        for(i = 0; i < dataparse.length; i++){
                            if(pb.getcol0().equalsIgnoreCase(dataparse[i][0][0])){
                                pb.setcol0(dataparse[i][0][0]);// symbol
                                pb.setcol1(dataparse[i][1][0]);// ltp
                                pb.setcol1st(dataparse[i][2][0]);// ltpzone
                                pb.setcol2(dataparse[i][3][0]);// chg +/-
                                pb.setcol2st(dataparse[i][4][0]);// chgzone 
                                pb.setcol3(dataparse[i][5][0]);// %chg
                                pb.setcol3st(dataparse[i][6][0]);// %chgzone 
                                // bid
                                pb.setcol4(dataparse[i][15][0]);// Bid
                                pb.setcol4st(dataparse[i][16][0]);// Bidzone
                                // ask
                                pb.setcol5(dataparse[i][17][0]);// Ask
                                pb.setcol5st(dataparse[i][18][0]);// Askzone
                                // time
                                pb.setcol6(dataparse[i][11][0]);// Time
                                pb.setcol6st(dataparse[i][12][0]);// Timezone
                            }   
                        }
                    }
                    // Set after every non-empty read, even when no row matched.
                    dirty = true;
                    // check for 22 alert
                    try{
                        // a passed alert reloads alertdatalist: go through the alerts as they were
                        List<AlertData> checkalerts = new ArrayList<AlertData>(alertdatalist);
                        for(i=0; i<checkalerts.size(); i++) {
                            AlertData tdl = checkalerts.get(i);
                            // compare with symbol
                            for(int j = 0; j < dataparse.length; j++){
                                // Each alert is compared with every record for its symbol; a
                                // "Down" alert passes when the price is at or below its limit and
                                // an "Up" alert when it is at or above, e.g. with a limit of 100,
                                // Down passes on 99.5 and Up on 101.
                                if(tdl.getSymbolName22().trim().equalsIgnoreCase(dataparse[j][0][0])){ // check symbol
                                    String ltp = dataparse[j][1][0];
                                    String updown = tdl.getLimitUpDownName22().trim();
                                    String prc = tdl.getAlertpriceName22().trim();
                                    // parseDouble throws on a non-numeric price or limit; the
                                    // outer catch then empties alertdatalist and symlist22, so
                                    // alert symbols drop out of subscriptions until onResume
                                    // reloads them.
                                    double dblltp = Double.parseDouble(ltp);
                                    double dblprc = Double.parseDouble(prc);
                                    if(updown.equalsIgnoreCase("Down")){
                                        if(dblltp <= dblprc){
                                            Calendar c = Calendar.getInstance(); 
                                            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                            String formattedDate = df.format(c.getTime());
                                            String msg = tdl.getSymbolName22().trim()+'\n'+ prc+" Alert Pass ("+ltp+") On "+formattedDate;
                                            // off the alert 
                                            tdl.setActiveName22("false");
                                            tdl.setDateName22(formattedDate);
                                            DaoService.getInstance(context).executeService("AlertData", "update", tdl, null);
                                            // refresh the alert
                                            try{
                                                // The count of all alerts is used as maxrecord so
                                                // that find is not cut short; the active filter
                                                // decides which alerts come back.
                                                long itemcount322 = (Long)DaoService.getInstance(context).executeService("AlertData", "count", new AlertData(), null);
                                                ExtraParams countitem122 = new ExtraParams();
                                                countitem122.setMaxrecord(itemcount322);
                                                // refresh data
                                                AlertData searchTradingDataBean22 = new AlertData();
                                                searchTradingDataBean22.setActiveName22("true");	// show only active alert
                                                // clear() would empty the list while the loop runs
                                                // over it, which is why the loop walks the
                                                // checkalerts copy.
                                                alertdatalist.clear();
                                                alertdatalist = (List<AlertData>)DaoService.getInstance(context).executeService("AlertData", "find", searchTradingDataBean22, countitem122);
                                                symlist22.clear();
                                                for(int i55 = 0; i55 < alertdatalist.size() ; i55++) {
                                                    String strsym = alertdatalist.get(i55).getSymbolName22();
                                                    if(!symlist22.contains(strsym))
                                                        symlist22.add(strsym);
                                                }
                                            }catch(Exception e){
                                                Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                                                e.printStackTrace();
                                                alertdatalist.clear();
                                                symlist22.clear();
                                            }
                                            // A modal dialog with a single OK button; each alert
                                            // that passes opens its own dialog.
                                            new AlertDialog.Builder(context)
                                            .setTitle(tdl.getSymbolName22().trim()+" Alert Pass.")
                                            .setMessage(""+msg)
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();		
                                                }
                                            })
                                            .show();
                                        }
                                    }else if(updown.equalsIgnoreCase("Up")){
                                        if(dblltp >= dblprc){
                                            Calendar c = Calendar.getInstance(); 
                                            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                            String formattedDate = df.format(c.getTime());
                                            String msg = tdl.getSymbolName22().trim()+'\n'+ prc+" Alert Pass ("+ltp+") On "+formattedDate;
                                            // off the alert 
                                            tdl.setActiveName22("false");
                                            tdl.setDateName22(formattedDate);
                                            DaoService.getInstance(context).executeService("AlertData", "update", tdl, null);
                                            // refresh the alert
                                            try{
                                                long itemcount322 = (Long)DaoService.getInstance(context).executeService("AlertData", "count", new AlertData(), null);
                                                ExtraParams countitem122 = new ExtraParams();
                                                countitem122.setMaxrecord(itemcount322);
                                                // refresh data
                                                AlertData searchTradingDataBean22 = new AlertData();
                                                searchTradingDataBean22.setActiveName22("true");	// show only active alert
                                                alertdatalist.clear();
                                                alertdatalist = (List<AlertData>)DaoService.getInstance(context).executeService("AlertData", "find", searchTradingDataBean22, countitem122);
                                                symlist22.clear();
                                                for(int i55 = 0; i55 < alertdatalist.size() ; i55++) {
                                                    String strsym = alertdatalist.get(i55).getSymbolName22();
                                                    if(!symlist22.contains(strsym))
                                                        symlist22.add(strsym);
                                                }
                                            }catch(Exception e){
                                                Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                                                e.printStackTrace();
                                                alertdatalist.clear();
                                                symlist22.clear();
                                            }
                                            new AlertDialog.Builder(context)
                                            .setTitle(tdl.getSymbolName22().trim()+" Alert Pass.")
                                            .setMessage(""+msg)
                                            .setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();			
                                                }
                                            })
                                            .show();
                                        }
                                    }
                                }
                            }
                        }
                    }catch(Exception e){
                        Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        alertdatalist.clear();
                        symlist22.clear();
                    }
                }
            }
        }catch(Exception e){
            Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }		
    }
    /**
     * The tips item stops both loops while the socket stays open, reads the tips over HTTP on the
     * calling thread, and subscribes again when OK is pressed or when the fetch fails; every item
     * returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case 1:
                try{
                    stopHandlerSocket();					
                    String allalrturl = SystemParameters.getAllAlertsUrl+userpassimei;
                    // '*' separates the tips in the reply, and each one becomes a dashed divider
                    // line; an empty reply shows the placeholder text instead.
                    String dataReceived = AlertMessage.readalertfrmserver(allalrturl).replace("*", "\n-----------------------\n");
                    if(dataReceived!=null && !dataReceived.equalsIgnoreCase("")){                            
                    }else{
                        dataReceived = "There is no Tips Message";
                    }
                    AlertDialog.Builder adb = new AlertDialog.Builder(context);
                    adb.setTitle("Tips Message");
                    adb.setIcon(R.drawable.tips);
                    adb.setMessage(dataReceived);
                    adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // connect socket
                            connectSocketMethod();
                        }
                    });
                    adb.show();
                }catch(Exception e){
                    Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                    connectSocketMethod();
                }
                break;
        }
        return false; 
    }    
    /**
     * Back closes the socket and the loops, finishes and opens MainMenu; Home closes them,
     * finishes and moves the task to the back; other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean processed = false;
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                try{
                    stopSocket();
                    stopHandlerSocket();
                }catch(Exception e){
                    Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                this.finish();
                Intent inten1 = new Intent(this,MainMenu.class);
                startActivity(inten1);
                processed = true;
                break;
            case KeyEvent.KEYCODE_HOME:
                try{
                    stopSocket();
                    stopHandlerSocket();
                }catch(Exception e){
                    Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                this.finish();
                this.moveTaskToBack(true);
                processed = true;
                break;
        }
        if(!processed){ // for all other keys, for event processing, operating system
            processed = super.onKeyDown(keyCode, event);
        }		
        return processed;
    }
    /**
     * Rebuilds everything each time the activity returns: socket, settings, symbol list, pages,
     * alerts and news, ending with a subscription for page 0.
     */
    @Override
    protected void onResume() {	// during return to this activity again, so refresh
        super.onResume();
        wl.acquire();
        System.out.println("on resume marketwatch----------------");
        try{
            // Any connection and loops left over are torn down first, so the new settings apply to
            // a fresh socket.
            stopSocket();
            stopHandlerSocket();
        }catch(Exception e){
            Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        pagenumber = 0;
        
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MarketWatch.this);
        // Stored as a string with default "5"; a value that is not a number throws out of onResume
        // here.
        prefitem = sharedPrefs.getString("Itemperpage1", "5").trim();
        itemperlist = Integer.parseInt(prefitem);
        
        String prefmode = sharedPrefs.getString("prfmode", "3g").trim();
        // The mode picks the port and both intervals: "3g" defaults to 250 and 200 ms, "2g" to 450
        // and 400 ms; other modes keep the old values.
        if(prefmode.equalsIgnoreCase("3g")){
            intgetport = 1235;
            prefscreen = sharedPrefs.getString("ScreenRef3g", "250").trim();
            intgetscreen = Long.parseLong(prefscreen);
            prefdata = sharedPrefs.getString("DataRef3g", "200").trim();
            intgetdata = Long.parseLong(prefdata);
        }else if(prefmode.equalsIgnoreCase("2g")){
            intgetport = 1234;
            prefscreen = sharedPrefs.getString("ScreenRef2g", "450").trim();
            intgetscreen = Long.parseLong(prefscreen);
            prefdata = sharedPrefs.getString("DataRef2g", "400").trim();
            intgetdata = Long.parseLong(prefdata);
        }
        try{
            System.out.println("on resume marketwatch connect socket");
            // stopSocket has just run, so socket is normally null and a new connection opens here
            // on the calling thread; if it fails, socket stays null and connectSocketMethod
            // reports the error later.
            if(socket != null){
                System.out.println("socket not null running");
            }else{
                System.out.println("create socket connection");
                socket = new Socket("quotes.tickerfeed.example", intgetport);
            }
        }catch (UnknownHostException e){
            Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
            System.out.println("socket error on resume1");
            e.printStackTrace();
        }catch (IOException e){
            Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
            System.out.println("socket error on resume2");
            e.printStackTrace();
        }
        
        SharedPreferences sharedPrefs66 = PreferenceManager.getDefaultSharedPreferences(MarketWatch.this);
        SystemParameters.selectedChkBox = sharedPrefs66.getInt("prefChkSelected", 3);
        
        // Choices 1 to 4 map to text sizes 13, 16, 18 and 20; any other value keeps the last
        // fontsize.
        switch(SystemParameters.selectedChkBox){
            case 1:
                fontsize = 13;
                break;
            case 2:
                fontsize = 16;
                break;
            case 3:
                fontsize = 18;
                break;
            case 4:
                fontsize = 20;
                break;
        }
        strdisporder = sharedPrefs.getString("orderarray", "");
        preUser = sharedPrefs.getString("userName", "");
        prePass = sharedPrefs.getString("passWord", "");
        prefIme = sharedPrefs.getString("imEi", "");
        // The user name, password and device id are URL-encoded into one query string, which is
        // appended to every server URL here and in the menu.
        userpassimei = "username="+URLEncoder.encode(preUser)+"&password="+URLEncoder.encode(prePass)+"&imei="+URLEncoder.encode(prefIme);
        
        // With no saved order the list comes from the server; if that fails, marketwatchlist stays
        // empty after the clear.
        if(strdisporder.equals("")){  
            try{
                marketwatchlist.clear();
                String scriplink = SystemParameters.symbolReceiverURL+userpassimei;			
                String[] script = Utillity.getSymbols(scriplink);
                marketwatchlist = new ArrayList<String>(Arrays.asList(script));
            }catch(Exception e){
                Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }else{
            marketwatchlist.clear();
            // The saved order is list text with brackets, e.g. "[A, B]" becomes "A, B" and then
            // the tokens "A" and "B" after trimming.
            String strreplaceorder = strdisporder.replace("[", "").replace("]", "").trim();				
            StringTokenizer strordertoken = new StringTokenizer(strreplaceorder, ",");
            while(strordertoken.hasMoreTokens()){
                String n1oreder = strordertoken.nextToken().trim();
                marketwatchlist.add(n1oreder);
            }
        }
        rowlength = marketwatchlist.size();
        // The division is already integer, so 12 rows at 5 per page give 2 (three pages), 10 rows
        // give 2 and the check below lowers it to 1 (two pages), and 0 rows give one empty page.
        pagelength = (int)Math.ceil(rowlength/itemperlist); // 26/7  = 3.7 round = 3 AND 29/7 = 4.1 round = 4
        // a full last page needs no extra page
        if(rowlength>0 && rowlength%itemperlist==0){
            pagelength = pagelength -1;
        }
        int pgttl = pagelength+1;
        pagelist.clear();
        int i;
        // pagelist holds page labels starting at 1, so a spinner position equals the zero-based
        // pagenumber.
        for(i=1; i<=pgttl; i++){
            pagelist.add(i);
        }
        ArrayAdapter<Integer> adapterpage = new ArrayAdapter<Integer>(MarketWatch.this,R.layout.custom_spinner_list, pagelist);
        adapterpage.setDropDownViewResource(R.layout.customer_spinner);   
        spinnerpage.setAdapter(adapterpage);
        adapterpage.notifyDataSetChanged();
        spinnerpage.setSelection(pagenumber);
        txtmktpageshow.setText("/ "+pgttl);
        try{
            // Same active-alert load as in getDataFromSocket; if it fails both lists are emptied
            // and only the page's symbols are subscribed.
            long itemcount322 = (Long)DaoService.getInstance(context).executeService("AlertData", "count", new AlertData(), null);
            ExtraParams countitem122 = new ExtraParams();
            
            countitem122.setMaxrecord(itemcount322);
            // refresh data
            AlertData searchTradingDataBean22 = new AlertData();
            searchTradingDataBean22.setActiveName22("true");	// show only active alert
            alertdatalist.clear();
            alertdatalist = (List<AlertData>)DaoService.getInstance(context).executeService("AlertData", "find", searchTradingDataBean22, countitem122);
            symlist22.clear();
            for(i = 0; i < alertdatalist.size() ; i++) {
                String strsym = alertdatalist.get(i).getSymbolName22();
                if(!symlist22.contains(strsym))
                    symlist22.add(strsym);
            }
        }catch(Exception e){
            Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            alertdatalist.clear();
            symlist22.clear();
            System.out.println("error in alert price resume");
        }
        // From Honeycomb on, the news task runs on the thread pool so it is not queued behind
        // other AsyncTasks on the serial executor.
        DownloadNews tasknews = new DownloadNews();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            tasknews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            tasknews.execute();
        
        // Cleared so runner does not repaint until fresh socket data arrives.
        dirty = false;
        // Must run after pagelength is computed, because addPageImage sizes the dot array from it.
        addPageImage();
        connectSocketMethod();					
    }
    /**
     * Replaces the pagination strip with one 8 by 8 dot per page and draws the current page as
     * selected; the spinner and buttons later index textpage by pagenumber.
     */
    private static void addPageImage(){
        lvtextpage.removeAllViews();
        textpage = new TextView[pagelength+1];
        for(int i1 = 0; i1 < textpage.length; i1++){    
            textpage[i1] = new TextView(context);            
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            para.setMargins(3,0, 0, 0);
            textpage[i1].setLayoutParams(para);
            textpage[i1].setHeight(8);
            textpage[i1].setWidth(8);
            textpage[i1].setGravity(Gravity.CENTER_HORIZONTAL);
            textpage[i1].setBackgroundResource(R.drawable.circle_deselect);
            textpage[pagenumber].setBackgroundResource(R.drawable.circle_select);                
            lvtextpage.addView(textpage[i1]);
        }
    }
    /**
     * Sends the current page's subscription, builds the rows and restarts both loops; e.g. page 2
     * at 5 per page with 12 rows gives offset 10 and end 15, clamped to 12, so symbols 10 and 11
     * plus any alert symbols.
     */
    public static void connectSocketMethod(){
        int len = 0;
        int offset = pagenumber*itemperlist;
        len = offset + itemperlist;
        if(len> rowlength){
            len = rowlength;					
        }
        symbl = "";
        
        List<String> syalert = new ArrayList<String>();		
        for(int iii=offset; iii<len; iii++){				
            syalert.add(marketwatchlist.get(iii).trim());				
        }				
        // 22 alert
        for(int i2 = 0; i2 < symlist22.size(); i2++){
            String syn = symlist22.get(i2).trim();
            if(!syalert.contains(syn))
                syalert.add(syn);
        }
        // List.toString gives "[A, B]"; removing the brackets and the space after each comma
        // leaves "A,B".
        symbl = syalert.toString().replace("[", "").replace("]", "").replace(", ", ",");
        
        System.out.println("connect socket");
        try{
            System.out.println("on create marketwatch connect socket");			
            dataOutputStream = new DataOutputStream(socket.getOutputStream());
            // writeUTF puts a two-byte length in front of the text, and the tags wrap the
            // comma-separated list.
            dataOutputStream.writeUTF("<Symbol>"+symbl+"</Symbolend>");						
            dataInputStream = new DataInputStream(socket.getInputStream());
            dataOutputStream.flush();
            socket.setKeepAlive(true);
            socket.setTcpNoDelay(true);
            // Rows are built before the loops start, so the first poll has rows to update.
            loadFirstTimeSymbol();
            // Pending callbacks are removed before posting, so each loop keeps a single chain even
            // when this is called repeatedly.
            handdata.removeCallbacks(runnerdata);
            handdata.post(MarketWatch.runnerdata);
            hand.removeCallbacks(runner);
            hand.post(MarketWatch.runner);
        }catch (UnknownHostException e){
            Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }catch (Exception e){
            Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }					
    }
    /**
     * Builds the current page's rows from one HTTP snapshot, in marketwatchlist order, over the
     * same page window that connectSocketMethod computes.
     */
    public static void loadFirstTimeSymbol(){
        int len = 0;
        int offset = pagenumber*itemperlist;
        len = offset + itemperlist;
        if(len> rowlength){
            len = rowlength;					
        }
        listOfPhonebook.clear();
        try{
            String datalink = SystemParameters.dataReceiverURL1+userpassimei;				
            String datareceived = Utillity.getdata(datalink);
            // A reply of three characters or fewer counts as no data, and the page shows no rows.
            if(datareceived.length() > 3){
                String[][][] dataparse = Utillity.parseData(datareceived);
                for (int i = offset; i<len; i++){
                    // The search starts at record 2, so the first two parsed records are never
                    // matched; the first match for a symbol wins, and symbols with no match get no
                    // row.
                    for(int j = 2; j < dataparse.length; j++){
                        String symval = marketwatchlist.get(i);
                        if(symval.equalsIgnoreCase(dataparse[j][0][0])){								
                            // Each Phonebook takes element [0] and element [1] from parsed fields
                            // 1, 2, 3, 8, 9 and 6.
                            listOfPhonebook.add(new Phonebook(dataparse[j][0][0], dataparse[j][1][0], dataparse[j][1][1],dataparse[j][2][0], dataparse[j][2][1],dataparse[j][3][0], dataparse[j][3][1], dataparse[j][8][0], dataparse[j][8][1], dataparse[j][9][0], dataparse[j][9][1], dataparse[j][6][0], dataparse[j][6][1]));
                            break;
                        }
                    }
                }
            }				
        }catch(Exception e){
            Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // A new adapter is created each time so that the current fontsize takes effect.
        adapter = new PhonebookAdapter(context,listOfPhonebook,fontsize);
        list.setAdapter(adapter);				
        adapter.notifyDataSetChanged();
    }
    /**
     * Closes the socket and then both streams, nulling each one; an IOException stops the sequence
     * and leaves the remaining fields as they were.
     */
    public static void stopSocket(){
        System.out.println("socket close");
        try{
            if(socket != null){
                socket.close();	
                socket=null;
            }
            if(dataOutputStream != null){
                dataOutputStream.close();
                dataOutputStream=null;
            }
            if(dataInputStream != null){
                dataInputStream.close();
                dataInputStream=null;
            }
        }catch (IOException e){
            Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }		
    }
    /**
     * Cancels pending runs of both loops but leaves the socket open, so a later
     * connectSocketMethod can send over the same connection.
     */
    public static void stopHandlerSocket(){
        System.out.println("socket handler stop");
        try{
            hand.removeCallbacks(runner);
            handdata.removeCallbacks(runnerdata);
        }catch(Exception e){
            Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }				
    }  
    /**
     * Releases the wake lock taken in onResume and closes the connection, which onResume opens
     * again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try{
            wl.release();
            // onResume connects again
            stopSocket();
            stopHandlerSocket();
            System.out.println("on pause----------------");
        }catch(Exception e){
            Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Fetches the news text in the background, and a failure returns the empty string, so the
     * tickers go blank; it is an inner class so onPostExecute can reach both ScrollTextView fields
     * on the UI thread.
     */
    public class DownloadNews extends AsyncTask<String, Void, String>{
        protected String doInBackground(String... urls){
            String response = "";
            try{
                response = CustomHttpClient.executeHttpGet1(SystemParameters.newsReceiverURL);
                System.out.println("news="+response);
            }catch(Exception e){
                e.printStackTrace();
            }
            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            try{
                // Both tickers get the same text and start scrolling.
                scrolltext.setText(""+result);
                scrolltext.startScroll();
                
                scrolltext22.setText(""+result);
                scrolltext22.startScroll();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
