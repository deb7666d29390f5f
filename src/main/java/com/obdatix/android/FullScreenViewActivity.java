package com.obdatix.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdatix.android.Adapters.FullScreenImageAdapter;
import com.obdatix.android.Objects.GalleryItem;
import com.obdatix.android.interfaces.IViewPagerEvents;

import java.util.ArrayList;

/**
 * Full-screen picture viewer. The Intent carries the pictures as a JSON list of GalleryItem
 * ("pictures") and "hideShare"; without sharing the adapter closes the viewer after 7 seconds.
 */
public class FullScreenViewActivity extends Activity implements IViewPagerEvents {

	ViewPager viewPager;
	FullScreenImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewPager = new ViewPager(this);
		setContentView(viewPager);
		ArrayList<GalleryItem> pictures = new Gson().fromJson(
				getIntent().getStringExtra("pictures"),
				new TypeToken<ArrayList<GalleryItem>>() {}.getType());
		adapter = new FullScreenImageAdapter(this, pictures,
				getIntent().getBooleanExtra("hideShare", false));
		adapter.events = this;
		viewPager.setAdapter(adapter);
	}

	@Override
	public void showNextView(int position) {
		viewPager.setCurrentItem(position);
	}

	@Override
	public void showPrevView(int position) {
		viewPager.setCurrentItem(position);
	}
}
