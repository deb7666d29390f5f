/*
 * Fills photo-wall list rows from a Vector of UserEntity. Each row shows the user's title,
 * distance, gender icon and profile picture, plus four status icons for liked me, watched me,
 * favourite and message. An icon whose state is absent is dimmed and has no click action;
 * otherwise it is opaque and shows a dialog naming the user. The viewScreen value picks what the
 * date field holds, and tapping the row opens the user's profile.
 */
package com.obdatix.android.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvbeVex.ODatingServices.UserEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdatix.android.Objects.ViewScreen;
import com.obdatix.android.R;
import com.obdatix.android.Utilities.NotifyUserHandler;
import com.obdatix.android.Utilities.Utils;

import java.util.Vector;

public class PhotoWallAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Static, shared by all instances and replaced by each constructor.
	 */
	private static LayoutInflater inflater = null;
	private Vector<UserEntity> data;
	/**
	 * Public and read on every getView, so changing it affects rows bound afterwards: ViewMe shows
	 * watchedMeDate, LikeMe shows likedMeDate, and NearMe hides the date.
	 */
	public ViewScreen viewScreen;

	public PhotoWallAdapter(Activity a, Vector<UserEntity> d,
			ViewScreen viewType) {
		viewScreen = viewType;
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position, not the UserEntity; getView reads data directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row_photo_wall, null);

		TextView name = (TextView) vi.findViewById(R.id.search_name);
		TextView date = (TextView) vi.findViewById(R.id.search_date);
		TextView distance = (TextView) vi.findViewById(R.id.search_distance);
		ImageView imglike = (ImageView) vi.findViewById(R.id.search_img_like);
		ImageView imggender = (ImageView) vi
				.findViewById(R.id.search_img_gender);
		ImageView imgview = (ImageView) vi.findViewById(R.id.search_img_view);
		ImageView imgfav = (ImageView) vi.findViewById(R.id.search_img_fav);
		ImageView imginbox = (ImageView) vi.findViewById(R.id.search_img_msg);
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image);

		// user
		final UserEntity user = data.get(position);

		// icons without a matching state are dimmed and tell nothing
		if (Utils.IsNullOrEmptyString(user.likedMeDate)) {
			// setAlpha takes 0 to 255, so 50 leaves the icon at about 20 percent opacity (50 / 255
			// ≈ 0.2).
			imglike.setAlpha(50);
			// The listener is cleared because a recycled row may still carry the previous user's
			// listener.
			imglike.setOnClickListener(null);
		} else {
			imglike.setAlpha(255);
			imglike.setVisibility(View.VISIBLE);
			imglike.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NotifyUserHandler.ShowDialogMessage(
							activity.getString(R.string.app_title),
							String.format(activity.getString(R.string.notify_like), user.firstName),
							activity);

				}
			});
		}

		// A watched-me date that is null or empty counts as not watched, in the same way as the
		// like icon above.
		if (Utils.IsNullOrEmptyString(user.watchedMeDate)) {
			imgview.setAlpha(50);
			imgview.setOnClickListener(null);
		} else {
			imgview.setAlpha(255);
			imgview.setVisibility(View.VISIBLE);
			imgview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NotifyUserHandler.ShowDialogMessage(
							activity.getString(R.string.app_title),
							String.format(activity.getString(R.string.notify_view), user.firstName), activity);

				}
			});
		}

		if (!user.isFav) {
			imgfav.setAlpha(50);
			imgfav.setOnClickListener(null);
		} else {
			imgfav.setAlpha(255);
			imgfav.setVisibility(View.VISIBLE);
			imgfav.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NotifyUserHandler.ShowDialogMessage(
							activity.getString(R.string.app_title),
							String.format(activity.getString(R.string.notify_fav), user.firstName), activity);

				}
			});

		}

		if (!user.isMsg) {
			imginbox.setAlpha(50);
			imginbox.setOnClickListener(null);
		} else {
			imginbox.setAlpha(255);
			imginbox.setVisibility(View.VISIBLE);
			imginbox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					NotifyUserHandler.ShowDialogMessage(
							activity.getString(R.string.app_title),
							String.format(activity.getString(R.string.notify_msg), user.firstName), activity);
				}
			});
		}

		// Setting all values in listview
		name.setText(Utils.getUserTitle(user, activity));


		String disStr = Utils.GetDistanceStr(user.distance, activity);

		distance.setText(disStr);

		imggender.setImageDrawable(Utils.getGenderResource(user, activity));

		ImageLoader.getInstance().displayImage(
				Utils.getProfilePicFromUserId(user.userId, user.photoGuid),
				thumb_image);

		LinearLayout mainLayout = (LinearLayout) vi
				.findViewById(R.id.rltSearchMain);

		// A new listener is set on each bind, so the tap always opens the user at this position
		// even when the row is recycled.
		mainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				OpenProfile(user);
			}
		});

		switch (viewScreen) {
		case ViewMe:
			date.setText(Utils.getStrDate2(user.watchedMeDate));
			break;
		case LikeMe:
			date.setText(Utils.getStrDate2(user.likedMeDate));
			break;
		case NearMe:
			// Only the NearMe case hides the date; the other cases set text but leave visibility
			// as it is.
			date.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		return vi;
	}

	/**
	 * The activity must be a FragmentActivity because it is cast to one here; any other Activity
	 * type throws ClassCastException on the tap.
	 */
	private void OpenProfile(final UserEntity user) {

		Utils.openProfileActivityWithUserId((FragmentActivity) activity,
				user.userId);

	}
}
