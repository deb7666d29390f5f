/*
 * Asks for the user's gender with two buttons, stores it on the application and hands over to
 * LoginActivity.
 */
package com.obdatix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.EvbeVex.ODatingServices.WS_Enums;

/**
 * First start: the user says whether he is a man or a woman, then logs in.
 */
public class GenderActivity extends Activity {

	OneDateApplication app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gender);
		app = (OneDateApplication) getApplication();

		findViewById(R.id.btnMan).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StartLogin(WS_Enums.EnumProfileGender.Man);
			}
		});
		findViewById(R.id.btnWoman).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StartLogin(WS_Enums.EnumProfileGender.Woman);
			}
		});
	}

	private void StartLogin(WS_Enums.EnumProfileGender gender) {
		// LoginActivity reads appGender after signing in: Man becomes male, anything else female.
		app.appGender = gender;
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing removes this screen, so going back from login does not return here.
		finish();
	}
}
