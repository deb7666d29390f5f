/*
 * Shows one user's profile fetched by GetUserProfile. onCreate picks the title only from whether
 * arguments exist. onCreateView resolves userId from the "userId" argument, or from
 * app.CurrentUser when there are no arguments, and then starts loadProfile. loadProfile fills the
 * name, distance, gender icon and picture once the AsyncTask returns, and stores the result in
 * user. openPictures reads that stored user, so a tap does nothing until a load has succeeded.
 */
package com.obdatix.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvbeVex.ODatingServices.FBPictureEntity;
import com.EvbeVex.ODatingServices.ODResponseOfUserEntity;
import com.EvbeVex.ODatingServices.UserEntity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdatix.android.Objects.GalleryItem;
import com.obdatix.android.Utilities.NetworkHandler;
import com.obdatix.android.Utilities.NotifyUserHandler;
import com.obdatix.android.Utilities.Utils;

import java.util.ArrayList;

/**
 * A user's profile from GetUserProfile: the user in the "userId" argument, or the signed-in user
 * without one. Tapping the picture opens the full-screen viewer over the user's pictures.
 */
public class ProfileActivity extends BaseFragement {

	View v;
	int userId;
	boolean isMe;
	UserEntity user;
	ImageView imgProfile, imgGender;
	TextView txtName, txtDistance;
	ProgressDialog dialogLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// app.CurrentUser may be missing here (a process sent back to the splash), so it is read
		// only once the view is built.
		Title = getString(getArguments() == null ? R.string.menu_my_profile : R.string.profile_title);
		analyticName = "/Profile";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_profile, container, false);
		Bundle b = getArguments();
		// Without arguments the profile is the signed-in user's own. With a "userId" argument,
		// that user is shown.
		userId = b != null ? b.getInt("userId") : app.CurrentUser.userId;
		// Also true when the argument names the signed-in user, which enables sharing in the
		// viewer.
		isMe = userId == app.CurrentUser.userId;
		imgProfile = (ImageView) v.findViewById(R.id.imgProfile);
		imgGender = (ImageView) v.findViewById(R.id.imgGender);
		txtName = (TextView) v.findViewById(R.id.txtProfileName);
		txtDistance = (TextView) v.findViewById(R.id.txtProfileDistance);
		imgProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openPictures();
			}
		});
		loadProfile();
		return v;
	}

	/**
	 * The viewer shares one's own pictures; another user's are shown without sharing.
	 */
	private void openPictures() {
		// A tap before the profile has loaded, or on a user with no picture list, is ignored.
		if (user == null || user.pictures == null)
			return;
		ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();
		for (FBPictureEntity pic : user.pictures) {
			GalleryItem item = new GalleryItem();
			// Only the url is copied, so every caption reaches the viewer as null.
			item.url = pic.url;
			items.add(item);
		}
		Intent intent = new Intent(getActivity(), FullScreenViewActivity.class);
		// The viewer gets the list as a Gson JSON string in the "pictures" extra.
		intent.putExtra("pictures", new Gson().toJson(items));
		intent.putExtra("hideShare", !isMe);
		startActivity(intent);
	}

	private void loadProfile() {
		new AsyncTask<String, Void, ODResponseOfUserEntity>() {
			@Override
			protected void onPreExecute() {
				// The dialog is shown on every load, including each new view of this page.
				dialogLoading = ProgressDialog.show(getActivity(),
						getString(R.string.please_wait),
						getString(R.string.downloading_data), true);
			}

			@Override
			protected ODResponseOfUserEntity doInBackground(String... params) {
				// Offline yields null, and onPostExecute then shows the load-failure toast.
				if (!NetworkHandler.isOnline(getActivity()))
					return null;
				return app.service.GetUserProfile(app.appCredentials,
						app.userCredentials, userId);
			}

			@Override
			protected void onPostExecute(ODResponseOfUserEntity result) {
				// Dismissed first, so the dialog closes whether the load succeeded or not.
				dialogLoading.dismiss();
				if (result != null && result.isSuccess && result.data != null) {
					user = result.data;
					txtName.setText(Utils.getUserTitle(user, getActivity()));
					txtDistance.setText(Utils.GetDistanceStr(user.distance, getActivity()));
					imgGender.setImageDrawable(Utils.getGenderResource(user, getActivity()));
					// The picture URL is built from the user's id and photoGuid.
					ImageLoader.getInstance().displayImage(
							Utils.getProfilePicFromUserId(user.userId, user.photoGuid),
							imgProfile);
				} else {
					NotifyUserHandler.ShowToastMessage(getString(R.string.unable_to_load_data), getActivity());
				}
			}
		}.execute();
	}
}
