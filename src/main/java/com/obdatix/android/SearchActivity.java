package com.obdatix.android;

import android.os.Bundle;

/**
 * A page of the menu that shows only its title.
 */
public class SearchActivity extends BaseFragement {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.Title = getString(R.string.menu_search);
		this.analyticName = "/Search";
	}
}
