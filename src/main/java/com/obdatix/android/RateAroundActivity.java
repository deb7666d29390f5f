/*
 * Sets up a page with an empty body and a top-bar options button. The button reads the saved
 * rate-around options from the "ODATING_SETTINGS" preferences and opens RateAroundOptionsActivity
 * with them. If nothing is saved, it builds a default NewSearchInput.
 */
package com.obdatix.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EvbeVex.ODatingServices.NewSearchInput;
import com.EvbeVex.ODatingServices.WS_Enums.EmumFoodHabbit;
import com.google.gson.Gson;
import com.obdatix.android.Utilities.Utils;
import com.obdatix.android.interfaces.IFrgamentNavBarEvents;

/**
 * The rate-around page: its top-bar button opens RateAroundOptionsActivity with the saved options,
 * or with no limits when none are saved.
 */
public class RateAroundActivity extends BaseFragement implements IFrgamentNavBarEvents {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this page as the receiver of its top-bar button events, next to the icon and
		// label of the first button.
		ToolBarEvents = this;
		TopImg1Drawable = getResources().getDrawable(R.drawable.options_icon);
		TopText1 = getString(R.string.options_str);
		Title = getString(R.string.menu_ratearound);
		analyticName = "/RateAround";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}

	@Override
	public void buttonRight1ClickedEvent() {
		// A missing key returns null, which selects the default options below.
		String options = getActivity().getSharedPreferences("ODATING_SETTINGS", Context.MODE_PRIVATE)
				.getString("shareratearoundoptions", null);
		if (options == null) {
			NewSearchInput input = new NewSearchInput();
			// Other fields keep NewSearchInput's own defaults. The options page receives the
			// result as JSON under the same key that is read from preferences.
			input.foodHabbit = EmumFoodHabbit.Default;
			options = new Gson().toJson(input);
		}
		Bundle b = new Bundle();
		b.putString("shareratearoundoptions", options);
		RateAroundOptionsActivity fragment = new RateAroundOptionsActivity();
		fragment.setArguments(b);
		Utils.showPage(getActivity(), fragment, "fragrateoptions");
	}

	@Override
	public void buttonRight2ClickedEvent() {
	}
}
