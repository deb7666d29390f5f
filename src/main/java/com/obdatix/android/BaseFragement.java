package com.obdatix.android;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.google.analytics.tracking.android.EasyTracker;
import com.obdatix.android.interfaces.IFrgamentNavBarEvents;

/**
 * Base of every page shown in the main screen: its title, its top-bar buttons and their events.
 */
public class BaseFragement extends Fragment {

	public OneDateApplication app;
	public String Title;
	public String analyticName;
	public IFrgamentNavBarEvents ToolBarEvents;
	public Drawable TopImg1Drawable;
	public String TopText1;
	public Drawable TopImg2Drawable;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		app = (OneDateApplication) activity.getApplication();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden())
			comeIntoView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden)
			comeIntoView();
	}

	/**
	 * The top bar shows this page's title and buttons, and the page is counted as viewed.
	 */
	private void comeIntoView() {
		if (getActivity() instanceof MainTabActivity) {
			MainTabActivity main = (MainTabActivity) getActivity();
			main.setMainTitle(this);
			main.setButtonsAndEvent(this);
		}
		if (analyticName != null)
			EasyTracker.getTracker().sendView(analyticName);
	}
}
