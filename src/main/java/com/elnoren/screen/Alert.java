/*
 * Form for creating one price alert for a symbol, stored as an AlertData row through DaoService.
 * When started with status 5, the last traded price and symbol come from intent extras, and every
 * exit returns to MarketWatch; otherwise every exit goes to AlertRecordsAll. onResume loads the
 * alerts whose active flag is "true" into a list that the save handler uses to limit each symbol
 * to two alerts. Saving checks the LTP, the symbol, the alert price and the Up/Down direction
 * against the LTP, in that order, then inserts the row. A full wake lock keeps the screen on
 * between onResume and onPause.
 */
package com.elnoren.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavel.database.AlertData;
import com.galvavel.database.DaoService;
import com.galvavel.database.ExtraParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Alert extends Activity {
	private Context cont;
  private EditText trdedtprice;
  private TextView trdtxtpriceltp;
  private TextView trdedtsymbol;
  private TextView alrttxtdate;
  private Button trdbtnsave;
  private CheckBox alrtchkbxactive;
  private AlertData alrtdt;
  private PowerManager.WakeLock wl;
  /**
   * Launch status from the intent; 5 selects MarketWatch as the destination for cancel, Back and
   * save, and any other value selects AlertRecordsAll.
   */
  private int st =1;
  private String symbolmktdepth ="";
  private RadioGroup radioGroup444;
  protected RadioButton radioSelectedButton444;
  /**
   * Last traded price as text; it stays "0" unless a status-5 intent supplies one.
   */
  private String ltpprc = "0";
  /**
   * Alerts flagged active, reloaded on every onResume and scanned by the save handler to count
   * existing alerts for the entered symbol.
   */
  private List<AlertData> tradstklistpl = new ArrayList<AlertData>();
@Override
protected void onCreate(Bundle savedInstanceState) {
	
	super.onCreate(savedInstanceState);
	
	View title = getWindow().findViewById(android.R.id.title);
	View titleBar = (View) title.getParent();
	titleBar.setBackgroundResource(R.drawable.gradient_red);
	// The title bar's first child is treated as the title TextView so its text can be centred in
	// the bar.
	ViewGroup group = (ViewGroup) titleBar;
	TextView tv = (TextView) group.getChildAt(0);
	tv.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
	
	setContentView(R.layout.alertprice);
	
	cont = this;
	// The returned instance is not kept; each later data call fetches it again with the same
	// context.
	DaoService.getInstance(cont);
	
	radioGroup444 = (RadioGroup) findViewById(R.id.radioGroup444);
	trdedtprice = (EditText) findViewById(R.id.alrtedtprice);
	trdtxtpriceltp = (TextView) findViewById(R.id.alrttxtpriceltp);
	trdedtsymbol = (TextView) findViewById(R.id.alrttxtsymbol);
	alrttxtdate = (TextView) findViewById(R.id.alrttxtdate);
	alrtchkbxactive = (CheckBox) findViewById(R.id.alrtchkbxactive);
	
	trdbtnsave = (Button) findViewById(R.id.alrtbtnsave);
		
		// Only attaches the save button's click listener; nothing is saved at this point.
		saveTradingData(trdbtnsave);//save button click

	Button trdbtncancel = (Button) findViewById(R.id.alrtbtncancel);
	
	Button trdbtnviewallrecord = (Button) findViewById(R.id.alrtbtnviewallrecord);
	
//	**************************MARKET DEPTH RECORDS***********************************************
	trdtxtpriceltp.setText(ltpprc);
	
	Intent intent = getIntent();
	// The default 0 applies when the extra is absent, so such launches take the AlertRecordsAll
	// navigation paths.
	st = intent.getIntExtra("status", 0);
	
	if(st==5){
		// With status 5, both the "ltp" and "tvsymbol" extras are read and trimmed, but the fields
		// are filled only when the price has text.
		ltpprc = intent.getExtras().getString("ltp").trim();
		 symbolmktdepth = intent.getExtras().getString("tvsymbol").trim();
    	if(ltpprc.length()>0 && ltpprc != null && ltpprc != "null"){
    		trdtxtpriceltp.setText(""+ltpprc);
    		trdedtprice.setText(ltpprc);
        trdedtsymbol.setText(symbolmktdepth);
    	}
	}
	Calendar c = Calendar.getInstance();
	
	SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	// The creation time, formatted as day/month/year and 24-hour time, is the date text saved with
	// the alert.
	String formattedDate = df.format(c.getTime());

	alrttxtdate.setText(formattedDate);
	
	// View all record
	trdbtnviewallrecord.setOnClickListener(new View.OnClickListener() {

		public void onClick(View v) {
			
			// Finishing first means the records list replaces this form rather than sitting above
			// it.
			finish();
        	Intent inte = new Intent(Alert.this,AlertRecordsAll.class);
  			startActivity(inte);
		}
	});
	
	
	// Cancel button click
	trdbtncancel.setOnClickListener(new View.OnClickListener() {

		public void onClick(View v) {
			
			if(st == 5){
				finish();
	        	Intent inten11 = new Intent(Alert.this,MarketWatch.class);
				startActivity(inten11);
			}
			else{
			finish();
        	Intent inten1 = new Intent(Alert.this,AlertRecordsAll.class);
  			startActivity(inten1);
			}
		}
	});
	
	// Keep the screen on

	PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

	// The lock is only created here; onResume acquires it and onPause releases it, so it is held
	// only while the form is in the foreground.
	wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
}

//Back and home key click
@Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
		boolean eventProcessed = false;
   	
       switch (keyCode)
       {
       case KeyEvent.KEYCODE_BACK:
      	
    	   // Back follows the same route as the cancel button, chosen by the launch status.
    	   if(st == 5){
				finish();
	        	Intent inten11 = new Intent(Alert.this,MarketWatch.class);
				startActivity(inten11);
			}
			else{
			finish();
       	Intent inten1 = new Intent(Alert.this,AlertRecordsAll.class);
			startActivity(inten1);
			}
       	eventProcessed = true;
       	break;
       
       case KeyEvent.KEYCODE_HOME:
           
       	finish();
       	moveTaskToBack(true);
       	eventProcessed = true;
       	break;
       
       default:
       	eventProcessed = super.onKeyDown(keyCode, event);
       	break;
       	
       }
       return eventProcessed;
   }
// Release the wake lock
@Override
protected void onPause() {
	super.onPause();

	// Releases the lock acquired in onResume, letting the screen dim once the form is no longer in
	// the foreground.
	wl.release();
}

// Acquire the wake lock and reload the active alerts

@Override
protected void onResume() {
	super.onResume();

	wl.acquire();
	checkinternet();//check internet connection
	
	// The total row count is passed as the maximum record count so the find is not cut short; the
	// search bean sets only the active flag.
	long itemcount2 = (Long) DaoService.getInstance(cont).executeService("AlertData", "count", new AlertData(), null);
	ExtraParams countitem2 = new ExtraParams();
	countitem2.setMaxrecord(itemcount2);
	AlertData searchTradingDataBean22 = new AlertData();
	searchTradingDataBean22.setActiveName22("true");
	tradstklistpl = (List<AlertData>) DaoService.getInstance(cont).executeService("AlertData", "find", searchTradingDataBean22, countitem2);
}
// ********************************** CHECK INTERNET AVAILABILITY **************************************

private void checkinternet() {
	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	
	NetworkInfo netInfo = cm.getActiveNetworkInfo();
	// A missing network only shows a toast; the form stays usable because alerts are stored
	// locally.
	if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
		Toast.makeText(Alert.this,
				 "Intenet connection is not available.", Toast.LENGTH_SHORT).show();
	}
}

// ************************************************* CLEAR YOUR RECORD *******************************************

protected void clearTradingData() {

	trdedtprice.setText("");
	// The LTP label goes back to "0", matching its value before any intent data.
	trdtxtpriceltp.setText("0");
	
}

// ***************************************** SAVE RECORDS TO DATABASE **************************************************
private void saveTradingData(Button trdbtnsave2) {
	trdbtnsave2.setOnClickListener(new View.OnClickListener() {

	public void onClick(View v) {
		
		// Receive Value form Xml file

		int countsyml = 0;
		// Values are read from the widgets at click time, so edits made after the form opened are
		// included.
		String trdprice = trdedtprice.getText().toString().trim();
		String trdsymbol = trdedtsymbol.getText().toString().trim();
		String trdltpprc = trdtxtpriceltp.getText().toString().trim();
		String trddate = alrttxtdate.getText().toString().trim();
		
		String trdactive ;
		
		// Validate your data

		if((trdprice == null || trdprice.length() == 0 || trdprice == "" )){
			// An empty price becomes "0", so it is rejected by the alert price check below instead
			// of reaching the number parse there.
			trdprice="0";
		}
		try {
			Double.parseDouble(trdprice);
		} catch (NumberFormatException e) {
			// a price that is no number, such as ".", fails the "> 0" check too
			trdprice="0";
		}

		// The checks run LTP, then symbol, then alert price; the first one that fails shows a
		// single toast and nothing is saved.
		if((trdltpprc == null || trdltpprc.length() == 0 || trdltpprc == "" )){

			Toast.makeText(Alert.this,
					 "Invalid LTP Price!!!", Toast.LENGTH_SHORT).show();
			
			
			}
		else
			{if(trdsymbol == null || trdsymbol.length() == 0)
			{

			Toast.makeText(Alert.this,
					 "Invalid Symbol Name!!!", Toast.LENGTH_SHORT).show();
			
			
			}	
			else{if((trdprice == null || trdprice.length() == 0 || Double.parseDouble(trdprice)<=0)){

				Toast.makeText(Alert.this,
						 "Invalid Alert Price!!!", Toast.LENGTH_SHORT).show();

				}
						
			else{
			if(alrtchkbxactive.isChecked()){
				trdactive="true";
			}
			else{
				trdactive="false";
			}
			
			// The direction is taken from the checked radio button's label text and compared
			// case-insensitively with "Up" and "Down".
			int radioid111=radioGroup444.getCheckedRadioButtonId();
		    radioSelectedButton444=(RadioButton)findViewById(radioid111);
		    
		    String radiotext111 = radioSelectedButton444.getText().toString().trim();
		    
		    double dbalrtprc = Double.parseDouble(trdprice);
			double dbltpprc = Double.parseDouble(trdltpprc);
		    // An LTP above the alert price means the price must fall to reach it, so "Up" is
		    // refused; for example, LTP 105 with alert 100 and Up shows the dialog and returns,
		    // and LTP 95 with alert 100 and Down does too. Equal prices enter neither branch, so
		    // both directions pass.
		    if(dbltpprc>dbalrtprc){
				if(radiotext111.equalsIgnoreCase("Up")){
					new AlertDialog.Builder(cont).setTitle("UP not possible.").setCancelable(false)
	        		.setMessage("Please select Down.\n\n        OR         \n\nIncrease Alert Price more than LTP.")
	        		.setPositiveButton("OK",new DialogInterface.OnClickListener()
	            	
	        {public void onClick(DialogInterface dialog, int which) 
            {  
				dialog.dismiss();
			}
             }).show();
					return;
				}
			}else if(dbltpprc<dbalrtprc){
				if(radiotext111.equalsIgnoreCase("Down")){
					new AlertDialog.Builder(cont).setTitle("Down not possible.").setCancelable(false)
	        		.setMessage("Please select Up.\n\n        OR       \n\nDecrease Alert Price less than LTP.")
	        		.setPositiveButton("OK",new DialogInterface.OnClickListener()
	            	
	        {public void onClick(DialogInterface dialog, int which) 
            {  
				dialog.dismiss();
			}
             }).show();
					return;
				}
			}
		    

		    String syal;
			for(int i=0; i<tradstklistpl.size();i++){
			syal = tradstklistpl.get(i).getSymbolName22();
			// Symbols are matched case-insensitively, so "abc" and "ABC" count toward the same
			// limit.
			if(syal.equalsIgnoreCase(trdsymbol)){
			countsyml++;
			}
			}
			
			// With two matching active alerts already loaded, the dialog's OK button leaves the
			// form without inserting; inactive alerts are not in the list, so they do not count
			// toward this limit.
			if(countsyml>=2){
				new AlertDialog.Builder(cont).setTitle("Alert Not Save.").setCancelable(false)
        		.setMessage("You can add maximum only 2 alert of "+trdsymbol)
        		.setPositiveButton("OK",new DialogInterface.OnClickListener()
            	
        {public void onClick(DialogInterface dialog, int which) 
            {  
        	dialog.dismiss();
        	
        	if(st == 5){
				finish();
	        	Intent inten11 = new Intent(Alert.this,MarketWatch.class);
				startActivity(inten11);
			}
			else{
			finish();
        	Intent inten1 = new Intent(Alert.this,AlertRecordsAll.class);
  			startActivity(inten1);
			}}
         }).show();
				return;
			}
					
			// A new record is built each time; the prices are stored as the validated text, not as
			// parsed numbers.
			alrtdt = new AlertData();
			
			alrtdt.setLimitUpDownName22(radiotext111);
			alrtdt.setAlertpriceName22(trdprice);
			alrtdt.setPriceNameLtp22(trdltpprc);
			alrtdt.setActiveName22(trdactive);
			alrtdt.setSymbolName22(trdsymbol);
			alrtdt.setDateName22(trddate);
			
			// The insert happens before the fields are cleared and the form closes, so the success
			// toast always follows the write.
			DaoService.getInstance(cont).executeService("AlertData", "insert", alrtdt, null);
			Toast.makeText(Alert.this,"Record Save Successfully.", Toast.LENGTH_SHORT).show();
			
			clearTradingData();	
			
			// Go to back call
		
			if(st == 5){
				finish();
	        	Intent inten11 = new Intent(Alert.this,MarketWatch.class);
				startActivity(inten11);
			}
			else{
			finish();
        	Intent inten1 = new Intent(Alert.this,AlertRecordsAll.class);
  			startActivity(inten1);
			}
			
		}	}}
	
	}

});}}
