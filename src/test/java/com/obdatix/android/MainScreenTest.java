/*
 * Robolectric tests of MainTabActivity against the local service stub, with a signed-in user whose
 * settings and web banner setting are loaded in setUp. The tests drive the screen through its menu
 * item handler, back presses, and simulated location and connectivity. They then check the shared
 * application object: the active fragment's tag, the fragment stack, the inbox and the stored
 * preferences, as well as what the stub was sent. TestSupport supplies start-up, sign-in,
 * pull-to-refresh and waitFor, which the tests use to wait on a condition.
 */
package com.obdatix.android;

import static com.obdatix.android.TestSupport.app;
import static com.obdatix.android.TestSupport.startMain;
import static com.obdatix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EvbeVex.ODatingServices.UserEntity;
import com.EvbeVex.ODatingServices.WS_Enums;
import com.obdatix.android.Utilities.Utils;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	OneDateApplication app;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = TestSupport.signIn("dana", "dana123");
		app.appSettings = app.service.GetSettings(app.appCredentials, app.userCredentials,
				WS_Enums.EnumDeviceType.Android).data;
		app.banner = Utils.GetSettingByKey("WebBanner", app);
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("ODATING_SETTINGS", Context.MODE_PRIVATE);
	}

	/**
	 * The tag of the fragment the application marks as active, which is the page in view.
	 */
	private static String tag() {
		return app().activeFragement.getTag();
	}

	@Test
	public void noSignedInUserGoesBackToTheSplash() throws Exception {
		// With no current user, creating the screen must start the splash, and once queued work
		// has run, no fragment may stay active.
		app.CurrentUser = null;
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).create().get();
		assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		waitFor(() -> app.activeFragement == null);
	}

	@Test
	public void firstLaunchShowsTheEditorAndLaterOnesTheProfileTheBannerAndOnceTheRating() throws Exception {
		startMain();
		// The first start opens the profile editor, and the inbox fills in the background with
		// four messages.
		assertEquals("frageditprofile", tag());
		waitFor(() -> app.appInbox != null && app.appInbox.size() == 4);

		// Setting the count to 3 makes the next start the fourth launch. The two starts below make
		// it five, which asks for a rating once, and six, which does not ask again.
		prefs().edit().putInt("launchCount", 3).commit();
		final MainTabActivity later = startMain();
		assertEquals("fragprofile", tag());
		assertEquals(app.getString(R.string.menu_my_profile), ((TextView) later.findViewById(R.id.txtMainTitle)).getText());
		// The web banner opens its own activity after the page appears, so the test waits until a
		// started activity is queued.
		waitFor(() -> shadowOf(later).peekNextStartedActivity() != null);
		assertEquals(ActivityBannerWebView.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());

		// The screen started twice, but the shortcut broadcast must have gone out once, because a
		// preference flag remembers it.
		int shortcuts = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
				shortcuts++;
		assertEquals(1, shortcuts);

		startMain();
		startMain();
		assertEquals(1, ratingDialogs());
	}

	private int ratingDialogs() {
		int count = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && app.getString(R.string.rate_msg).equals(shadowOf((AlertDialog) d).getMessage()))
				count++;
		return count;
	}

	@Test
	public void menuItemsOpenTheirPagesAndBackReturns() throws Exception {
		// Loading the AdMob setting lets the screen show its interstitial, which
		// alreadyShowedInterstital confirms below.
		app.adMob = Utils.GetSettingByKey("AdMob", app);
		MainTabActivity main = startMain();
		// The two arrays pair by index, each menu item with the tag its page must carry. My
		// profile comes twice, so it is opened again from another page and built anew.
		int[] items = { R.id.item_menu_search, R.id.item_menu_my_profile, R.id.item_menu_inbox, R.id.item_menu_questions, R.id.item_menu_ratearound,
				R.id.item_menu_near_me, R.id.item_menu_speed_dating, R.id.item_menu_pictures, R.id.item_menu_watched_me,
				R.id.item_menu_like_me, R.id.item_menu_walkedstep, R.id.item_menu_block, R.id.item_menu_phone,
				R.id.item_menu_site, R.id.item_menu_my_profile };
		String[] tags = { "fragsearch", "fragprofile", "fragmsg", "fragquestions", "fragrate", "fragnear", "fragspeed", "fragphoto",
				"fragviews", "fraglikes", "fragwalkstep", "frageblock", "fragphonechat", "fragsite", "fragprofile" };
		for (int i = 0; i < items.length; i++) {
			main.onSlideMenuItemClick(items[i]);
			waitFor(() -> true);
			assertEquals(tags[i], tag());
			// Each opened page must be shown, not left hidden behind the one before it.
			assertFalse(app.activeFragement.isHidden());
		}
		// the banner leaves the pages their room
		assertTrue(main.findViewById(R.id.fragment_container).getHeight() > 0);
		assertTrue(app.alreadyShowedInterstital);

		// One back from the second profile page returns to the site page, which was opened just
		// before it.
		main.onBackPressed();
		waitFor(() -> true);
		assertEquals("fragsite", tag());
		assertTrue(app.activeFragement.isVisible());
		// the first profile page, taken away when the profile was built anew, is no way back
		for (Fragment page : app.fragmentStack)
			assertTrue(page.isAdded());

		// share starts a chooser and leaves the page current, so it can be chosen again
		main.onSlideMenuItemClick(R.id.item_menu_share);
		main.onSlideMenuItemClick(R.id.item_menu_share);
		// Each press queued its own chooser intent, and they are taken off in order.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
		assertEquals("fragsite", tag());
	}

	@Test
	public void logOffEndsTheTokenAndClearsThePreferences() throws Exception {
		// A saved login and a token are stored first, so the test can see log-off wipe every
		// preference.
		prefs().edit().putString("UserData", "{}").putString("access_token", app.access_token).commit();
		final MainTabActivity main = startMain();
		main.onSlideMenuItemClick(R.id.item_menu_logoff);
		// Log-off asks for confirmation, and pressing the latest dialog's positive button gives
		// it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> main.isFinishing());

		assertTrue(prefs().getAll().isEmpty());
		// The stub now refuses the ended token, so a second log-off fails.
		assertFalse(app.service.LogOff(app.appCredentials, app.userCredentials).isSuccess);
	}

	@Test
	public void aLocationFixReachesTheServiceAndTheAddress() throws Exception {
		// Location permissions are granted before the screen starts, so it can register for
		// location updates.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		MainTabActivity main = startMain();
		Address address = new Address(Locale.US);
		address.setAddressLine(0, "Jaffa Rd 1");
		address.setAddressLine(1, "Jerusalem");
		// The geocoder answers any lookup with one address of two lines.
		shadowOf(main.geocoder).setFromLocation(List.of(address));
		// A GPS fix is fed through the location manager's shadow to whatever listener the screen
		// registered.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.7683);
		fix.setLongitude(35.2137);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).simulateLocation(fix);

		waitFor(() -> {
			// Polls the stub's near list until its first user is the expected one and closer than
			// 1, which shows that the fix reached the service.
			List<UserEntity> near = app.service.GetPicturesWall(app.appCredentials, app.userCredentials, "near").data;
			return near.get(0).firstName.equals("Noa") && near.get(0).distance < 1;
		});
		// an address of two lines is those two
		waitFor(() -> "Jaffa Rd 1, Jerusalem".equals(app.loggedUserData.currentAddress));

		// a screen closed before any fix leaves no listener behind
		Robolectric.buildActivity(MainTabActivity.class).setup().destroy();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void aRecreatedMainScreenShowsOnePageAndBackWithoutAStackOffersTheExit() throws Exception {
		// recreate destroys and rebuilds the activity, and the container must then hold one page
		// view, not one for each instance.
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().recreate().get();
		waitFor(() -> true);
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.fragment_container)).getChildCount());

		// With the navigation stack set to null, back must still bring up the exit question
		// instead of failing.
		app.fragmentStack = null;
		main.onBackPressed();
		waitFor(() -> true);
		assertEquals(app.getString(R.string.exit_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void thePhoneListCallsTheTappedRowAndRefreshesOnAPull() throws Exception {
		MainTabActivity main = startMain();
		main.onSlideMenuItemClick(R.id.item_menu_phone_list);
		final PhoneListActivity page = (PhoneListActivity) app.activeFragement;
		// The list loads in the background, and the adapter is set once the two phones for this
		// user arrive.
		waitFor(() -> page.adapter != null);
		assertEquals(2, page.data.size());

		// Position 2 is the second phone, data index 1, because the list view counts one row
		// before the data.
		page.list.getRefreshableView().performItemClick(null, 2, 0);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + page.data.get(1).phoneNumber, call.getDataString());

		// One row is dropped locally, so a size of 2 after the pull shows that the list was loaded
		// again.
		page.data.remove(0);
		page.adapter.notifyDataSetChanged();
		TestSupport.pull(page.list);
		waitFor(() -> page.data.size() == 2);
	}

	@Test
	public void thePhoneListRecoversFromAFailedLoadARefusedPullAndAnOfflinePull() throws Exception {
		MainTabActivity main = startMain();
		String token = app.userCredentials.token;
		// The stub refuses this token, so the first load fails and one toast reports it.
		app.userCredentials.token = "refused";
		main.onSlideMenuItemClick(R.id.item_menu_phone_list);
		final PhoneListActivity page = (PhoneListActivity) app.activeFragement;
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		// the first pull that succeeds lists the phones
		app.userCredentials.token = token;
		TestSupport.pull(page.list);
		waitFor(() -> page.adapter != null && page.data.size() == 2);

		// a refused pull, and one while offline, end and tell it, so the next pull loads again
		app.userCredentials.token = "refused";
		page.data.clear();
		page.adapter.notifyDataSetChanged();
		TestSupport.pull(page.list);
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		app.userCredentials.token = token;
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network reads as offline, because isOnline returns false on null, so this
		// pull must show the connection error dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		TestSupport.pull(page.list);
		assertEquals(app.getString(R.string.connection_error_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		shadowOf(cm).setActiveNetworkInfo(online);
		// With the network restored, the pull after the offline one lists both phones again.
		TestSupport.pull(page.list);
		waitFor(() -> page.data.size() == 2);
	}

	@Test
	public void thePhoneChatCallsTheChatPhoneSetting() throws Exception {
		MainTabActivity main = startMain();
		main.onSlideMenuItemClick(R.id.item_menu_phone);
		waitFor(() -> true);
		// The chat page's call button must dial the number from the phone setting loaded in setUp.
		app.activeFragement.getView().findViewById(R.id.btn_phone).performClick();
		assertEquals("tel:0501234567", shadowOf(main).getNextStartedActivity().getDataString());
	}
}
