/*
 * Lists every symbol the server returns, sorted, as multiple-choice rows. The list is fetched with
 * the stored username, password and IMEI. The first visit, or any visit while boolchkbox is still
 * true, checks all rows; later visits restore the checks from chkedarraybool and the positions
 * from chkedarray. Next needs at least one checked row, saves both forms plus boolchkbox false,
 * and opens OrderScript. The saved positions index the sorted list, so they point at the same
 * symbols only while the fetched list is unchanged.
 */
package com.elnoren.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.galvavel.util.SystemParameters;
import com.galvavel.util.Utillity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.StringTokenizer;

/**
 * All symbols, sorted as OrderScript sorts them, with a check box each. Next keeps the checked
 * positions in prefsavedlistarry and opens OrderScript.
 */
public class SelectScript extends Activity {
	/**
	 * Checked rows as positions in the sorted list, in ascending order; loaded from chkedarray and
	 * replaced on Next.
	 */
	public static ArrayList<Integer> prefsavedlistarry = new ArrayList<Integer>();
	// the check of each row, "true" or "false", joined by commas
	public static String fir2 = "";
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View title = getWindow().findViewById(android.R.id.title);
		((View) title.getParent()).setBackgroundResource(R.drawable.gradient_red);
		setContentView(R.layout.selectscript);
		listview = (ListView) findViewById(R.id.listviewselectscript);
		listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		ArrayList<String> list = new ArrayList<String>();
		try {
			// The username and password are URL-encoded; the IMEI is appended as stored.
			String dataToSend = "username=" + URLEncoder.encode(sharedPrefs.getString("userName", "")) + "&" + "password="
					+ URLEncoder.encode(sharedPrefs.getString("passWord", "")) + "&" + "imei=" + sharedPrefs.getString("imEi", "");
			list = new ArrayList<String>(Arrays.asList(Utillity.getSymbols(SystemParameters.symbolReceiverURL + dataToSend)));
			Collections.sort(list);
		} catch (Exception e) {
			// On failure the list stays empty, so the screen shows no rows but still restores the
			// saved checks.
			Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, list));

		// after a reset every symbol starts checked, as market watch then shows them all
		if (sharedPrefs.getBoolean("boolchkbox", true)) {
			for (int i = 0; i < list.size(); i++) {
				listview.setItemChecked(i, true);
			}
		} else {
			fir2 = sharedPrefs.getString("chkedarraybool", "");
			String[] checks = Utillity.split(fir2, ",");
			// Only rows present both in the saved string and in the list are set; any others stay
			// unchecked.
			for (int i = 0; i < checks.length && i < list.size(); i++) {
				listview.setItemChecked(i, checks[i].equals("true"));
			}
			prefsavedlistarry.clear();
			// chkedarray holds ArrayList.toString output such as "[0, 3, 7]"; the brackets are
			// stripped and each token trimmed, giving 0, 3 and 7, while "[]" gives none.
			StringTokenizer chkedtoken = new StringTokenizer(sharedPrefs.getString("chkedarray", "").replace("[", "").replace("]", ""), ",");
			while (chkedtoken.hasMoreTokens()) {
				prefsavedlistarry.add(Integer.valueOf(chkedtoken.nextToken().trim()));
			}
		}

		Button btnnext = (Button) findViewById(R.id.btnselectnext);
		btnnext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<Integer> checked = new ArrayList<Integer>();
				String checks = "";
				// Example: with three rows and rows 0 and 2 checked, checked becomes [0, 2] and
				// checks becomes "true,false,true".
				for (int i = 0; i < listview.getCount(); i++) {
					if (listview.isItemChecked(i)) {
						checked.add(i);
					}
					checks += (i > 0 ? "," : "") + listview.isItemChecked(i);
				}
				// With nothing checked nothing is saved and the screen stays open.
				if (checked.isEmpty()) {
					Toast.makeText(SelectScript.this, "Please select at least one Script.", Toast.LENGTH_SHORT).show();
					return;
				}
				prefsavedlistarry.clear();
				prefsavedlistarry.addAll(checked);
				fir2 = checks;
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("chkedarray", prefsavedlistarry.toString());
				editor.putString("chkedarraybool", fir2);
				// With boolchkbox false, later visits restore these checks instead of checking
				// every row.
				editor.putBoolean("boolchkbox", false);
				// commit writes synchronously, so the values are stored before OrderScript starts.
				editor.commit();
				finish();
				startActivity(new Intent(SelectScript.this, OrderScript.class));
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes to MainMenu and drops any checks not saved with Next.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(this, MainMenu.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
