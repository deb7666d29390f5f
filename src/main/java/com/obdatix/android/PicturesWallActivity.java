/*
 * Shows a list of users fetched by GetPicturesWall for a wall type. The type is set by a subclass
 * constructor or taken from the "type" argument. onCreate maps the type to a ViewScreen and a
 * title. onCreateView builds the pull-to-refresh list and calls loadData, which runs the request
 * in an AsyncTask and refills the shared data vector on the UI thread. A pull calls
 * loadData(false), which ends the pull instead of closing a dialog.
 */
package com.obdatix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.EvbeVex.ODatingServices.ODResponseOfListOfUserEntity;
import com.EvbeVex.ODatingServices.UserEntity;
import com.obdatix.android.Adapters.PhotoWallAdapter;
import com.obdatix.android.Objects.ViewScreen;
import com.obdatix.android.UIObjects.PullToRefreshBase;
import com.obdatix.android.UIObjects.PullToRefreshListView;
import com.obdatix.android.Utilities.NetworkHandler;
import com.obdatix.android.Utilities.NotifyUserHandler;

import java.util.Vector;

/**
 * Users from GetPicturesWall: who viewed me ("type" argument "view") or who liked me ("like").
 * NearMeActivity sets the type "near". A row opens that user's profile.
 */
public class PicturesWallActivity extends BaseFragement {

	View v;
	String type;
	ViewScreen screen;
	PullToRefreshListView list;
	PhotoWallAdapter adapter;
	Vector<UserEntity> data;
	ProgressDialog dialogLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// NearMeActivity sets type in its constructor, before this runs, so the argument is read
		// only when no subclass chose one.
		if (type == null)
			type = getArguments().getString("type");
		// Any type other than "view" or "like" maps to NearMe.
		screen = type.equals("view") ? ViewScreen.ViewMe
				: type.equals("like") ? ViewScreen.LikeMe : ViewScreen.NearMe;
		Title = getString(screen == ViewScreen.ViewMe ? R.string.menu_watched_me
				: screen == ViewScreen.LikeMe ? R.string.menu_like_me : R.string.menu_near_me);
		analyticName = "/PicturesWall/" + type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_pictures_wall, container, false);
		data = new Vector<UserEntity>();
		list = (PullToRefreshListView) v.findViewById(R.id.listWall);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(false);
			}
		});
		TextView tv = new TextView(getActivity());
		tv.setGravity(Gravity.CENTER);
		tv.setText(getString(R.string.empty_wall));
		// The pull-to-refresh view adds this label to its own layout and shows it in place of the
		// list while the adapter is empty.
		list.setEmptyView(tv);
		loadData(true);
		return v;
	}

	private void loadData(final boolean isFirstTime) {
		new AsyncTask<String, Void, ODResponseOfListOfUserEntity>() {
			@Override
			protected void onPreExecute() {
				if (isFirstTime)
					dialogLoading = ProgressDialog.show(getActivity(),
							getString(R.string.please_wait),
							getString(R.string.downloading_data), true);
			}

			@Override
			protected ODResponseOfListOfUserEntity doInBackground(String... params) {
				// Offline returns null, which onPostExecute reports as a failed load.
				if (!NetworkHandler.isOnline(getActivity()))
					return null;
				return app.service.GetPicturesWall(app.appCredentials,
						app.userCredentials, type);
			}

			@Override
			protected void onPostExecute(ODResponseOfListOfUserEntity result) {
				if (result != null && result.isSuccess && result.data != null) {
					// refilled in place: the adapter holds this same vector
					data.clear();
					data.addAll(result.data);
					// If the first load fails, adapter stays null and a later successful pull
					// creates it.
					if (adapter == null) {
						adapter = new PhotoWallAdapter(getActivity(), data, screen);
						list.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					NotifyUserHandler.ShowToastMessage(getString(R.string.unable_to_load_data), getActivity());
				}
				// Only a first load opened the dialog. A pull must call onRefreshComplete, or the
				// list would refuse every later pull.
				if (isFirstTime)
					dialogLoading.dismiss();
				else
					list.onRefreshComplete();
			}
		}.execute();
	}
}
