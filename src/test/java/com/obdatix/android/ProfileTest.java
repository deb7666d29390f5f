/*
 * Tests profiles, the picture walls, profile editing, the picture chooser and the rate-around
 * options through the main screen, against a local test server. The setup signs in as user 1
 * before each test. Tests that set isFirstTime to false in ODATING_SETTINGS start on the
 * "fragprofile" page; the ones that do not start on "frageditprofile". Pages are found by fragment
 * tag through page. Results are checked through fields on the fragments, through intents recorded
 * by Robolectric shadows, and through service calls made with other users' tokens.
 */
package com.obdatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.EvbeVex.ODatingServices.ODResponseOfListOfUserEntity;
import com.EvbeVex.ODatingServices.UserCredentials;
import com.EvbeVex.ODatingServices.UserEntity;
import com.EvbeVex.ODatingServices.VectorFBPictureEntity;
import com.obdatix.android.Utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Profiles, the walls, editing one's profile and the rate-around options, against the service's
 * stand-in, signed in as Dana.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	OneDateApplication app;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = TestSupport.signIn("dana", "dana123");
	}

	static <T> T page(MainTabActivity main, String tag) {
		// The cast is unchecked, so T is taken from the caller's target type. A tag whose fragment
		// has another type fails with a ClassCastException where the result is assigned.
		return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	static List<Integer> ids(List<UserEntity> users) {
		List<Integer> ids = new ArrayList<Integer>();
		for (UserEntity u : users)
			ids.add(u.userId);
		return ids;
	}

	/**
	 * Waits for the profile's user because the tap on the photo builds the viewer intent from that
	 * user's pictures. The recorded intent is taken, so each started activity is returned once.
	 */
	static Intent viewer(MainTabActivity main, ProfileActivity profile) throws Exception {
		TestSupport.waitFor(() -> profile.user != null);
		profile.imgProfile.performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	static SelectPicturesActivity openChooser(MainTabActivity main, EditMyProfileActivity edit) throws Exception {
		edit.v.findViewById(R.id.btnChoosePictures).performClick();
		// The chooser counts as ready only once its adapter is set, so callers can click grid
		// items at once.
		TestSupport.waitFor(() -> page(main, "fragchoosepictures") != null
				&& ((SelectPicturesActivity) page(main, "fragchoosepictures")).adapter != null);
		return page(main, "fragchoosepictures");
	}

	@Test
	public void ownAndOtherProfileRecordTheView() throws Exception {
		app.getSharedPreferences("ODATING_SETTINGS", 0).edit().putBoolean("isFirstTime", false).commit();
		MainTabActivity main = TestSupport.startMain();
		TestSupport.waitFor(() -> page(main, "fragprofile") != null);
		ProfileActivity mine = page(main, "fragprofile");
		Intent own = viewer(main, mine);
		assertEquals("Dana, 29", mine.txtName.getText().toString());
		// On one's own profile hideShare is false, so sharing is offered; on another user's
		// profile it is true.
		assertFalse(own.getBooleanExtra("hideShare", true));
		assertTrue(own.getStringExtra("pictures").contains("pics/fb/1-3.png"));

		Utils.openProfileActivityWithUserId(main, 4);
		TestSupport.waitFor(() -> page(main, "fragprofile4") != null);
		ProfileActivity ben = page(main, "fragprofile4");
		Intent other = viewer(main, ben);
		assertEquals("Ben, 35", ben.txtName.getText().toString());
		assertTrue(other.getBooleanExtra("hideShare", false));
		assertTrue(other.getStringExtra("pictures").contains("pics/fb/4-2.png"));

		// with no pictures left, one's own photo opens an empty viewer
		app.CurrentUser.profilePicsUpdate = new VectorFBPictureEntity();
		app.service.UpdateProfile(app.appCredentials, app.userCredentials, app.CurrentUser);
		main.onSlideMenuItemClick(R.id.item_menu_my_profile);
		TestSupport.waitFor(() -> page(main, "fragprofile") != mine);
		Intent none = viewer(main, page(main, "fragprofile"));
		// The viewer built from that intent has no pages.
		assertEquals(0, Robolectric.buildActivity(FullScreenViewActivity.class, none).setup().get().viewPager.getChildCount());

		// Signed in as user 4, the "view" wall lists user 1, so opening user 4's profile earlier
		// recorded a view on the server.
		TestSupport.signIn("ben", "ben123");
		ODResponseOfListOfUserEntity views = app.service.GetPicturesWall(app.appCredentials, app.userCredentials, "view");
		assertTrue(ids(views.data).contains(1));
	}

	@Test
	@Config(qualifiers = "h360dp")
	public void wallsListTheirUsersAndRowsOpenProfiles() throws Exception {
		app.getSharedPreferences("ODATING_SETTINGS", 0).edit().putBoolean("isFirstTime", false).commit();
		MainTabActivity main = TestSupport.startMain();
		int[] items = { R.id.item_menu_watched_me, R.id.item_menu_like_me, R.id.item_menu_near_me };
		String[] tags = { "fragviews", "fraglikes", "fragnear" };
		// Each string is List.toString of the expected user ids, in the order that wall shows
		// them.
		String[] expected = { "[4, 2]", "[3, 2]", "[2, 3, 4]" };
		for (int i = 0; i < 3; i++) {
			main.onSlideMenuItemClick(items[i]);
			// The loop index changes, so the tag is copied to a local that the lambda can capture.
			String tag = tags[i];
			TestSupport.waitFor(() -> page(main, tag) != null && ((PicturesWallActivity) page(main, tag)).adapter != null);
			PicturesWallActivity wall = page(main, tag);
			assertEquals(expected[i], ids(wall.data).toString());
		}
		PicturesWallActivity near = page(main, "fragnear");
		// a row drawn again for another user shows that user's icons: Avi liked Dana, Ben did not
		View avi = near.adapter.getView(0, near.adapter.getView(2, null, near.list), near.list);
		assertEquals(255, ((ImageView) avi.findViewById(R.id.search_img_like)).getImageAlpha());
		// Avi viewed Dana and Noa did not: on Avi's row drawn again for Noa, the dim icon tells nothing
		int dialogs = ShadowDialog.getShownDialogs().size();
		// Row 1 (user 3) is drawn into user 2's recycled view, and the click on its dim view icon
		// must open no dialog.
		near.adapter.getView(1, avi, near.list).findViewById(R.id.search_img_view).performClick();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		// A tap on row 0 opens user 2's profile under tag "fragprofile2" and makes it the active
		// page.
		near.adapter.getView(0, null, near.list).findViewById(R.id.rltSearchMain).performClick();
		TestSupport.waitFor(() -> page(main, "fragprofile2") != null);
		assertEquals(app.activeFragement, page(main, "fragprofile2"));

		// Noa's new view sorts first; after the pull that adds her row, the next pull refreshes too
		UserCredentials noa = new UserCredentials();
		noa.token = app.service.Login(app.appCredentials, noa, "noa", "noa123").data.token;
		// User 3 fetching profile 1 records a new view on the server.
		app.service.GetUserProfile(app.appCredentials, noa, 1);
		main.onSlideMenuItemClick(R.id.item_menu_watched_me);
		PicturesWallActivity views = page(main, "fragviews");
		TestSupport.waitFor(() -> !views.isHidden());
		TestSupport.pull(views.list);
		TestSupport.waitFor(() -> views.data.size() == 3);
		// The first name of row 0 is blanked locally, so only a second refresh that replaces the
		// data can bring "Noa" back.
		views.data.get(0).firstName = "";
		TestSupport.pull(views.list);
		TestSupport.waitFor(() -> views.data.get(0).firstName.equals("Noa"));
	}

	@Test
	public void chosenPicturesAndNameAreSavedAndEmptyNameRefused() throws Exception {
		MainTabActivity main = TestSupport.startMain();
		TestSupport.waitFor(() -> page(main, "frageditprofile") != null);
		EditMyProfileActivity edit = page(main, "frageditprofile");
		View save = main.findViewById(R.id.button1Right);
		edit.txtFirstName.setText(" ");
		// A name of only a space counts as empty, and saving it shows the edit_profile_name_empty
		// alert.
		save.performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(app.getString(R.string.edit_profile_name_empty),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		edit.txtFirstName.setText("Danielle");
		SelectPicturesActivity choose = openChooser(main, edit);
		GridView grid = choose.mPullRefreshGridView.getRefreshableView();
		// Position 1 is the second picture. Only its check mark is visible afterwards.
		grid.performItemClick(null, 1, 1);
		assertEquals(View.GONE, choose.adapter.getView(0, null, grid).findViewById(R.id.imgCheck).getVisibility());
		assertEquals(View.VISIBLE, choose.adapter.getView(1, null, grid).findViewById(R.id.imgCheck).getVisibility());
		choose.v.findViewById(R.id.btn_ok).performClick();
		TestSupport.waitFor(() -> app.activeFragement == edit && !edit.isHidden());
		// The OK button only returns to the edit page; no profile page exists until the save.
		assertNull(page(main, "fragprofile"));

		save.performClick();
		TestSupport.waitFor(() -> page(main, "fragprofile") != null
				&& ((ProfileActivity) page(main, "fragprofile")).user != null);
		ProfileActivity profile = page(main, "fragprofile");
		assertEquals("Danielle, 29", profile.txtName.getText().toString());
		assertEquals(1, profile.user.pictures.size());
		// After the save the profile holds only the picture chosen at position 1, with id "fb1-2".
		assertEquals("fb1-2", profile.user.pictures.get(0).id);

		// one's own picture goes to the chooser as a PNG in the media store
		FullScreenViewActivity own = Robolectric.buildActivity(FullScreenViewActivity.class, viewer(main, profile)).setup().get();
		// The share button is clicked only after the viewer has written the picture to the media
		// store.
		TestSupport.waitFor(() -> !shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
		own.viewPager.getChildAt(0).findViewById(R.id.btnShare).performClick();
		Intent send = shadowOf(own).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
	}

	@Test
	public void theChoiceOutlivesARefreshAndAPageTakenAwayWhileLoading() throws Exception {
		MainTabActivity main = TestSupport.startMain();
		TestSupport.waitFor(() -> page(main, "frageditprofile") != null);
		SelectPicturesActivity choose = openChooser(main, page(main, "frageditprofile"));
		GridView grid = choose.mPullRefreshGridView.getRefreshableView();
		grid.performItemClick(null, 1, 1);
		Object before = choose.data.get(1);
		TestSupport.pull(choose.mPullRefreshGridView);
		// The pull replaces the data objects, so the same item is checked again on a new instance.
		TestSupport.waitFor(() -> choose.data.get(1) != before);
		// the picture chosen before the pull is still chosen, once: a tap leaves nothing chosen
		assertTrue(choose.data.get(1).isSelected);
		grid.performItemClick(null, 1, 1);
		// One tap clears the choice completely, so the pull did not add the picture to
		// profilePicsUpdate a second time.
		assertTrue(app.CurrentUser.profilePicsUpdate.isEmpty());

		// a refused pull that ends after its page was taken away shows nothing on it
		app.userCredentials.token = "refused";
		TestSupport.pull(choose.mPullRefreshGridView);
		// The chooser is replaced while the refused pull runs. Exactly one toast appears and the
		// old page is no longer added.
		Utils.showPage(main, new SelectPicturesActivity(), "fragchoosepictures");
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertFalse(choose.isAdded());
	}

	@Test
	public void savedRateAroundOptionsComeBack() throws Exception {
		app.getSharedPreferences("ODATING_SETTINGS", 0).edit().putBoolean("isFirstTime", false).commit();
		MainTabActivity main = TestSupport.startMain();
		main.onSlideMenuItemClick(R.id.item_menu_ratearound);
		TestSupport.waitFor(() -> app.activeFragement instanceof RateAroundActivity && !app.activeFragement.isHidden());
		main.findViewById(R.id.button1Right).performClick();
		TestSupport.waitFor(() -> app.activeFragement instanceof RateAroundOptionsActivity
				&& app.activeFragement.getView() != null);
		RateAroundOptionsActivity options = (RateAroundOptionsActivity) app.activeFragement;
		// The selected eating option is shown as a disabled button, so default starts selected.
		assertFalse(options.btnEatingDefault.isEnabled());
		options.btnEatingVegen.performClick();
		options.sbDistance.setProgress(5);
		options.btnSave.performClick();
		TestSupport.waitFor(() -> app.activeFragement instanceof RateAroundActivity && !app.activeFragement.isHidden());

		main.findViewById(R.id.button1Right).performClick();
		TestSupport.waitFor(() -> app.activeFragement instanceof RateAroundOptionsActivity
				&& app.activeFragement != options && app.activeFragement.getView() != null);
		RateAroundOptionsActivity again = (RateAroundOptionsActivity) app.activeFragement;
		// Reopening gives a new options page that shows the saved vegan choice and the distance 5.
		assertFalse(again.btnEatingVegen.isEnabled());
		assertTrue(again.btnEatingDefault.isEnabled());
		assertEquals("5", again.tvDistance.getText().toString());
	}
}
