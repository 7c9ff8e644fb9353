/*
 * Login screen that checks connectivity, records the device IMEI, restores saved credentials and
 * the 3g/2g profile from default shared preferences, and offers a registration dialog. relode
 * fills the form in both onCreate and onResume. A login click builds a query string, stores it in
 * SystemParameters.CREDENTIALS and passes the full URL to logindwnldrsp. That method fetches the
 * reply on a worker thread through openHttpConnection and posts it to a Handler on the UI thread,
 * which saves preferences and opens MainMenu when the reply contains "True". Registration uses the
 * same worker-thread-plus-Handler pattern through CustomHttpClient.
 */
package com.elnoren.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavel.util.SystemParameters;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class MarketviewMain extends Activity 
{
	private EditText edtuserid;
	private EditText edtpassword;
	private Button btnlogin;
	/**
	 * Static so the login Handler, which runs after onClick has returned, can read the values that
	 * were sent; imei is set by relode before any login can happen.
	 */
	public static String userid;
	public static String password;
	public static String imei;
	private CheckBox rmpswchb;
	private CheckBox checkBox3g;
	private CheckBox checkBox2g;
	private TextView textnewreg;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		View title = getWindow().findViewById(android.R.id.title);
	    ((View)title.getParent()).setBackgroundResource(R.drawable.gradient_red);
	    setContentView(R.layout.main);
		edtuserid = (EditText)findViewById(R.id.txtUserId);
		edtpassword = (EditText)findViewById(R.id.txtPassword);
		btnlogin = (Button)findViewById(R.id.btnLoginOK);
		
			rmpswchb = (CheckBox)findViewById(R.id.chkbxSave);
		
		checkBox3g=(CheckBox)findViewById(R.id.checkBox3g);
		checkBox2g=(CheckBox)findViewById(R.id.checkBox2g);
		textnewreg=(TextView)findViewById(R.id.textnewreg);
		// Called only after every view is looked up, because relode writes to the checkboxes and
		// text fields.
		relode();
		
		
		// The two checkboxes act as a radio pair: a click always leaves the clicked box checked,
		// even when the user tried to untick it, and clears the other, so exactly one profile is
		// saved at login.
		checkBox3g.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				checkBox3g.setChecked(true);
				checkBox2g.setChecked(false);
				
			}
		} );
		
		checkBox2g.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				checkBox2g.setChecked(true);
				checkBox3g.setChecked(false);
			}
		} );
		
		btnlogin.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)//login function
			{
				// Both values are trimmed, so input made only of spaces counts as empty and is
				// rejected by the length checks below.
				userid = edtuserid.getText().toString().trim();
				password = edtpassword.getText().toString().trim();
				
				if(userid.length()<=0)
				{
					Toast.makeText(MarketviewMain.this, "Please enter valid UserName." , Toast.LENGTH_SHORT).show();						
				}
				else if(password.length()<=0)
				{
					Toast.makeText(MarketviewMain.this, "Please enter valid Password." , Toast.LENGTH_SHORT).show();					
				}
				else
				{
					// Username and password are URL-encoded, while imei is appended as read from
					// TelephonyManager. Example: user "a b" and password "x" give
					// username=a+b&password=x&imei= followed by the device id, which is appended
					// directly to SystemParameters.loginUrl.
					String dataToSend = "username=" + URLEncoder.encode(userid) + "&" +"password=" + URLEncoder.encode(password) + "&" +"imei=" + imei;
					SystemParameters.CREDENTIALS = dataToSend;
					String urllogin = SystemParameters.loginUrl + dataToSend;
					logindwnldrsp(urllogin);
				}
				
			}
			
		} );
		
		
		textnewreg.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)//register form
			{
				
				// A full-screen dialog that cannot be cancelled, so it closes only through the
				// cancel button or a successful registration.
				final Dialog dialog2 = new Dialog(MarketviewMain.this);
			    dialog2.getWindow();	
			    dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    dialog2.setContentView(R.layout.registration);
				dialog2.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				final EditText txtfullname = (EditText)dialog2.findViewById(R.id.txtfullname);
				final EditText txtmobile = (EditText)dialog2.findViewById(R.id.txtmobile);
				final EditText txtUserId2 = (EditText)dialog2.findViewById(R.id.txtUserId2);
				final EditText txtPassword2 = (EditText)dialog2.findViewById(R.id.txtPassword2);
				dialog2.setCancelable(false);
				Button btnregok = (Button)dialog2.findViewById(R.id.btnregok);
				btnregok.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						final String flnm = txtfullname.getText().toString().trim();
						final String mobno2 = txtmobile.getText().toString().trim();
						final String login = txtUserId2.getText().toString().trim();
						final String upass = txtPassword2.getText().toString().trim();
						// Checks run in this order and only the first failure is shown: user name
						// over 2 characters, password over 4, full name over 2, and a mobile
						// number of exactly 10 characters.
						if(login.length()<=2)
						{
							Toast.makeText(MarketviewMain.this, "Invalid User Name." , Toast.LENGTH_LONG).show();
						}
						else if(upass.length()<=4)
						{
							Toast.makeText(MarketviewMain.this, "Invalid Password. Length should be more than 4." , Toast.LENGTH_LONG).show();
						}
						else if(flnm.length()<=2)
						{
							Toast.makeText(MarketviewMain.this, "Invalid Full Name." , Toast.LENGTH_LONG).show();
						}
						else if(mobno2.length()!=10)
						{
							Toast.makeText(MarketviewMain.this, "Invalid Mobile No." , Toast.LENGTH_LONG).show();
						}
						else
						{
							 final ProgressDialog progressDialog = ProgressDialog.show(MarketviewMain.this, "Sending Request!!!", "Please Wait...");
	            			 new Thread()
	            			 {
	            				 	@Override
	            					public void run()
	            					{
	            				 		// short pause before the request is sent
	            				 		try
										{
	            				 			// Three sleeps of 100 ms: i takes the values 0, 100
	            				 			// and 200 and the loop stops at 300, so the pause is
	            				 			// about 300 ms.
	            				 			int i=0; 
										while(i< 300)
										{
										sleep(100);
										i = i+ 100;
										}
										}
	            						catch(InterruptedException e)
										{
										e.printStackTrace();
										} 
	            						
	            				 		// what stays 2 on success and becomes 3 when
	            				 		// executeHttpGet1 throws; the handler uses it to decide
	            				 		// whether the form closes.
	            				 		Message grpresp = Message.obtain();
	    								grpresp.what=2;
	            				 		String url = SystemParameters.REGISTER_URL;
	            				 		url = url.replaceAll("<unm>", URLEncoder.encode(login));
	            				 		url = url.replaceAll("<pwd>",URLEncoder.encode(upass));
	            				 		url = url.replaceAll("<fnm>",URLEncoder.encode(flnm));
	            				 		url = url.replaceAll("<mob>",URLEncoder.encode(mobno2));
	    								String grptext = "";
	            				 		try 
	            				 		{
	            				 			grptext = CustomHttpClient.executeHttpGet1(url);
	            				 		} 
	            				 		catch (Exception e) 
	            				 		{
	            				 			e.printStackTrace();
	            				 			grpresp.what=3;
	            				 			grptext = ""+e.getMessage();
	            				 		}
	    								Bundle b = new Bundle();
	    								b.putString("text", grptext);
	    								grpresp.setData(b);
	    								grpmessageHandler2.sendMessage(grpresp);	                       
	            					}
	            				 
	            				 // Created as a field while the Thread object is constructed in
	            				 // onClick on the UI thread, so the Handler binds to the main
	            				 // looper and handleMessage can touch views and dialogs.
	            				 private Handler grpmessageHandler2 = new Handler()
	            				 {
	            					 @Override
									 public void handleMessage(Message grpmsg2)  
									 {
		            					 super.handleMessage(grpmsg2);
		            										
		            					 switch (grpmsg2.what) 
		            					 {
		            					 	case 2:
		            					 	case 3:
		            					 	{
		            					 		String res = grpmsg2.getData().getString("text");
		            					 		System.out.println("res=" + res);
		            					 		Toast.makeText(MarketviewMain.this, ""+res, Toast.LENGTH_LONG).show();
		            					 		progressDialog.dismiss();
		            					 		// a failed request keeps the form, to send it again
		            					 		if(grpmsg2.what == 2)
		            					 		{
		            					 			dialog2.dismiss();
		            					 		}
		            					 	}
		                       
		            					 }            					     					     
	            				 }
	            			 };
	            			 }.start();							
						}
					}
				} );
				Button btnregcancel = (Button)dialog2.findViewById(R.id.btnregcancel);
				btnregcancel.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						dialog2.dismiss();
					}
				} );
			    dialog2.show();
				
			}
			
		} );
		
		
		
	}
	
	/**
	 * Restores the form state. It runs from onCreate and again from onResume, so it runs twice on
	 * first launch. With no active network it shows an alert whose OK finishes the activity, but
	 * the rest of the method still runs.
	 */
	private void relode()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); //net check
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) 
        {
        	AlertDialog internet = new AlertDialog.Builder(MarketviewMain.this).create();
        	internet.setTitle("Error!");
        	internet.setIcon( R.drawable.alert);
        	internet.setMessage("Intenet connection is not available.");
        	internet.setButton("OK", new DialogInterface.OnClickListener()
        	{  
        		@Override
        		public void onClick(DialogInterface arg0, int arg1)  
        			{
        				finish();					
        			}  
        	});  
        	internet.show();
        }

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MarketviewMain.this);	
		TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);//imeino
		// Stored under imEi, which OrderScript reads back to rebuild the same credential query.
		imei = tm.getDeviceId();
		SharedPreferences.Editor editimei = sharedPrefs.edit();
		editimei.putString("imEi", imei);
		editimei.commit();
		// A missing preference defaults to 3g; any stored value other than 3g (case-insensitive)
		// selects 2g.
		String atprofilemode=sharedPrefs.getString("prfmode", "3g");
		if(atprofilemode.equalsIgnoreCase("3g"))
		{
			checkBox3g.setChecked(true);
			checkBox2g.setChecked(false);
		}
		else
		{
			checkBox3g.setChecked(false);
			checkBox2g.setChecked(true);
		}
		// Saved credentials fill the form only when remember-me was set at the last successful
		// login and both values exist. Otherwise the fields are blanked, which also clears them
		// when returning to this screen.
		boolean rememberMe = sharedPrefs.getBoolean("rememberMe", false);
        rmpswchb.setChecked(rememberMe);
    	if(rememberMe)
		{
			String login = sharedPrefs.getString("userName", null);
			String upass = sharedPrefs.getString("passWord", null);
			
			if(login != null && upass != null)
			{
				edtuserid.setText(login);
				edtpassword.setText(upass);
			}
		}
		else
		{
			edtuserid.setText("");
			edtpassword.setText("");
		}
        
        
	}

	@Override
	protected void onResume()
	{
		// relode runs before super.onResume, refreshing the IMEI, the profile and the remembered
		// credentials each time the screen comes back.
		relode();
		super.onResume();
	}
	
	/**
	 * Shows a progress dialog, then downloads the login reply on a worker thread. The reply or the
	 * error text always reaches the Handler as message 2, so failures appear in the same alert as
	 * a rejected login.
	 */
	protected void logindwnldrsp(String urllogin) 
	{
		final ProgressDialog progressDialog = ProgressDialog.show(MarketviewMain.this, "Login!!!", "Please Wait...");
		new Thread()
		{
			@Override
			public void run()
			{
				InputStream grpin = null;
				// The response is read in 2000-character chunks and concatenated until read
				// returns -1 (or 0).
				int BUFFER_SIZE =2000;
				Message grpresp = Message.obtain();
				grpresp.what=2;
				String grptext = "";
										
				try 
				{
					// openHttpConnection returns null for any non-200 status or connection
					// failure; throwing here sends that case to the catch with a readable message.
					grpin = openHttpConnection(urllogin);
					if(grpin == null)
					{
						throw new IOException("Unable to connect to server.");
					}
		            InputStreamReader grpisr = new InputStreamReader(grpin);
		            char [] inputBuffer = new char[BUFFER_SIZE];
		            int charRead;
		            grptext = "";
		            while((charRead = grpisr.read(inputBuffer))>0)
		            {
		            	String grpreadString = String.copyValueOf(inputBuffer,0,charRead);
		            	grptext += grpreadString;
		            	inputBuffer = new char[BUFFER_SIZE];	                
		            }
		            
		            Bundle b = new Bundle();
		            b.putString("text", grptext);
		            grpresp.setData(b);
		            grpin.close();
				} 
				catch(IOException e) 
				{
					e.printStackTrace();
					// getData creates an empty Bundle when setData was never called, so the
					// message still carries the error text.
					grpresp.getData().putString("text", ""+e.getMessage());
				}
				
				grpmessageHandler2.sendMessage(grpresp);
			}
			
			// Constructed with the thread object on the UI thread, so the reply is processed on
			// the main looper.
			private Handler grpmessageHandler2 = new Handler()
			{
				@Override
				public void handleMessage(Message grpmsg2)  
				{
					super.handleMessage(grpmsg2);
										
					switch (grpmsg2.what) 
					{
						case 2:
						{
							String grpsms = grpmsg2.getData().getString("text").trim();
							// The reply is stripped of HTML and trimmed. Success means the plain
							// text contains the case-sensitive substring True; any other text is
							// shown as the error message.
							String grpsms2=Html.fromHtml(grpsms).toString().trim();
							System.out.println("login response==" +grpsms2);
							if(grpsms2.contains("True"))
							{
								SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MarketviewMain.this);
								String preUserMML = sharedPrefs.getString("userName", "");
								
								// A user different from the one last saved (ignoring case)
								// triggers settingreset, so the previous account's script order
								// and selections are dropped before the new name is written.
								if(!userid.equalsIgnoreCase(preUserMML))
								{
									settingreset();
								}
								SharedPreferences.Editor editusername = sharedPrefs.edit();
								editusername.putString("userName", userid);
								editusername.putString("passWord", password);
								// rememberMe is taken from the checkbox before the form is cleared
								// below; relode reads it next time to decide whether to refill the
								// fields.
								boolean isChecked = rmpswchb.isChecked();//checked of remember me
								editusername.putBoolean("rememberMe", isChecked);
								if(checkBox3g.isChecked())
								{
									editusername.putString("prfmode", "3g");
								}
								else if(checkBox2g.isChecked())
								{
									editusername.putString("prfmode", "2g");
								}
								editusername.commit();
								progressDialog.dismiss();
								edtpassword.setText("");
								edtuserid.setText("");
								rmpswchb.setChecked(false);
								Toast.makeText(MarketviewMain.this, "Login Successfully", Toast.LENGTH_SHORT).show();
								// finish is requested before MainMenu starts, so going back from
								// the menu does not return to this login screen.
								finish();
								
								Intent inte = new Intent(MarketviewMain.this, MainMenu.class);
								startActivity(inte);
							}
							else
							{
								progressDialog.dismiss();
								new AlertDialog.Builder(MarketviewMain.this)
								.setMessage(""+grpsms2)
								.setPositiveButton("OK", null)
								.show();
							}
						}
						break;					     					     
					}
				}
				// Clears the saved order and checked-item preferences, empties
				// SelectScript.prefsavedlistarry and fir2, and sets boolchkbox to true.
				// OrderScript then finds no saved selection and lists every symbol.
				private void settingreset() 
				{
					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MarketviewMain.this);
					SharedPreferences.Editor editororderarray=sharedPrefs.edit();
					editororderarray.putString("orderarray", "");
					editororderarray.putString("chkedarray", "");
					SelectScript.prefsavedlistarry.clear();
					SelectScript.fir2 = "";
					editororderarray.putString("chkedarraybool", SelectScript.fir2);
					 
					editororderarray.putBoolean("boolchkbox", true);
					editororderarray.commit();
					Toast.makeText(MarketviewMain.this, "Reset Successfully", Toast.LENGTH_SHORT).show();
						
				}	
			};
		}.start();	
	}
		 
	
	/**
	 * Sends a GET that follows redirects and returns the body stream only for HTTP 200. Other
	 * statuses, non-HTTP URLs and I/O failures yield null, with the exception only printed. The
	 * caller closes the returned stream.
	 */
	private InputStream openHttpConnection(String grpStr) 
	{
		InputStream grpin = null;
		try
		{
			URL grpurl = new URL(grpStr);
			URLConnection grpurlConn = grpurl.openConnection();
			if(!(grpurlConn instanceof HttpURLConnection))
			{
				throw new IOException("URL is not an Http URL");
			}
			HttpURLConnection httpConn = (HttpURLConnection)grpurlConn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true); 
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			int whtResponse = httpConn.getResponseCode();
			if(whtResponse == HttpURLConnection.HTTP_OK)
			{
				grpin = httpConn.getInputStream();
			}
		}
		catch(MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		return grpin;
	}
	
}
