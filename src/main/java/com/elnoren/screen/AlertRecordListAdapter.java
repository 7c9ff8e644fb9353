/*
 * Backs a list of AlertData rows, each showing an active or inactive icon, the alert price, the
 * symbol and the date, with edit and delete buttons. Delete asks for confirmation, removes the row
 * through DaoService and from the backing list, then has AlertRecordsAll reload its list view.
 * Edit opens a full-screen dialog using the same alertprice layout as the Alert form, prefilled
 * from the record, and runs the same field and direction checks, but not the two-per-symbol limit,
 * before updating the record in place. Both dialogs and the reload go through AlertRecordsAll's
 * static cont and listviewrecordsalert rather than this adapter's own context.
 */
package com.elnoren.screen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavel.database.AlertData;
import com.galvavel.database.DaoService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

class AlertRecordListAdapter extends BaseAdapter {

	private Context cont;
	/**
	 * Reassigned on every getView call; the row listeners read their own captured record and
	 * widgets, not this field.
	 */
	private ViewHolder holder;
	/**
	 * The caller's list is stored directly, so a delete here also removes the row from the
	 * caller's list.
	 */
	private List<AlertData> datarecdisp;
	private LayoutInflater inflater;

	public AlertRecordListAdapter(Context context, List<AlertData> record) {
		cont = context;
		datarecdisp = record;
		inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return datarecdisp.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; rows are read by position from datarecdisp inside getView instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView1, ViewGroup parent) {
		
		// The first use of a row view inflates it and caches its widgets in the tag; recycled
		// views reuse that holder.
		if(convertView1 == null) {
			convertView1 = inflater.inflate( R.layout.alertallrecordsrowlist, null);
			 holder = new ViewHolder();
			holder.rectextorder = (ImageView) convertView1.findViewById(R.id.alrtimgrowactive);
			holder.rectextprice = (TextView) convertView1.findViewById(R.id.alrttxtrowprc);
			holder.rectextsymbol = (TextView) convertView1.findViewById(R.id.alrttxtrowsybl);
			holder.alrttxtdate = (TextView) convertView1.findViewById(R.id.alrttxtrowdate);
			holder.recbtnedit = (Button) convertView1.findViewById(R.id.alrtbtnrowedit);
			holder.recbtndelete = (Button) convertView1.findViewById(R.id.alrtbtnrowdelete);
			
			convertView1.setTag(holder);
		}else {
			holder = (ViewHolder) convertView1.getTag();
		}
		
		// Final so the delete and edit listeners bound below act on this row's record.
		final AlertData tempRecord = datarecdisp.get(position);
		
		// Only the exact flags "true" and "false", ignoring case, change the icon; any other value
		// leaves whatever a recycled view last showed. INVISIBLE hides edit but keeps its space,
		// so rows stay aligned.
		if(tempRecord.getActiveName22().equalsIgnoreCase("true")) {
			holder.rectextorder.setImageResource(R.drawable.truealrt);
			holder.recbtnedit.setVisibility(View.VISIBLE);
			}
		else if(tempRecord.getActiveName22().equalsIgnoreCase("false")) {
			holder.rectextorder.setImageResource(R.drawable.falsealrt);
			holder.recbtnedit.setVisibility(View.INVISIBLE);
			}

		holder.alrttxtdate.setText(""+ tempRecord.getDateName22());
		holder.rectextprice.setText("" + tempRecord.getAlertpriceName22());
		holder.rectextsymbol.setText("" + tempRecord.getSymbolName22());
		
		// delete button click
		
//		*************************CONFORMATION DILOG BOX *****************************************
		holder.recbtndelete.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				String prdname = tempRecord.getSymbolName22();
	    	  
				AlertDialog.Builder alert1  = new AlertDialog.Builder(AlertRecordsAll.cont);
	  	      alert1.setTitle("Delete!!!");
	  	      alert1.setMessage("Are you sure?"+"\n\n"+"Want to delete - " 
	  	    		  + prdname + " ?");
	  	      alert1.setPositiveButton("Delete",new DialogInterface.OnClickListener() {
	  	      
	    	  public void onClick(DialogInterface dialog, 
	                int whichButton) {
	    		 
					// The row is deleted from storage, removed from the list at the bound
					// position, and then AlertRecordsAll's list view is reloaded to show the
					// change.
					DaoService.getInstance(AlertRecordsAll.cont).executeService("AlertData", "delete", tempRecord, null);
	      	      
	      	      	datarecdisp.remove(position);
					AlertRecordsAll.loadRecordList(AlertRecordsAll.listviewrecordsalert);
	      	      
	      	      dialog.dismiss();
	            }
	          });
	      
	      alert1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { 
	          public void onClick(DialogInterface dialog, 
	                int which) {
	          
	            dialog.dismiss();
	            } 
	       });
	
	      alert1.show();
			}
			 
  	    	  });
		
		// edit button click
 
	holder.recbtnedit.setOnClickListener(new View.OnClickListener() {
		// These fields hold the edit dialog's widgets; each click builds a fresh dialog and
		// overwrites them.
		private TextView alrttxtdate;
		private Button trdbtnsave;
		private CheckBox alrtchkbxactive;
		private EditText trdedtprice;
		private TextView trdtxtpriceltp;
		private TextView trdedtsymbol;
		private View dialogView12;
		private Dialog viewDialog12;
		private RadioGroup radioGroup111;
		private RadioButton radioSelectedButton111;

		public void onClick(View v) {
			
			editRecord();
		}
		
//		**********************CALL EDIT RECORD *****************************************
		
		/**
		 * Purpose : To show the details of a particular record
		 */
		private void editRecord() {

			// Dims the screen behind, drops the title and fills the parent, so the dialog looks
			// like the full Alert form.
			viewDialog12 = new Dialog(AlertRecordsAll.cont); // Custom Dialog
			viewDialog12.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			viewDialog12.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			LayoutInflater inflaterView11 = (LayoutInflater)AlertRecordsAll.cont.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialogView12 = inflaterView11.inflate(R.layout.alertprice, null);
			
			viewDialog12.setContentView(dialogView12);
			viewDialog12.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			viewDialog12.show();
			
			// Widgets are looked up in the inflated dialog view, which already exists even though
			// the dialog is showing.
			radioGroup111 = (RadioGroup) dialogView12.findViewById(R.id.radioGroup444);
			trdedtprice = (EditText) dialogView12.findViewById(R.id.alrtedtprice);
			trdtxtpriceltp = (TextView) dialogView12.findViewById(R.id.alrttxtpriceltp);
			trdedtsymbol = (TextView) dialogView12.findViewById(R.id.alrttxtsymbol);
			alrttxtdate = (TextView) dialogView12.findViewById(R.id.alrttxtdate);
			alrtchkbxactive = (CheckBox) dialogView12.findViewById(R.id.alrtchkbxactive);
			
			trdbtnsave = (Button) dialogView12.findViewById(R.id.alrtbtnsave);
			
			saveAlertData(trdbtnsave);//save button click
			
			Button trdbtncancel = (Button) dialogView12.findViewById(R.id.alrtbtncancel);
			
			Button trdbtnviewallrecord = (Button) dialogView12.findViewById(R.id.alrtbtnviewallrecord);
			// The view-all button is hidden because the edit dialog is opened from the records
			// list itself.
			trdbtnviewallrecord.setVisibility(View.GONE);
		
			// Cancel button click
			trdbtncancel.setOnClickListener(new View.OnClickListener() {

				
				public void onClick(View v) {
					viewDialog12.dismiss();
				}
			});		
			// Runs after the buttons are wired, filling the form from tempRecord before the user
			// can press save.
			loadEditRecordData();//load edit button data
			
		}

		/**
		 * Purpose : To show the details of a particular record for Save button click
		 */
		private void saveAlertData(Button trdbtnsave2) {
			trdbtnsave2.setOnClickListener(new View.OnClickListener() {

				
				public void onClick(View v) {

					// Receive Value form Xml file

					String trdprice = trdedtprice.getText().toString().trim();
					String trdsymbol = trdedtsymbol.getText().toString().trim();
					String trdltpprc = trdtxtpriceltp.getText().toString().trim();
					String trddate = alrttxtdate.getText().toString().trim();
					

					String trdactive;
					
					// Validate your data

						if((trdprice == null || trdprice.length() == 0 || trdprice == "" )){
							// As in the Alert form, an empty or non-numeric price becomes "0" and
							// is then rejected as an invalid alert price.
							trdprice="0";
						}
						try {
							Double.parseDouble(trdprice);
						} catch (NumberFormatException e) {
							trdprice="0";
						}
				
						if((trdltpprc == null || trdltpprc.length() == 0 || trdltpprc == "" )){
				
							Toast.makeText(cont,
									 "Invalid LTP Price!!!", Toast.LENGTH_SHORT).show();
							
							
							}
						else
							{if(trdsymbol == null || trdsymbol.length() == 0)
							{
				
							Toast.makeText(cont,
									 "Invalid Symbol Name!!!", Toast.LENGTH_SHORT).show();
							
							
							}	
							else{if((trdprice == null || trdprice.length() == 0 || Double.parseDouble(trdprice)<=0)){
				
								Toast.makeText(cont,
										 "Invalid Alert Price!!!", Toast.LENGTH_SHORT).show();
				
								}
										
							else{
						if(alrtchkbxactive.isChecked()){
							trdactive="true";
						}
						else{
							trdactive="false";
						}
							
							// The checked button is resolved inside the dialog view, since these
							// widgets are not part of an activity's layout.
							int radioid111=radioGroup111.getCheckedRadioButtonId();
						    radioSelectedButton111=(RadioButton)dialogView12.findViewById(radioid111);
						    
						    String radiotext111 = radioSelectedButton111.getText().toString().trim();
						    
						    double dbalrtprc = Double.parseDouble(trdprice);
							double dbltpprc = Double.parseDouble(trdltpprc);
						    // Same direction rule as the Alert form: LTP 105 with alert 100
						    // refuses Up, LTP 95 with alert 100 refuses Down, and equal prices
						    // allow either.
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
				
						// Mutates the record already held in datarecdisp, so the list has the new
						// values before the update is stored.
						tempRecord.setLimitUpDownName22(radiotext111);
						tempRecord.setAlertpriceName22(trdprice);
						tempRecord.setPriceNameLtp22(trdltpprc);
						tempRecord.setActiveName22(trdactive);
						tempRecord.setSymbolName22(trdsymbol);
						tempRecord.setDateName22(trddate);
					
						DaoService.getInstance(AlertRecordsAll.cont).executeService("AlertData", "update", tempRecord, null);
				
						Toast.makeText(AlertRecordsAll.cont,"Record successfully edited.", Toast.LENGTH_SHORT).show();
						
						trdedtprice.setText("");
						trdtxtpriceltp.setText("0");
						
						viewDialog12.dismiss();
						// Reloading after dismiss redraws the rows with the edited values.
						AlertRecordsAll.loadRecordList(AlertRecordsAll.listviewrecordsalert);
					}	}
					}
				}

			});
		}
		
//		**************************** LOAD RECORD ************************************
		/**
		 * Purpose : To show the details of a particular record when click on edit button
		 */
		private void loadEditRecordData() {

			// The stored LTP is the one saved with the record, not a current market price.
			String symltp = tempRecord.getPriceNameLtp22();
			String updown = tempRecord.getLimitUpDownName22();
			
			// A stored direction other than Up or Down leaves the radio group as the layout
			// defines it.
			if(updown.equalsIgnoreCase("Up")){
				radioGroup111.check(R.id.alrtradiolimitup);
			}
			else if(updown.equalsIgnoreCase("Down")){
				radioGroup111.check(R.id.alrtradiolimitdown);
			}
			
			// The date field is reset to now, so saving stamps the record with the edit time in
			// the same format.
			Calendar c = Calendar.getInstance();
			
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String formattedDate = df.format(c.getTime());

			alrttxtdate.setText(""+formattedDate);
			trdedtprice.setText(""+tempRecord.getAlertpriceName22());
			trdtxtpriceltp.setText(""+symltp);
			trdedtsymbol.setText(""+tempRecord.getSymbolName22());
			
			String brk = tempRecord.getActiveName22();
			
			// The checkbox is set only for the exact flags; any other value keeps the layout's
			// default state.
			if(brk.equalsIgnoreCase("true")) {
				alrtchkbxactive.setChecked(true);
			} else if(brk.equalsIgnoreCase("false")) {
				alrtchkbxactive.setChecked(false);
			}

		}

		});	

		return convertView1;
	}

	 /**
	  * Caches one row's widgets; rectextorder is the image showing whether the alert is active.
	  */
	 public class ViewHolder {
		public ImageView rectextorder;
		public TextView rectextprice;
		public TextView rectextsymbol;
		public TextView alrttxtdate;
		public Button recbtnedit;
		public Button recbtndelete;
	}

}
