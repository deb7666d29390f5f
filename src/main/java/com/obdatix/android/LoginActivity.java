/*
 * Reads a user name and password, calls the service's Login on a background thread and, on
 * success, keeps the returned user and token on the application, saves them to private preferences
 * and replaces itself with MainTabActivity. A progress bar is shown for the length of the request.
 * Failures show one of two dialogs: a generic error when there is no reply, a login message when
 * the reply is negative.
 */
package com.obdatix.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.EvbeVex.ODatingServices.ODResponseOfMyUserEntity;
import com.EvbeVex.ODatingServices.WS_Enums;
import com.google.gson.Gson;
import com.obdatix.android.Objects.MUser;
import com.obdatix.android.Utilities.NetworkHandler;
import com.obdatix.android.Utilities.NotifyUserHandler;
import com.obdatix.android.Utilities.Utils;

/**
 * Signs the user in to the service, stores him and opens the main screen.
 */
public class LoginActivity extends Activity {

	OneDateApplication app;
	EditText txtUserName;
	EditText txtPassword;
	ProgressBar loadingLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		app = (OneDateApplication) getApplication();

		txtUserName = (EditText) findViewById(R.id.txtUserName);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		loadingLogin = (ProgressBar) findViewById(R.id.loadingLogin);
		findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Login();
			}
		});
	}

	private void Login() {
		// Only the user name is trimmed; spaces in the password are sent as typed.
		final String userName = txtUserName.getText().toString().trim();
		final String password = txtPassword.getText().toString();
		if (Utils.IsNullOrEmptyString(userName) || Utils.IsNullOrEmptyString(password)) {
			NotifyUserHandler.ShowDialogMessage(getString(R.string.app_title), getString(R.string.login_empty), this);
			return;
		}

		new AsyncTask<String, Void, ODResponseOfMyUserEntity>() {
			@Override
			protected void onPreExecute() {
				loadingLogin.setVisibility(View.VISIBLE);
			}

			@Override
			protected ODResponseOfMyUserEntity doInBackground(String... params) {
				// Offline gives null, shown the same as a failed request.
				if (!NetworkHandler.isOnline(LoginActivity.this))
					return null;
				return app.service.Login(app.appCredentials, app.userCredentials, userName, password);
			}

			@Override
			protected void onPostExecute(ODResponseOfMyUserEntity result) {
				loadingLogin.setVisibility(View.GONE);
				if (result == null) {
					NotifyUserHandler.ShowDialogErrorMessage(LoginActivity.this);
				} else if (!result.isSuccess || result.data == null) {
					NotifyUserHandler.ShowDialogMessage(getString(R.string.app_title),
							getString(R.string.login_failed), LoginActivity.this);
				} else {
					StartMain(result);
				}
			}
		}.execute();
	}

	private void StartMain(ODResponseOfMyUserEntity result) {
		app.CurrentUser = result.data;
		// Later requests send this token in userCredentials.
		app.userCredentials.token = result.data.token;
		app.access_token = result.data.token;
		app.loggedUserData = new MUser();
		// Man gives "male"; Woman or an unset appGender gives "female".
		app.loggedUserData.mGender = app.appGender == WS_Enums.EnumProfileGender.Man ? "male" : "female";

		SharedPreferences.Editor editor = getSharedPreferences("ODATING_SETTINGS", MODE_PRIVATE).edit();
		editor.putString("UserData", new Gson().toJson(app.loggedUserData));
		editor.putString("access_token", app.access_token);
		// commit writes synchronously on the UI thread, so the data is stored before the main
		// screen opens.
		editor.commit();

		startActivity(new Intent(this, MainTabActivity.class));
		// Finishing means back from the main screen does not return to login.
		finish();
	}
}
