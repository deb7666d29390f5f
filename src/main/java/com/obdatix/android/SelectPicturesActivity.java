/*
 * Shows the user's Facebook profile pictures in a pull-to-refresh grid and lets the user toggle
 * which ones are chosen, collecting the chosen entities in app.CurrentUser.profilePicsUpdate.
 * onCreateView inflates the layout, wires the listeners in bindUI and starts the first load.
 * loadXML fetches the pictures on a background task and then, on the UI thread, refills the shared
 * data vector that both the click handler and the adapter read. The click handler indexes data by
 * grid position, so data and the adapter must hold the same list in the same order. The page is
 * left through the activity's back navigation, from either the OK button or the toolbar's save
 * button.
 */
package com.obdatix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.EvbeVex.ODatingServices.FBPictureEntity;
import com.EvbeVex.ODatingServices.ODResponseOfListOfFBPictureEntity;
import com.EvbeVex.ODatingServices.VectorFBPictureEntity;
import com.obdatix.android.Adapters.ChoosePhotosAdapter;
import com.obdatix.android.UIObjects.PullToRefreshBase;
import com.obdatix.android.UIObjects.PullToRefreshGridView;
import com.obdatix.android.Utilities.NetworkHandler;
import com.obdatix.android.Utilities.XMLParser;
import com.obdatix.android.interfaces.IFrgamentNavBarEvents;

import java.util.Vector;

public class SelectPicturesActivity extends BaseFragement implements
		IFrgamentNavBarEvents {

	View v;
	/**
	 * Holds the pictures of the latest successful load. The same Vector instance is handed to the
	 * adapter, so it is cleared and refilled in place rather than replaced.
	 */
	Vector<FBPictureEntity> data;
	PullToRefreshGridView mPullRefreshGridView;
	ProgressDialog dialogLoading;
	ChoosePhotosAdapter adapter;
	XMLParser parser;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activiy_choose_pictures, container, false);
		// Created before bindUI and loadXML run, since the click listener and the load result both
		// work on this vector.
		data = new Vector<FBPictureEntity>();
		bindUI();
		loadXML(true);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this page as the receiver of toolbar button events and gives the first top
		// button the save icon and label, which buttonRight1ClickedEvent handles.
		ToolBarEvents = this;
		TopImg1Drawable = getResources().getDrawable(R.drawable.save_icon);
		TopText1 = getString(R.string.save_str);
		this.analyticName = "/ChoosePictures";
		this.Title = getString(R.string.menu_choose_pictures);
	}

	/*
	 * Assign any UI objects or listener here
	 */
	private void bindUI() {
		// Each page view starts with an empty selection list. This must happen before loadXML,
		// whose result marks as selected every picture already in this list.
		app.CurrentUser.profilePicsUpdate = new VectorFBPictureEntity();
		mPullRefreshGridView = (PullToRefreshGridView) v
				.findViewById(R.id.listWall);

		mPullRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// arg2 is the clicked position, which matches the index in data because the
				// adapter is built on this vector. Example: tapping the third cell toggles
				// data.get(2) into the selection list, and a second tap takes it out again.
				FBPictureEntity selected = data.get(arg2);
				selected.isSelected = !selected.isSelected;

				if (selected.isSelected)
					app.CurrentUser.profilePicsUpdate.add(selected);
				else
					app.CurrentUser.profilePicsUpdate.remove(selected);

				// Redraws the grid so the tapped cell shows its new selected state.
				adapter.notifyDataSetChanged();
			}
		});

		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Update the LastUpdatedLabel
						mPullRefreshGridView
								.setLastUpdatedLabel(DateUtils
										.formatDateTime(
												getActivity()
														.getApplicationContext(),
												System.currentTimeMillis(),
												DateUtils.FORMAT_SHOW_TIME
														| DateUtils.FORMAT_SHOW_DATE
														| DateUtils.FORMAT_ABBREV_ALL));
						loadXML(false);
					}
				});

		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Update the LastUpdatedLabel
						mPullRefreshGridView
								.setLastUpdatedLabel(DateUtils
										.formatDateTime(
												getActivity()
														.getApplicationContext(),
												System.currentTimeMillis(),
												DateUtils.FORMAT_SHOW_TIME
														| DateUtils.FORMAT_SHOW_DATE
														| DateUtils.FORMAT_ABBREV_ALL));
						// Both pull directions run the same non-first reload, which keeps the
						// current selection and ends the refresh indicator in onPostExecute.
						loadXML(false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Update the LastUpdatedLabel
						mPullRefreshGridView
								.setLastUpdatedLabel(DateUtils
										.formatDateTime(
												getActivity()
														.getApplicationContext(),
												System.currentTimeMillis(),
												DateUtils.FORMAT_SHOW_TIME
														| DateUtils.FORMAT_SHOW_DATE
														| DateUtils.FORMAT_ABBREV_ALL));
						loadXML(false);

					}
				});

		// Shown by the grid when it has nothing to display, such as after a failed first load.
		TextView tv = new TextView(getActivity());
		tv.setGravity(Gravity.CENTER);
		tv.setText(getString(R.string.profile_pics_fb_err));
		mPullRefreshGridView.setEmptyView(tv);
		Button btnOk=(Button)v.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
				
			}
		});

	}

	/**
	 * isFirstTime chooses the feedback: a blocking progress dialog for the initial load, or the
	 * pull-to-refresh indicator for reloads, and onPostExecute closes the matching one.
	 */
	private void loadXML(final boolean isFirstTime) {
		new AsyncTask<String, Void, ODResponseOfListOfFBPictureEntity>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (isFirstTime)
					dialogLoading = ProgressDialog.show(getActivity(),
							getString(R.string.please_wait),
							getString(R.string.downloading_data), true);

			}

			@Override
			protected ODResponseOfListOfFBPictureEntity doInBackground(
					String... params) {
				ODResponseOfListOfFBPictureEntity res = null;
				// When offline, res stays null, which onPostExecute reports as a load failure. The
				// page may be gone by now, so the application tells the network state.
				if (NetworkHandler.isOnline(app))
					res = app.service.GetFacebookProfilePictures(
							app.appCredentials, app.userCredentials);
				return res;
			}

			@Override
			protected void onPostExecute(ODResponseOfListOfFBPictureEntity result) {
				super.onPostExecute(result);
				// a page taken away meanwhile has nothing left to show
				if (!isAdded())
					return;
				if (result != null && result.isSuccess && result.data != null
						&& !result.data.isEmpty()) {
					// The list is replaced only when the service returns at least one picture. A
					// successful but empty response keeps the old pictures and shows no message.
					data.clear();
					data.addAll(result.data);
					// the pictures chosen before a refresh stay chosen, as the new entities
					for (FBPictureEntity picture : data)
						for (int i = 0; i < app.CurrentUser.profilePicsUpdate.size(); i++)
							if (app.CurrentUser.profilePicsUpdate.get(i).id.equals(picture.id)) {
								picture.isSelected = true;
								// Swaps the old entity in the selection list for the refreshed one
								// with the same id, so later taps, which remove the entity taken
								// from data, find the same object. Example: if picture 7 was
								// chosen before a pull, the refreshed picture 7 is shown selected
								// and stored in its place.
								app.CurrentUser.profilePicsUpdate.set(i, picture);
							}
					// The adapter is missing when the first load failed
					if (isFirstTime || adapter == null) {
						adapter = new ChoosePhotosAdapter(getActivity(), data);
						mPullRefreshGridView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}

				} else if (result == null || !result.isSuccess
						|| result.data == null) {
					Toast.makeText(getActivity(),
							getString(R.string.unable_to_load_data),
							Toast.LENGTH_SHORT).show();
				}

				// Runs for success and failure alike, so the dialog or refresh indicator is
				// closed, unless the page was no longer added and the method returned early.
				if (isFirstTime)
					dialogLoading.dismiss();
				else
					mPullRefreshGridView.onRefreshComplete();
			}
		}.execute();
	}

	@Override
	public void buttonRight1ClickedEvent() {
		// Only leaves the page. The chosen pictures are already held in
		// app.CurrentUser.profilePicsUpdate at this point.
		getActivity().onBackPressed();
	}

	@Override
	public void buttonRight2ClickedEvent() {

	}

}
