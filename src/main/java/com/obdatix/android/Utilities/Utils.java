package com.obdatix.android.Utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvbeVex.ODatingServices.AppSettingsEntity;
import com.EvbeVex.ODatingServices.UserEntity;
import com.EvbeVex.ODatingServices.WS_Enums;
import com.google.analytics.tracking.android.EasyTracker;
import com.obdatix.android.OneDateApplication;
import com.obdatix.android.ProfileActivity;
import com.obdatix.android.R;
import com.obdatix.android.SplashActivity;
import com.obdatix.android.ThreadActivity;
import com.obdatix.android.Objects.Consts;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

/**
 * Helpers shared by the pages: settings, navigation between pages, formatting.
 */
public class Utils {

	public static boolean IsNullOrEmptyString(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The setting with that key, or null, with no settings loaded too.
	 */
	public static AppSettingsEntity GetSettingByKey(String key, Context context) {
		OneDateApplication app = (OneDateApplication) context.getApplicationContext();
		if (app.appSettings != null) {
			for (AppSettingsEntity setting : app.appSettings) {
				if (key.equals(setting.key))
					return setting;
			}
		}
		return null;
	}

	// ----------- Navigation between pages -----------

	/**
	 * Moves the page to the top of the navigation stack.
	 */
	public static void addToNavigationStack(Fragment fragment, FragmentActivity activity) {
		OneDateApplication app = (OneDateApplication) activity.getApplication();
		app.fragmentStack.remove(fragment);
		app.fragmentStack.push(fragment);
	}

	/**
	 * Back: leaves the page on top for the one below it; on the first page it offers to exit.
	 */
	public static void showPreviousFragement(FragmentActivity activity) {
		OneDateApplication app = (OneDateApplication) activity.getApplication();
		// a page taken away since (a profile built anew) is no way back
		for (Iterator<Fragment> it = app.fragmentStack.iterator(); it.hasNext();)
			if (!it.next().isAdded())
				it.remove();
		if (app.fragmentStack.size() <= 1) {
			NotifyUserHandler.showExitDialog(activity);
			return;
		}
		Fragment current = app.fragmentStack.pop();
		Fragment previous = app.fragmentStack.peek();
		activity.getSupportFragmentManager().beginTransaction().hide(current).show(previous).commit();
		app.activeFragement = previous;
		// no menu page is current now, so any menu item opens its page
		app.CurrentPage = 0;
	}

	public static void openProfileActivityWithUserId(FragmentActivity activity, int userId) {
		showUserPage(activity, new ProfileActivity(), userId, "fragprofile" + userId, false);
	}

	public static void openThreadActivityWithUserId(FragmentActivity activity, int userId) {
		showUserPage(activity, new ThreadActivity(), userId, "fragthread" + userId, true);
	}

	/**
	 * A page for a user is no menu page, so any menu item opens its page after it.
	 */
	private static void showUserPage(FragmentActivity activity, Fragment fragment, int userId, String tag,
			boolean reuse) {
		Bundle b = new Bundle();
		b.putInt("userId", userId);
		fragment.setArguments(b);
		((OneDateApplication) activity.getApplication()).CurrentPage = 0;
		showPage(activity, fragment, tag, reuse);
	}

	/**
	 * Shows a new page over the active one, as the menu does.
	 */
	public static void showPage(FragmentActivity activity, Fragment fragment, String tag) {
		showPage(activity, fragment, tag, false);
	}

	/**
	 * reuse shows the page already under that tag instead of the new one; else that page is replaced.
	 */
	private static void showPage(FragmentActivity activity, Fragment fragment, String tag, boolean reuse) {
		OneDateApplication app = (OneDateApplication) activity.getApplication();
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (app.activeFragement != null)
			fragmentTransaction.hide(app.activeFragement);
		Fragment existing = fragmentManager.findFragmentByTag(tag);
		if (existing != null && reuse) {
			fragmentTransaction.show(existing);
			fragment = existing;
		} else {
			if (existing != null)
				fragmentTransaction.remove(existing);
			fragmentTransaction.add(R.id.fragment_container, fragment, tag);
			fragmentTransaction.addToBackStack(tag);
		}
		app.activeFragement = fragment;
		addToNavigationStack(fragment, activity);
		fragmentTransaction.commit();
	}

	/**
	 * Shows the sender and the text in the notification bar; a tap hides it and opens the
	 * conversation (type 1, a message) or else the user's profile.
	 */
	public static void ShowMessageDialog(final FragmentActivity activity, String content, String name,
			final int type, final int uid, final LinearLayout linearNotification) {
		((TextView) linearNotification.findViewById(R.id.notificationName)).setText(name);
		((TextView) linearNotification.findViewById(R.id.notificationText)).setText(content);
		linearNotification.setVisibility(View.VISIBLE);
		linearNotification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linearNotification.setVisibility(View.GONE);
				if (type == 1)
					openThreadActivityWithUserId(activity, uid);
				else
					openProfileActivityWithUserId(activity, uid);
			}
		});
	}

	/**
	 * A process without a signed-in user (restarted by the system) goes back to the splash.
	 */
	public static boolean IsFragementAlive(Activity activity, final OneDateApplication app) {
		if (app.CurrentUser != null)
			return true;
		// the caller may still add its first page: forget it, so the splash does not come back here
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				app.activeFragement = null;
				app.fragmentStack.clear();
			}
		});
		Intent intent = new Intent(activity, SplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.finish();
		return false;
	}

	// ----------- Formatting -----------

	public static String getProfilePicFromUserId(int userId, String photoGuid) {
		return Consts.PICS_URL + userId + "/" + photoGuid + ".png";
	}

	public static String getUserTitle(UserEntity user, Context context) {
		return user.firstName + ", " + user.age;
	}

	public static String GetDistanceStr(double distance, Context context) {
		return String.format(Locale.US, context.getString(R.string.distance_km), distance);
	}

	public static Drawable getGenderResource(UserEntity user, Context context) {
		return context.getResources().getDrawable(
				user.gender == WS_Enums.EnumProfileGender.Man ? R.drawable.gender_man : R.drawable.gender_woman);
	}

	/**
	 * Date and time of a service date (yyyy-MM-dd'T'HH:mm:ss).
	 */
	public static String getStrDate(String date) {
		return formatDate(date, "dd/MM/yyyy HH:mm");
	}

	/**
	 * The day of a service date.
	 */
	public static String getStrDate2(String date) {
		return formatDate(date, "dd/MM/yyyy");
	}

	private static String formatDate(String date, String pattern) {
		if (IsNullOrEmptyString(date))
			return "";
		try {
			return new SimpleDateFormat(pattern, Locale.US).format(new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(date));
		} catch (Exception e) {
			return date;
		}
	}

	// ----------- Service, analytics, launcher and store -----------

	public static void AnalyticEvent(String label) {
		EasyTracker.getTracker().sendEvent("ui_action", "button_press", label, null);
	}

	/**
	 * Sends the user's coordinates, which are in app.userCredentials, off the UI thread.
	 */
	public static void UpdateUserCoordinates(final OneDateApplication app) {
		new Thread() {
			@Override
			public void run() {
				app.service.UpdateCoordinates(app.appCredentials, app.userCredentials);
			}
		}.start();
	}

	/**
	 * Puts a shortcut to the app on the home screen, once.
	 */
	public static void CreateMainShorcut(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("ODATING_SETTINGS", Context.MODE_PRIVATE);
		if (prefs.getBoolean("shortcutCreated", false))
			return;
		Intent shortcut = new Intent(activity.getApplicationContext(), SplashActivity.class);
		shortcut.setAction(Intent.ACTION_MAIN);
		Intent add = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);
		add.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
		add.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, R.drawable.ic_launcher));
		add.putExtra("duplicate", false);
		activity.sendBroadcast(add);
		prefs.edit().putBoolean("shortcutCreated", true).commit();
	}

	/**
	 * Counts the launches and, from the fifth on, asks once for a rating in the store.
	 */
	public static void HandleRating(final Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("ODATING_SETTINGS", Context.MODE_PRIVATE);
		int launches = prefs.getInt("launchCount", 0) + 1;
		boolean asked = prefs.getBoolean("ratingAsked", false);
		prefs.edit().putInt("launchCount", launches).putBoolean("ratingAsked", asked || launches >= 5).commit();
		if (asked || launches < 5)
			return;
		new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.rate_title))
				.setMessage(activity.getString(R.string.rate_msg))
				.setNegativeButton(activity.getString(R.string.rate_no), null)
				.setPositiveButton(activity.getString(R.string.rate_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
								+ activity.getPackageName())));
					}
				}).create().show();
	}
}
