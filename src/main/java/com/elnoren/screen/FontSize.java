/*
 * Lets the user pick one of four font sizes, stored as an int from 1 to 4, using checkboxes that
 * behave as a single choice. onCreate reads the stored value, defaulting to 3, into
 * SystemParameters.selectedChkBox and ticks the matching box. A click changes that shared value
 * and leaves only one box ticked. The save handler writes the value back to the default
 * preferences and closes the screen.
 */
package com.elnoren.screen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.galvavel.util.SystemParameters;

public class FontSize extends Activity{

	private CheckBox chkBoxSmall,chkBoxMedium,chkBoxLarge,chkBoxLargexxx;



	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fontsize);
		chkBoxSmall = (CheckBox) findViewById(R.id.checkBoxSmall);
		chkBoxMedium = (CheckBox) findViewById(R.id.checkBoxMedium);
		chkBoxLarge = (CheckBox) findViewById(R.id.checkBoxLarge);
		chkBoxLargexxx = (CheckBox) findViewById(R.id.checkBoxLargexxx);

		//----------------------Reading saved value from SharedPreferences-----------------
		SystemParameters.selectedChkBox = PreferenceManager.getDefaultSharedPreferences(this).getInt("prefChkSelected", 3);
		//---------------------Used to Display the chkbox selected----------------

		switch (SystemParameters.selectedChkBox) {
		case 1:chkBoxSmall.setChecked(true);
		SystemParameters.selectedChkBox=1;
		break;
		case 2:chkBoxMedium.setChecked(true);
		SystemParameters.selectedChkBox=2;
		break;
		case 3:chkBoxLarge.setChecked(true);
		SystemParameters.selectedChkBox=3;
		break;
		case 4:chkBoxLargexxx.setChecked(true);
		SystemParameters.selectedChkBox=4;
		break;
		// A stored value outside 1 to 4 leaves every box unchecked, while that value stays in
		// SystemParameters.selectedChkBox.
		default:
			break;
		}
	}
	public void onClickCheckBox(View v)
	{
		String tag=(String)v.getTag();
		// Tags map to values by position, not by box name: "ExtraSmall" ticks chkBoxSmall as 1,
		// "Small" ticks chkBoxMedium as 2, "Default" ticks chkBoxLarge as 3 and "Large" ticks
		// chkBoxLargexxx as 4; any other tag changes nothing.
		if(tag.equalsIgnoreCase("ExtraSmall"))
		{
			chkBoxSmall.setChecked(true);
			chkBoxMedium.setChecked(false);
			chkBoxLargexxx.setChecked(false);
			chkBoxLarge.setChecked(false);
			SystemParameters.selectedChkBox=1;
		}
		else if(tag.equalsIgnoreCase("Small"))
		{
			chkBoxSmall.setChecked(false);
			chkBoxMedium.setChecked(true);
			chkBoxLargexxx.setChecked(false);
			chkBoxLarge.setChecked(false);
			SystemParameters.selectedChkBox=2;
		}
		else if(tag.equalsIgnoreCase("Default"))
		{
			chkBoxSmall.setChecked(false);
			chkBoxMedium.setChecked(false);
			chkBoxLargexxx.setChecked(false);
			chkBoxLarge.setChecked(true);
			SystemParameters.selectedChkBox=3;
		}
		else if(tag.equalsIgnoreCase("Large"))
		{
			chkBoxSmall.setChecked(false);
			chkBoxMedium.setChecked(false);
			chkBoxLarge.setChecked(false);
			chkBoxLargexxx.setChecked(true);
			SystemParameters.selectedChkBox=4;

		}
	}


	public void onClickSaveFont(View v)
	{
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editorchkSelected = sharedPrefs.edit();
		// Only this save persists the choice; leaving without it keeps the in-memory value changed
		// until the next onCreate reloads the stored one.
		editorchkSelected.putInt("prefChkSelected",SystemParameters.selectedChkBox);
		editorchkSelected.commit();
		
		finish();
		
	}

}
