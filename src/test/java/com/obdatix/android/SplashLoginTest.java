/*
 * Tests the start-up flow against a local test server: the splash screen with its settings and
 * version check, the gender choice, and login. Each screen is built with Robolectric, and next
 * reads what it did, either a started activity or an alert dialog. The version tests serve a copy
 * of the server data file with another version, then restart the server on that copy.
 */
package com.obdatix.android;

import static com.obdatix.android.TestSupport.app;
import static com.obdatix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.EvbeVex.ODatingServices.WS_Enums;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
	}

	private SharedPreferences prefs() {
		return app().getSharedPreferences("ODATING_SETTINGS", Context.MODE_PRIVATE);
	}

	/** The activity that the screen starts, or null when it shows a dialog instead. */
	private static Intent next(final Activity activity) throws Exception {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null);
		// peekNextStartedActivity leaves the intent in place, while getNextStartedActivity
		// consumes it, so a second call sees only a later start. When a dialog was shown instead,
		// the result is null.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Intent splash() throws Exception {
		return next(Robolectric.buildActivity(SplashActivity.class).setup().get());
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void splashWithoutStoredUserLoadsSettingsAndOpensGenderThenLogin() throws Exception {
		assertEquals(GenderActivity.class.getName(), splash().getComponent().getClassName());
		// Loading the settings also fills the ad unit with the value the server sends.
		assertEquals("banner-unit", app().adMob.value);

		GenderActivity gender = Robolectric.buildActivity(GenderActivity.class).setup().get();
		gender.findViewById(R.id.btnWoman).performClick();
		assertEquals(WS_Enums.EnumProfileGender.Woman, app().appGender);
		assertEquals(LoginActivity.class.getName(), next(gender).getComponent().getClassName());
	}

	@Test
	public void splashWithStoredUserOpensLoginWithItsGender() throws Exception {
		// A stored user whose gender is "male" sets appGender to Man before login opens.
		prefs().edit().putString("UserData", "{\"mGender\":\"male\"}").putString("access_token", "t").commit();
		assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
		assertEquals(WS_Enums.EnumProfileGender.Man, app().appGender);
	}

	private static void serveVersion(String version) throws Exception {
		Path data = Files.createTempFile("data", ".txt");
		// The version field of the server data is replaced in a temp copy, so the shared data file
		// stays unchanged.
		Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/server/data.txt")), "UTF-8")
				.replace("|Version|1.0|", "|Version|" + version + "|").getBytes("UTF-8"));
		TestSupport.startServer(data);
	}

	@Test
	public void newerVersionShowsUpdateDialogWhoseButtonOpensTheAddress() throws Exception {
		// versions compare part by part as numbers: 1.10 is newer than 1.9, and 1.9.0 is not
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.9";
		serveVersion("1.10");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A newer server version shows a dialog instead of starting a screen.
		assertNull(next(splash));

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button starts an activity whose data is the update address.
		assertEquals("http://localhost:8737/update", next(splash).getData().toString());

		// The old dialog is cleared so that next can only see a new one. Version 1.9.0 equals the
		// installed 1.9, so the splash goes on to the gender screen.
		ShadowAlertDialog.reset();
		serveVersion("1.9.0");
		assertEquals(GenderActivity.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void offlineOrRefusedSettingsShowTheErrorDialog() throws Exception {
		String error = app().getString(R.string.connection_error_msg);
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the splash shows the connection error, and shows exactly one
		// dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(splash());
		assertEquals(error, dialogMessage());
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		shadowOf(cm).setActiveNetworkInfo(online);
		ShadowAlertDialog.reset();
		// A wrong app credential password makes the settings call fail with the same error
		// message.
		app().appCredentials.pwd = "wrong";
		assertNull(splash());
		assertEquals(error, dialogMessage());
	}

	private LoginActivity login(String user, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.txtUserName)).setText(user);
		((EditText) login.findViewById(R.id.txtPassword)).setText(pwd);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	@Test
	public void loginSignsInStoresTheUserAndOpensTheMainScreen() throws Exception {
		app().appGender = WS_Enums.EnumProfileGender.Woman;
		// With appGender set to Woman, a valid login opens the main screen.
		Intent main = next(login("dana", "dana123"));

		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("Dana", app().CurrentUser.firstName);
		assertEquals(app().CurrentUser.token, app().userCredentials.token);
		assertEquals(app().access_token, prefs().getString("access_token", null));
		// The stored user data records the chosen gender as "female".
		assertTrue(prefs().getString("UserData", "").contains("\"female\""));
	}

	@Test
	public void wrongPasswordOrEmptyFieldIsRefused() throws Exception {
		// A wrong password shows login_failed and leaves CurrentUser unset.
		assertNull(next(login("dana", "nope")));
		assertEquals(app().getString(R.string.login_failed), dialogMessage());
		assertNull(app().CurrentUser);

		ShadowAlertDialog.reset();
		// An empty password shows login_empty and starts no activity.
		LoginActivity empty = login("dana", "");
		assertEquals(app().getString(R.string.login_empty), dialogMessage());
		assertNull(shadowOf(empty).getNextStartedActivity());
	}
}
