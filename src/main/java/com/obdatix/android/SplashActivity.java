/*
 * Runs the launch screen. After a one-second pause it asks the service for the app settings,
 * stores them on the application object and checks whether the service reports a newer app
 * version. A newer version shows an update dialog and stops there, and a failed or offline request
 * shows an error dialog. Otherwise StartApplication picks the next screen from the stored user
 * data. When the application already has an active fragment, the splash is skipped and the main
 * tab screen opens at once.
 */
package com.obdatix.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.EvbeVex.ODatingServices.AppSettingsEntity;
import com.EvbeVex.ODatingServices.ODResponseOfListOfAppSettingsEntity;
import com.EvbeVex.ODatingServices.WS_Enums;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.obdatix.android.Objects.MUser;
import com.obdatix.android.Utilities.NetworkHandler;
import com.obdatix.android.Utilities.NotifyUserHandler;
import com.obdatix.android.Utilities.Utils;

public class SplashActivity extends Activity {

	/**
	 * Thread that only waits and then posts the settings request to the UI thread, so
	 * GetAppSettings and the views it changes run there.
	 */
	private Thread mSplashThread;
	OneDateApplication app;
	ProgressBar loading;

	final int RESULT_LOAD_IMAGE = 3;
	ImageView profileImage;
	static Uri imageUri;
	String profilePicBase64;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (OneDateApplication) getApplication();

		EasyTracker.getInstance().setContext(this);

		if (app.activeFragement != null) {
			Intent loby = new Intent(this, MainTabActivity.class);
			startActivity(loby);
			finish();
		} else {

			setContentView(R.layout.splash_activity);

			loading = (ProgressBar) findViewById(R.id.spinnerLoading);

			mSplashThread = new Thread() {
				@Override
				public void run() {
					try {
						synchronized (this) {
							// Wait given period of time
							wait(1000);
							// execute UI changing codes
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										GetAppSettings();
									} catch (PackageManager.NameNotFoundException e) {
										e.printStackTrace();
									}
								}
							});
						}
					} catch (InterruptedException ex) {
					}
				}
			};
			mSplashThread.start();
		}
	}

	private void GetAppSettings() throws PackageManager.NameNotFoundException {

		// versionName is compared with the service's version part by part, so each dotted part
		// must be numeric: "1.10" is newer than "1.9".
		final String currentVersion = this.getPackageManager()
				.getPackageInfo(this.getPackageName(), 0).versionName;

		new AsyncTask<String, Void, ODResponseOfListOfAppSettingsEntity>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loading.setVisibility(View.VISIBLE);
			}

			@Override
			protected ODResponseOfListOfAppSettingsEntity doInBackground(
					String... params) {

				if (NetworkHandler.isOnline(SplashActivity.this)) {
					return app.service.GetSettings(
							app.appCredentials, app.userCredentials,
							WS_Enums.EnumDeviceType.Android);
				} else {
					return null;
				}
			}

			@Override
			protected void onPostExecute(
					ODResponseOfListOfAppSettingsEntity result) {
				super.onPostExecute(result);
				// The version check needs data. If the call succeeded with null data, the check is
				// skipped but the app still starts below.
				if (result != null && result.data != null && result.isSuccess) {
					app.appSettings = result.data;
					AppSettingsEntity versionEntity = Utils.GetSettingByKey(
							"Version", app);
					app.adMob = Utils.GetSettingByKey("AdMob", app);
					app.banner = Utils.GetSettingByKey("WebBanner", app);
					if (versionEntity != null) {
						String[] newParts = versionEntity.value.split("\\.");
						String[] currentParts = currentVersion.split("\\.");
						int compare = 0;
						// Missing parts count as zero, and the loop stops at the first part that
						// differs. Example: service 2.1 against installed 2.0.5 compares 2 with 2,
						// then 1 with 0, so compare becomes 1 and the update dialog is shown; 2.0
						// against 2.0.0 stays 0.
						for (int i = 0; compare == 0 && i < Math.max(newParts.length, currentParts.length); i++)
							compare = Integer.compare(i < newParts.length ? Integer.parseInt(newParts[i]) : 0,
									i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0);
						if (compare > 0) {
							NotifyUserHandler
									.ShowDialogMessageForUpdateVersion(
											versionEntity.extra,
											getString(R.string.update_version_title),
											getString(R.string.update_version_msg),
											SplashActivity.this);
							// Returning here leaves the splash open behind the update dialog, so
							// StartApplication is never reached for an outdated version.
							return;
						}
					}
				}

				// Reached when no newer version was found. A null result from being offline, or an
				// unsuccessful response, hides the spinner and shows the error dialog instead.
				if (result != null && result.isSuccess) {
					StartApplication();
				} else {
					loading.setVisibility(View.GONE);
					NotifyUserHandler
							.ShowDialogErrorMessage(SplashActivity.this);
				}
			}
		}.execute();
	}

	/**
	 * Start the application and show the next activity according to the
	 * stored user state.
	 */
	private void StartApplication() {

		if (NetworkHandler.isOnline(this)) {
			SharedPreferences mPrefs = getSharedPreferences(
					"ODATING_SETTINGS", MODE_PRIVATE);

			String user = mPrefs.getString("UserData", null);
			String CurrentAccessToken = mPrefs.getString(
					"access_token", null);

			// Both the saved user JSON and the access token are needed. If either is missing or
			// empty, the user starts at gender selection instead of login.
			if (Utils.IsNullOrEmptyString(user) || Utils.IsNullOrEmptyString(CurrentAccessToken)) {
				Intent intent = new Intent(this, GenderActivity.class);
				startActivity(intent);
				finish();
			} else {
				Gson gson = new Gson();
				final MUser res = gson.fromJson(user, MUser.class);
				// appGender is set only when the stored gender is non-empty, and any value other
				// than "male", ignoring case, maps to Woman.
				if (!Utils.IsNullOrEmptyString(res.mGender))
					app.appGender = res.mGender
							.equalsIgnoreCase("male") ? WS_Enums.EnumProfileGender.Man
							: WS_Enums.EnumProfileGender.Woman;

				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
			}

		} else {
			NotifyUserHandler.ShowDialogMessageForFinish(
					getString(R.string.app_title),
					getString(R.string.connection_error_msg), this);
		}
	}

	/**
	 * Left empty so the back key cannot close the splash while the settings load.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Reports this activity's stop to the analytics tracker whose context was set in onCreate.
		EasyTracker.getInstance().activityStop(this);
	}
}
