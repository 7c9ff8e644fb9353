/*
 * Checks the login screen and the registration dialog against the stub servers. It covers accepted
 * and refused logins, saved preferences, and registrations sent from a worker thread. Tests that
 * point a SystemParameters URL at another page name restore it in finally, because the field is
 * static and every later test reads it.
 */
package com.elnoren.screen;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galvavel.util.SystemParameters;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

	@Test
	public void knownUserLogsInAndPrefsAreSaved() throws Exception {
		// login returns only after the login screen has finished, so the toast and the preferences
		// are already written.
		MainMenu menu = login("trader", "trade123").get();
		assertEquals("Login Successfully", lastToast());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);
		assertEquals("trader", prefs.getString("userName", ""));
		assertEquals("trade123", prefs.getString("passWord", ""));
		// The 2g box is left alone here, and the mode saved is 3g.
		assertEquals("3g", prefs.getString("prfmode", ""));
	}

	/** Logs in as that user and returns the answer the dialog shows; the login screen stays. */
	private static String refusedLogin(String password) throws Exception {
		MarketviewMain main = Robolectric.buildActivity(MarketviewMain.class).setup().get();
		((TextView) main.findViewById(R.id.txtUserId)).setText("trader");
		((TextView) main.findViewById(R.id.txtPassword)).setText(password);
		main.findViewById(R.id.btnLoginOK).performClick();
		// the "Please Wait..." box is an AlertDialog too: wait for the answer shown after it
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertFalse(main.isFinishing());
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		assertEquals("Invalid User Name or Password.", refusedLogin("wrong"));
	}

	@Test
	public void unreachableLoginServerIsShownInTheDialog() throws Exception {
		String url = SystemParameters.loginUrl;
		// Only the page name is changed. The message expected is the one for a failed connection.
		SystemParameters.loginUrl = url.replace("Clientlogin.aspx", "NoClientlogin.aspx");
		try {
			assertEquals("Unable to connect to server.", refusedLogin("trade123"));
		} finally {
			// loginUrl is static, and restoring it here keeps later tests on the working page even
			// when the assert fails.
			SystemParameters.loginUrl = url;
		}
	}

	@Test
	public void emptyUserNameIsRefused() {
		// The user id field is left empty, so the refusal is a toast and no screen is started.
		MarketviewMain main = Robolectric.buildActivity(MarketviewMain.class).setup().get();
		((TextView) main.findViewById(R.id.txtPassword)).setText("trade123");
		main.findViewById(R.id.btnLoginOK).performClick();
		assertEquals("Please enter valid UserName.", lastToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void rememberMeRefillsTheFieldsOnTheNextStart() throws Exception {
		MarketviewMain main = Robolectric.buildActivity(MarketviewMain.class).setup().get();
		((TextView) main.findViewById(R.id.txtUserId)).setText("trader");
		((TextView) main.findViewById(R.id.txtPassword)).setText("trade123");
		((CheckBox) main.findViewById(R.id.chkbxSave)).setChecked(true);
		// chkbxSave is set and the 2g box clicked. The next start then shows whether both the
		// credentials and the mode were kept.
		main.findViewById(R.id.checkBox2g).performClick();
		main.findViewById(R.id.btnLoginOK).performClick();
		waitFor(() -> main.isFinishing());

		// A fresh login screen reads what the first one saved.
		MarketviewMain again = Robolectric.buildActivity(MarketviewMain.class).setup().get();
		assertEquals("trader", ((TextView) again.findViewById(R.id.txtUserId)).getText().toString());
		assertEquals("trade123", ((TextView) again.findViewById(R.id.txtPassword)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.checkBox2g)).isChecked());
	}

	private static Dialog openRegistration(MarketviewMain main, String user, String mobile) {
		// The form is a dialog, so it is fetched as the latest dialog and filled before OK. The
		// dialog is returned so callers can check isShowing.
		main.findViewById(R.id.textnewreg).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txtfullname)).setText("New Trader");
		((EditText) dialog.findViewById(R.id.txtmobile)).setText(mobile);
		((EditText) dialog.findViewById(R.id.txtUserId2)).setText(user);
		((EditText) dialog.findViewById(R.id.txtPassword2)).setText("secret1");
		dialog.findViewById(R.id.btnregok).performClick();
		return dialog;
	}

	@Test
	public void registrationChecksTheMobileNumber() {
		MarketviewMain main = Robolectric.buildActivity(MarketviewMain.class).setup().get();
		// Nine digits are refused and the form stays open; the tests that register use ten.
		Dialog dialog = openRegistration(main, "newbie", "987654321");
		assertEquals("Invalid Mobile No.", lastToast());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void registeredUserCanLogIn() throws Exception {
		MarketviewMain main = Robolectric.buildActivity(MarketviewMain.class).setup().get();
		Dialog dialog = openRegistration(main, "registered", "9876543210");
		// The form closes on success. A second registration with the same user name then toasts
		// the duplicate message, and the new account's password logs in.
		waitFor(() -> !dialog.isShowing());
		assertEquals("Registration Successful. Welcome New Trader.", lastToast());

		openRegistration(main, "registered", "9876543210");
		waitFor(() -> "User Name already exists.".equals(lastToast()));

		login("registered", "secret1");
		assertEquals("Login Successfully", lastToast());
	}

	@Test
	public void registrationIsSentByTheWorkerAndAFailureKeepsTheForm() throws Exception {
		MarketviewMain main = Robolectric.buildActivity(MarketviewMain.class).setup().get();
		Dialog dialog = openRegistration(main, "worker", "9876543210");
		// the main looper does not run here: the worker thread itself sends the request
		String answer = "";
		// Polls the login page directly, up to 100 times at 50 ms, until it answers True for the
		// new account. That shows the registration reached the server without the main looper
		// running.
		for (int i = 0; i < 100 && !answer.equals("True"); i++) {
			Thread.sleep(50);
			answer = CustomHttpClient.executeHttpGet1(SystemParameters.loginUrl + "username=worker&password=secret1&imei=");
		}
		assertEquals("True", answer);
		waitFor(() -> !dialog.isShowing());

		String url = SystemParameters.REGISTER_URL;
		// With the registration page renamed, the toast starts with HTTP 404 and the form stays
		// open.
		SystemParameters.REGISTER_URL = url.replace("Registration.aspx", "NoRegistration.aspx");
		try {
			Dialog form = openRegistration(main, "failing", "9876543210");
			waitFor(() -> String.valueOf(lastToast()).startsWith("HTTP 404"));
			assertTrue(form.isShowing());
		} finally {
			SystemParameters.REGISTER_URL = url;
		}
	}
}
