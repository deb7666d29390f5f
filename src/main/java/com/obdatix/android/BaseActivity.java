/*
 * Base screen for the app's fragment pages. onCreate inflates the layout chosen by a subclass,
 * wires up the slide menu, starts a one-shot location lookup and preloads an interstitial ad. A
 * menu click hides the fragment held in app.activeFragement, then shows or adds the chosen page in
 * R.id.fragment_container under a fixed tag and records it with Utils.addToNavigationStack;
 * onBackPressed steps back through app.fragmentStack. The first usable location fix writes
 * coordinates into objects shared on the application, resolves an address on a background thread
 * and then unregisters the listener. Log-off asks for confirmation, calls the service off the UI
 * thread, clears client data and ends the process.
 */
package com.obdatix.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.EvbeVex.ODatingServices.ODResponseOfBoolean;
import com.EvbeVex.ODatingServices.WS_Enums;
import com.coboltforge.slidemenu.SlideMenu;
import com.coboltforge.slidemenu.SlideMenuInterface;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obdatix.android.Utilities.NetworkHandler;
import com.obdatix.android.Utilities.NotifyUserHandler;
import com.obdatix.android.Utilities.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base Activity, its a FragmentActivity with support to a Slidemenu
 * 
 */
public class BaseActivity extends FragmentActivity implements SlideMenuInterface.OnSlideMenuItemClickListener {

	/**
	 * Shared application object. Every handler here reads and writes its state (current page,
	 * active fragment, user data), so it has to be assigned before any of them runs.
	 */
	public OneDateApplication app;
	/**
	 * Stays null if the constructor in onCreate threw, because that exception is swallowed.
	 */
	Geocoder geocoder;
	private SlideMenu slidemenu;
	/**
	 * Layout resource inflated by onCreate. A subclass must set it before calling super.onCreate,
	 * and the layout must contain R.id.slideMenu, R.id.buttonMenu and R.id.fragment_container.
	 */
	public int layoutId;
	/**
	 * Best position known so far. It starts as the cached GPS or network fix and is replaced by
	 * the first live update that passes the check in onLocationChanged.
	 */
	private Location lastKnowLocation;
	private LocationManager locationManager;
	/**
	 * Null when no ad unit id is configured; displayInterstitial checks for that.
	 */
	private InterstitialAd interstitial;


	/**
	 * Override onCreate to assign application var, and load menu to the layout
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layoutId must already hold a valid layout resource at this point, because the lookups
		// below search the inflated views.
		setContentView(layoutId);
		
		
		// Assigned before location updates are requested because the listener dereferences app on
		// every fix.
		app = (OneDateApplication) this.getApplication();

		// do this to make sure the geocoder is created when the activity starts
		try {
			// Any failure here is ignored and geocoder stays null.
			geocoder = new Geocoder(this.getApplicationContext(), Locale.getDefault());
		} catch (Exception e) {

		}

		// initialize location updates
		setLocationUpdates();

		// initialize menu
		ArrayList<SlideMenu.SlideMenuItem> items = app.getMenuItems();
		// The menu items come from the application, so every screen built on this class shows the
		// same menu, and its clicks arrive in onSlideMenuItemClick.
		slidemenu = (SlideMenu) findViewById(R.id.slideMenu);
		slidemenu
		.init(this, // caller
				R.menu.slide, // menu layout
				this, // menu callback
				300, // animation duration
				items // menu items
				);

		// the menu button opens the slide menu
		Button b = (Button) findViewById(R.id.buttonMenu);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				slidemenu.show();
			}
		});
		
		// Runs last, once app is set, because it reads the ad unit id and the current user's
		// gender from it.
		setAdmob();

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Starts the tracker's activity session each time the screen returns to the foreground;
		// onStop ends it.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		// with no fix yet the listener is still registered
		locationManager.removeUpdates(locationListener);
		super.onDestroy();
	}

	private void setAdmob(){
		// Ads load only when the application holds an ad configuration whose extra field, used as
		// the ad unit id, is non-empty. Otherwise interstitial stays null.
		if (app.adMob !=null && !Utils.IsNullOrEmptyString(app.adMob.extra)){
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(app.adMob.extra);
			
			
			AdRequest adRequest = null;    
			// Targeting follows the current user's profile: Man sends GENDER_MALE and Woman sends
			// GENDER_FEMALE. With no user, or any other gender value, the request has no
			// targeting.
			if (app.CurrentUser!=null && app.CurrentUser.myGender==WS_Enums.EnumProfileGender.Man)
				adRequest = new AdRequest.Builder().setGender(AdRequest.GENDER_MALE).build();
			else if (app.CurrentUser!=null && app.CurrentUser.myGender==WS_Enums.EnumProfileGender.Woman)
				adRequest = new AdRequest.Builder().setGender(AdRequest.GENDER_FEMALE).build();
			else
				adRequest = new AdRequest.Builder().build();

			// Loading is asynchronous, so the ad can be shown only later, once isLoaded reports
			// true.
			interstitial.loadAd(adRequest);
		}
	}
			
	public void displayInterstitial() {
		// The flag lives on the application, so it is shared by every activity built on this
		// class. If the ad has not finished loading, nothing happens and the flag stays unset, so
		// a later call can still show it.
		if (interstitial!=null && interstitial.isLoaded() && !app.alreadyShowedInterstital) {
			app.alreadyShowedInterstital = true;
			interstitial.show();
		}
	}

	/**
	 * Requests location updates and determines the best last known coordinates for the user:
	 * GPS first, then network if no GPS location is known
	 */
	private void setLocationUpdates() {
		this.locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		
		try{
			// Each provider is requested in its own try so that an exception for a missing
			// provider or permission skips only that provider. Minimum time and distance of 0 ask
			// for every update, but the listener unregisters itself after the first callback.
			this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this.locationListener);
		}catch(Exception e){}
		
		try{
			this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this.locationListener);
		}catch(Exception e){}
		
		
		// getting GPS status
		boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// getting network status
		boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// With both providers off, lastKnowLocation keeps its current value (null on a fresh
		// screen), and only a live update can fill it.
		if (!isGPSEnabled && !isNetworkEnabled) {
			//no se se gps ni datos estan disponinbles
		} else {
			try{
				// GPS is tried first. The network cache is used only when GPS has no stored fix.
				// Either cached value may be old; onLocationChanged replaces it.
				lastKnowLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (lastKnowLocation == null) {
					lastKnowLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				} 
			}catch(Exception e){}
		}
	}

	// Create location listener
	private final LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {

			// An update is taken when it is non-null and is either a different Location object
			// from the last one or arrives while the logged-in user has no address. Objects are
			// compared by identity, not by coordinates, so a new object at the same position still
			// passes.
			if ((lastKnowLocation != location && location!=null) || (Utils.IsNullOrEmptyString(app.loggedUserData.currentAddress) && location!=null)) {

				// userCredentials and CurrentUser both receive the fix, so both must be non-null
				// here. The address thread below reads the coordinates back from userCredentials.
				lastKnowLocation = location;

				// update app variables
				app.userCredentials.lat = location.getLatitude();
				app.userCredentials.longt = location.getLongitude();
				app.CurrentUser.lat = location.getLatitude();				
				app.CurrentUser.longt = location.getLongitude();

				// get address: the geocoder looks it up over the network, off the UI thread
				new Thread() {
					public void run() {
						try {
							// Only the first geocoder match is used. Up to its first three address
							// lines are joined with ", ".
							List<Address> listAddresses = geocoder.getFromLocation(app.userCredentials.lat,
									app.userCredentials.longt, 1);

							// At most one result was requested, so index 0 is the only candidate.
							// A null or empty list leaves currentAddress unchanged.
							if (listAddresses != null && listAddresses.size() > 0) {
								Address address = listAddresses.get(0);
								String line = address.getAddressLine(0);
								// Example: with getMaxAddressLineIndex 4 the loop runs for i = 1
								// and 2, giving "L0, L1, L2". With index 0 the loop is skipped and
								// only the first line is kept.
								for (int i = 1; i <= Math.min(2, address.getMaxAddressLineIndex()); i++)
									line += ", " + address.getAddressLine(i);
								// Set from this thread, so the value may not be there yet when
								// Utils.UpdateUserCoordinates runs below, because that call does
								// not wait for this thread.
								app.loggedUserData.currentAddress = line;
							}
						} catch (IOException e) {
							// An IOException, such as a lookup with no network, only prints a
							// stack trace and leaves the address as it was.
							e.printStackTrace();
						}
					}
				}.start();

				// update coordinates
				Utils.UpdateUserCoordinates(app);
			}

			// stop updating
			if (locationManager != null && locationListener != null) {
				// Runs after every callback, even one the check above skipped, so each screen
				// takes a single fix. onDestroy removes the listener again for the case where no
				// fix ever arrived.
				locationManager.removeUpdates(locationListener);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {

			SharedPreferences mPrefs = getSharedPreferences("ODATING_SETTINGS", MODE_PRIVATE);
			// SHOWPROVIDER defaults to true and is turned off before the dialog appears. This code
			// never sets it back, so the prompt appears at most once for this preference file,
			// whichever provider was disabled.
			boolean showProvider = mPrefs.getBoolean("SHOWPROVIDER", true);
			
			if (showProvider) {

				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putBoolean("SHOWPROVIDER", false);
				// commit writes synchronously, so the flag is stored before the dialog is shown.
				editor.commit();


				AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
				builder.setMessage(getString(R.string.gps_enable_title))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.gps_enable_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Opens the system location source settings. Nothing in this code requests
						// updates again when the user comes back.
						Intent gpsOptionsIntent = new Intent(
								android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(gpsOptionsIntent);
					}
				});
				builder.setNegativeButton(getString(R.string.gps_enable_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}

		}

		// No action is needed here because updates were already requested for both providers.
		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * 
	 * This method is called only when user clicks on a menu item
	 */

	
	@Override
	public void onSlideMenuItemClick(int itemId) {

		// An interstitial is attempted on every menu click, including a click on the page already
		// shown.
		displayInterstitial();
		
		// Choosing the current page changes nothing else.
		if (itemId!=app.CurrentPage){

			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// The current fragment is hidden in the same transaction that shows the new page, so
			// the switch is applied by a single commit.
			fragmentTransaction.hide(app.activeFragement);
			
			
			// CurrentPage changes for the items that show a page; contact, share, logoff and the
			// Facebook app start an intent or dialog, never commit this transaction, and put it back.
			int previousPage = app.CurrentPage;
			app.CurrentPage = itemId;
			switch (itemId) {

			case R.id.item_menu_phone_list:

				// Pattern for each page below: a fragment already registered under its tag is
				// shown again and keeps its state; otherwise a new one is added under that tag and
				// the tag is pushed on the back stack. Either way it becomes app.activeFragement
				// and is pushed on the app's navigation stack before the commit.
				PhoneListActivity fragmentphonelist = (PhoneListActivity) fragmentManager.findFragmentByTag("fragphonelist");
				if (fragmentphonelist!=null){
					fragmentTransaction.show(fragmentphonelist);
				}else{
					fragmentphonelist = new PhoneListActivity();
					fragmentTransaction.add(R.id.fragment_container, fragmentphonelist, "fragphonelist");
					fragmentTransaction.addToBackStack("fragphonelist");
				}
				app.activeFragement = fragmentphonelist;
				Utils.addToNavigationStack(fragmentphonelist, this);
				fragmentTransaction.commit();
				break;

			case R.id.item_menu_contact:

				// Email intent with the address and subject from resources; the body repeats the
				// subject string parsed as HTML. Restoring CurrentPage keeps it matched to the
				// page still on screen.
				Intent intent = new Intent(android.content.Intent.ACTION_SEND); 
				intent.setType("text/html");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ getString(R.string.contact_mail) });
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_subject));
				intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.contact_subject)) );
				startActivity(intent);
				app.CurrentPage = previousPage;
				
				break;

			case R.id.item_menu_my_profile:

				ProfileActivity fragmentprofile = (ProfileActivity) fragmentManager.findFragmentByTag("fragprofile");
				// Unlike the other pages, the profile is always rebuilt: any existing instance is
				// removed and a fresh one added, so it never resumes an earlier instance.
				if (fragmentprofile!=null)
					fragmentTransaction.remove(fragmentprofile);

				fragmentprofile = new ProfileActivity();
				fragmentTransaction.add(R.id.fragment_container, fragmentprofile, "fragprofile");
				fragmentTransaction.addToBackStack("fragprofile");
				
				app.activeFragement = fragmentprofile;
				Utils.addToNavigationStack(fragmentprofile, this);
				
				fragmentTransaction.commit();

				break;

			case R.id.item_menu_search:

				SearchActivity fragmentsearch = (SearchActivity) fragmentManager.findFragmentByTag("fragsearch");
				if (fragmentsearch!=null){
					fragmentTransaction.show(fragmentsearch);
				}else{
					fragmentsearch = new SearchActivity();
					fragmentTransaction.add(R.id.fragment_container, fragmentsearch, "fragsearch");
					fragmentTransaction.addToBackStack("fragsearch");
				}
				app.activeFragement = fragmentsearch;
				Utils.addToNavigationStack(fragmentsearch, this);
				fragmentTransaction.commit();
				break;

				
			case R.id.item_menu_inbox:

				MessagesActivity fragmentmsgs = (MessagesActivity) fragmentManager.findFragmentByTag("fragmsg");
				if (fragmentmsgs!=null){
					fragmentTransaction.show(fragmentmsgs);
				}else{
					fragmentmsgs = new MessagesActivity();
					fragmentTransaction.add(R.id.fragment_container, fragmentmsgs, "fragmsg");
					fragmentTransaction.addToBackStack("fragmsg");
				}
				app.activeFragement = fragmentmsgs;
				Utils.addToNavigationStack(fragmentmsgs, this);
				fragmentTransaction.commit();
				break;

			case R.id.item_menu_questions:

				QuestionsActivity fragmentquestions = (QuestionsActivity) fragmentManager.findFragmentByTag("fragquestions");
				if (fragmentquestions!=null){
					fragmentTransaction.show(fragmentquestions);
				}else{
					fragmentquestions = new QuestionsActivity();
					fragmentTransaction.add(R.id.fragment_container, fragmentquestions, "fragquestions");
					fragmentTransaction.addToBackStack("fragquestions");
				}
				app.activeFragement = fragmentquestions;
				Utils.addToNavigationStack(fragmentquestions, this);
				fragmentTransaction.commit();
				break;

				
			case R.id.item_menu_ratearound:

				RateAroundActivity fragmentrate = (RateAroundActivity) fragmentManager.findFragmentByTag("fragrate");
				if (fragmentrate!=null){
					fragmentTransaction.show(fragmentrate);
				}else{
					fragmentrate = new RateAroundActivity();
					fragmentTransaction.add(R.id.fragment_container, fragmentrate, "fragrate");
					fragmentTransaction.addToBackStack("fragrate");
				}
				app.activeFragement = fragmentrate;
				Utils.addToNavigationStack(fragmentrate, this);
				fragmentTransaction.commit();
				break;

				
			case R.id.item_menu_near_me:

				NearMeActivity fragmentnear = (NearMeActivity) fragmentManager.findFragmentByTag("fragnear");
				if (fragmentnear!=null){
					fragmentTransaction.show(fragmentnear);
				}else{
					fragmentnear = new NearMeActivity();
					fragmentTransaction.add(R.id.fragment_container, fragmentnear, "fragnear");
					fragmentTransaction.addToBackStack("fragnear");
				}
				app.activeFragement = fragmentnear;
				Utils.addToNavigationStack(fragmentnear, this);
				fragmentTransaction.commit();
				break;

				
			case R.id.item_menu_speed_dating:

				DatingWallActivity fragmentspeed = (DatingWallActivity) fragmentManager.findFragmentByTag("fragspeed");
				if (fragmentspeed!=null){
					fragmentTransaction.show(fragmentspeed);
				}else{
					fragmentspeed = new DatingWallActivity();
					fragmentTransaction.add(R.id.fragment_container, fragmentspeed, "fragspeed");
					fragmentTransaction.addToBackStack("fragspeed");
				}
				app.activeFragement = fragmentspeed;
				Utils.addToNavigationStack(fragmentspeed, this);
				fragmentTransaction.commit();
				break;

				
			case R.id.item_menu_pictures:

				PhotosActivity fragmentphoto = (PhotosActivity) fragmentManager.findFragmentByTag("fragphoto");
				if (fragmentphoto!=null){
					fragmentTransaction.show(fragmentphoto);
					app.activeFragement = fragmentphoto;
				}else{
					fragmentphoto = new PhotosActivity();
					fragmentTransaction.add(R.id.fragment_container, fragmentphoto, "fragphoto");
					fragmentTransaction.addToBackStack("fragphoto");
				}
				app.activeFragement = fragmentphoto;
				Utils.addToNavigationStack(fragmentphoto, this);
				fragmentTransaction.commit();
				break;

				
			case R.id.item_menu_watched_me:

				PicturesWallActivity fragviews = (PicturesWallActivity) fragmentManager.findFragmentByTag("fragviews");
				if (fragviews!=null){
					fragmentTransaction.show(fragviews);
				}else{
					fragviews = new PicturesWallActivity();
					// Both the watched-me and like-me pages use this class. They are told apart by
					// their tags, "fragviews" and "fraglikes", and by the "type" argument: "view"
					// here and "like" below.
					Bundle b = new Bundle();
					b.putString("type", "view"); //send views or likes
					fragviews.setArguments(b);
					fragmentTransaction.add(R.id.fragment_container, fragviews, "fragviews");
					fragmentTransaction.addToBackStack("fragviews");
				}
				app.activeFragement = fragviews;
				Utils.addToNavigationStack(fragviews, this);
				fragmentTransaction.commit();
				break;

				
			case R.id.item_menu_like_me:

				PicturesWallActivity fragmentlikes = (PicturesWallActivity) fragmentManager.findFragmentByTag("fraglikes");
				if (fragmentlikes!=null){
					fragmentTransaction.show(fragmentlikes);
				}else{
					fragmentlikes = new PicturesWallActivity();
					Bundle b = new Bundle();
					b.putString("type", "like"); //send views or likes
					fragmentlikes.setArguments(b);
					fragmentTransaction.add(R.id.fragment_container, fragmentlikes, "fraglikes");
					fragmentTransaction.addToBackStack("fraglikes");
				}
				app.activeFragement = fragmentlikes;
				Utils.addToNavigationStack(fragmentlikes, this);
				fragmentTransaction.commit();
				break;

				
			case R.id.item_menu_walkedstep:

				WalkStepActivity fragmentwalkstep = (WalkStepActivity) fragmentManager.findFragmentByTag("fragwalkstep");
				if (fragmentwalkstep!=null){
					fragmentTransaction.show(fragmentwalkstep);
					app.activeFragement = fragmentwalkstep;
				}else{
					fragmentwalkstep = new WalkStepActivity();
					fragmentTransaction.add(R.id.fragment_container, fragmentwalkstep, "fragwalkstep");
					fragmentTransaction.addToBackStack("fragwalkstep");
				}
				app.activeFragement = fragmentwalkstep;
				Utils.addToNavigationStack(fragmentwalkstep, this);
				fragmentTransaction.commit();
				break;

				
			case R.id.item_menu_block:

				// The tag is "frageblock"; any other lookup of this page must use that exact
				// string.
				BlockActivity fragmentblock = (BlockActivity) fragmentManager.findFragmentByTag("frageblock");
				if (fragmentblock!=null){
					fragmentTransaction.show(fragmentblock);
					app.activeFragement = fragmentblock;
				}else{
					fragmentblock = new BlockActivity();
					fragmentTransaction.add(R.id.fragment_container, fragmentblock, "frageblock");
					fragmentTransaction.addToBackStack("frageblock");
				}
				app.activeFragement = fragmentblock;
				Utils.addToNavigationStack(fragmentblock, this);
				fragmentTransaction.commit();
				break;

				
			case R.id.item_menu_phone:

				PhoneChatActivity fragphone = (PhoneChatActivity) fragmentManager.findFragmentByTag("fragphonechat");
				if (fragphone!=null){
					fragmentTransaction.show(fragphone);
				}else{
					fragphone = new PhoneChatActivity();
					fragmentTransaction.add(R.id.fragment_container, fragphone, "fragphonechat");
					fragmentTransaction.addToBackStack("fragphonechat");
				}
				app.activeFragement = fragphone;
				Utils.addToNavigationStack(fragphone, this);
				fragmentTransaction.commit();
				break;

				
			case R.id.item_menu_share:
				// Logs an analytics event, then opens the system chooser with the site URL as the
				// shared text.
				Utils.AnalyticEvent("MenuShare");
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				String whatsGoingOn = getString(R.string.site_url); 
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_msg));
				sendIntent.putExtra(Intent.EXTRA_TEXT, whatsGoingOn);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser( sendIntent, getResources().getText(R.string.send_to)));
				app.CurrentPage = previousPage;
				break;

				
			case R.id.item_menu_facebook:
				try {
					// startActivity throws when no installed app handles the fb: page link, which
					// sends control to the web view fallback. CurrentPage is restored only when
					// the external app opened.
					Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
					startActivity(facebookIntent);
					app.CurrentPage = previousPage;
				} catch (Exception e) {

					// no Facebook app: open the page in the web view
					WebViewActivity fragFB = (WebViewActivity) fragmentManager.findFragmentByTag("fragfb");
					if (fragFB!=null){
						fragmentTransaction.show(fragFB);
					}else{
						fragFB = new WebViewActivity();
						Bundle b = new Bundle();
						// The fallback passes the page address to WebViewActivity through its
						// "url" argument.
						String page = "https://www.facebook.com/pages/Sample-Dating-Page/100000000000001";
						b.putString("url", page);
						fragFB.setArguments(b);
						fragmentTransaction.add(R.id.fragment_container, fragFB, "fragfb");
						fragmentTransaction.addToBackStack("fragfb");
					}
					app.activeFragement = fragFB;
					Utils.addToNavigationStack(fragFB, this);
					
					fragmentTransaction.commit();
					// This break leaves the switch from inside the catch; the break after the try
					// serves the success path.
					break;
				}
				break;

				
			case R.id.item_menu_site:

				WebViewActivity fragSite = (WebViewActivity) fragmentManager.findFragmentByTag("fragsite");
				if (fragSite!=null){
					fragmentTransaction.show(fragSite);
				}else{
					fragSite = new WebViewActivity();
					Bundle b = new Bundle();
					// The site page reads the same URL resource that the share item sends.
					String page = getString(R.string.site_url);
					b.putString("url", page);
					fragSite.setArguments(b);
					fragmentTransaction.add(R.id.fragment_container, fragSite, "fragsite");
					fragmentTransaction.addToBackStack("fragsite");
				}
				app.activeFragement = fragSite;
				Utils.addToNavigationStack(fragSite, this);
				fragmentTransaction.commit();
				break;

				
			case R.id.item_menu_logoff:

				// LogOff only shows a confirmation dialog, so CurrentPage is restored at once,
				// whether or not the user then confirms.
				LogOff();
				app.CurrentPage = previousPage;
				break;
			default:
				break;
			}
		}

	}



	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The device menu key opens the slide menu if it is closed. Returning the superclass
		// result keeps the default options menu handling.
		if (!slidemenu.menuIsShown)
			slidemenu.show();

		return super.onPrepareOptionsMenu(menu);
	}


	/**
	 * Override onBackPressed, to show Dialog for closing app when View Stack is empty
	 */
	public void onBackPressed(){

		// When the slide menu is open, back only closes it.
		if (slidemenu.menuIsShown){
			slidemenu.hide();
		}else{
			Boolean isEditProfile = false;

			// With no navigation stack yet, back offers to exit the app.
			if (app.fragmentStack ==null){
				NotifyUserHandler.showExitDialog(this);
				return;
			}
			
			Fragment top = app.fragmentStack.peek();
			if (top==null)
				NotifyUserHandler.showExitDialog(this);
			
			// The top entry decides the path: the edit-profile fragment, tagged "frageditprofile",
			// asks before leaving, and any other fragment steps back at once.
			if (top!=null && top.getTag()!=null && top.getTag().equalsIgnoreCase("frageditprofile")) 
				isEditProfile = true;

			if (!isEditProfile)
				Utils.showPreviousFragement(this);
			else{
				// The negative answer leaves the edit screen by stepping back. The positive button
				// has an empty handler, so the dialog closes and the user stays on the edit
				// screen.
				AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
				builder.setMessage(getString(R.string.alet_profile_update_description))
				.setNegativeButton(getString(R.string.alet_profile_update_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						//show fragement on top
						Utils.showPreviousFragement(BaseActivity.this);
					}
				})
				.setPositiveButton(getString(R.string.alet_profile_update_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}	
		}
	}

	public void LogOff(){
		// Confirmation only. The work happens in DoLogOff when the positive button is pressed;
		// cancel does nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
		builder.setMessage(getString(R.string.msg_logoff))
		.setNegativeButton(getString(R.string.cancel_str), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		})
		.setPositiveButton(getString(R.string.menu_logoff), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				BaseActivity.this.DoLogOff();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	private void DoLogOff() {

		AsyncTask<String, Void, ODResponseOfBoolean> task = new AsyncTask<String, Void, ODResponseOfBoolean>() {

			ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// An indeterminate progress dialog, shown on the UI thread before the request
				// starts.
				dialog = ProgressDialog.show(BaseActivity.this, getString(R.string.please_wait),
						getString(R.string.downloading_data), true);
			}

			@Override
			protected ODResponseOfBoolean doInBackground(String... params) {
				// When offline, the method returns null without calling the service.
				if (!NetworkHandler.isOnline(BaseActivity.this)) {
					return null;
				} else {
					// Runs on a background thread. The blocking service call uses the app and user
					// credentials held on the application.
					return app.service.LogOff(app.appCredentials, app.userCredentials);
				}
			}

			@Override
			protected void onPostExecute(ODResponseOfBoolean result) {
				super.onPostExecute(result);
				
				// The result is not examined. Offline, a failed call and a successful call all
				// clear client data, finish the activity and kill the process, so the local
				// log-off does not depend on the server.
				app.RemoveClientData();
				BaseActivity.this.finish();
				// Killing the process ends every activity and all application state at once, so
				// later lifecycle callbacks of this screen may not run.
				android.os.Process.killProcess(android.os.Process.myPid());
			}

		};

		// Executed with no parameters; doInBackground does not read them.
		task.execute();

	}

}
