/*
 * Shows an editable first name taken from app.CurrentUser and a button that opens
 * SelectPicturesActivity. Saving is driven by the main screen's top bar: setting ToolBarEvents to
 * this makes its right button call buttonRight1ClickedEvent. The save writes the new name into
 * app.CurrentUser, sends the whole user through UpdateProfile on a background thread and, on
 * success, replaces the page with a new profile page.
 */
package com.obdatix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.EvbeVex.ODatingServices.ODResponseOfBoolean;
import com.obdatix.android.Utilities.NetworkHandler;
import com.obdatix.android.Utilities.NotifyUserHandler;
import com.obdatix.android.Utilities.Utils;
import com.obdatix.android.interfaces.IFrgamentNavBarEvents;

/**
 * Edits the first name and the profile pictures (chosen in SelectPicturesActivity into
 * app.CurrentUser.profilePicsUpdate). The top-bar button saves through UpdateProfile and then
 * shows the profile.
 */
public class EditMyProfileActivity extends BaseFragement implements IFrgamentNavBarEvents {

	View v;
	EditText txtFirstName;
	/**
	 * Shown in onPreExecute and dismissed in onPostExecute of each save.
	 */
	ProgressDialog dialogLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToolBarEvents = this;
		TopImg1Drawable = getResources().getDrawable(R.drawable.save_icon);
		TopText1 = getString(R.string.save_str);
		Title = getString(R.string.edit_profile_title);
		analyticName = "/EditProfile";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_edit_profile, container, false);
		txtFirstName = (EditText) v.findViewById(R.id.txtFirstName);
		// app comes from BaseFragement.onAttach, which runs before onCreateView; CurrentUser must
		// already hold the signed-in user.
		txtFirstName.setText(app.CurrentUser.firstName);
		Button btnPictures = (Button) v.findViewById(R.id.btnChoosePictures);
		btnPictures.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.showPage(getActivity(), new SelectPicturesActivity(), "fragchoosepictures");
			}
		});
		return v;
	}

	@Override
	public void buttonRight1ClickedEvent() {
		final String name = txtFirstName.getText().toString().trim();
		// A blank or all-space name is refused before any request.
		if (name.length() == 0) {
			NotifyUserHandler.ShowDialogMessage(getString(R.string.app_title),
					getString(R.string.edit_profile_name_empty), getActivity());
			return;
		}
		new AsyncTask<String, Void, ODResponseOfBoolean>() {
			@Override
			protected void onPreExecute() {
				dialogLoading = ProgressDialog.show(getActivity(),
						getString(R.string.please_wait),
						getString(R.string.downloading_data), true);
			}

			@Override
			protected ODResponseOfBoolean doInBackground(String... params) {
				// Offline gives null, which onPostExecute shows as the generic error.
				if (!NetworkHandler.isOnline(getActivity()))
					return null;
				// The name is set only once online, and stays on CurrentUser even if UpdateProfile
				// then fails.
				app.CurrentUser.firstName = name;
				return app.service.UpdateProfile(app.appCredentials,
						app.userCredentials, app.CurrentUser);
			}

			@Override
			protected void onPostExecute(ODResponseOfBoolean result) {
				dialogLoading.dismiss();
				// Only a reply with isSuccess true counts; data is not looked at.
				if (result != null && result.isSuccess)
					showProfile();
				else
					NotifyUserHandler.ShowDialogErrorMessage(getActivity());
			}
		}.execute();
	}

	@Override
	public void buttonRight2ClickedEvent() {
	}

	/**
	 * Shows a new profile page, as the menu's profile item does.
	 */
	private void showProfile() {
		Utils.showPage(getActivity(), new ProfileActivity(), "fragprofile");
		// Marks the profile item as the current menu page.
		app.CurrentPage = R.id.item_menu_my_profile;
	}
}
