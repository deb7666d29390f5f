package com.obdatix.android;

import android.os.Bundle;

/**
 * A page of the menu that shows only its title.
 */
public class QuestionsActivity extends BaseFragement {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.Title = getString(R.string.menu_questions);
		this.analyticName = "/Questions";
	}
}
