/*
 * Shows one inbox row per MessagesData thread, built from that thread's latest message: the sender
 * name and text, a read or unread envelope with plain or bold text, a sent or received label with
 * the date, and a profile picture. Tapping the picture opens the profile of the other party in the
 * conversation.
 */
package com.obdatix.android.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvbeVex.ODatingServices.PrivateMessageEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdatix.android.Objects.MessagesData;
import com.obdatix.android.OneDateApplication;
import com.obdatix.android.R;
import com.obdatix.android.Utilities.Utils;

import java.util.Vector;

public class InboxAdapter extends BaseAdapter {
	private FragmentActivity activity;
	/**
	 * Static, so every instance shares one inflater and each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	OneDateApplication app;
	private Vector<MessagesData> data;

	public InboxAdapter(FragmentActivity a, Vector<MessagesData> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		app = (OneDateApplication) activity.getApplication();
	}

	public int getCount() {
		return data.size();
	}

	public MessagesData getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled through convertView, so each branch below sets every field it touches in
	 * both cases; otherwise a reused row would keep the previous thread's envelope or typeface.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row_inbox, null);

		// Each thread must hold at least one message, because the row reads the element at size()
		// - 1; an empty thread makes that get(-1) throw.
		MessagesData singel = getItem(position);
		Vector<PrivateMessageEntity> messageThread = singel.messages;

		TextView speed_name = (TextView) vi.findViewById(R.id.speed_name);
		TextView desc = (TextView) vi.findViewById(R.id.speed_desc);
		TextView adrs = (TextView) vi.findViewById(R.id.speed_time);
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image);
		ImageView envImg = (ImageView) vi
				.findViewById(R.id.row_inbox_envelope);

		// the last message of the thread is shown
		PrivateMessageEntity message = messageThread
				.get(messageThread.size() - 1);

		// Setting all values in listview
		desc.setText(message.message);
		speed_name.setText(message.senderName);

		if (message.isRead) {
			envImg.setImageResource(R.drawable.readnew);
			desc.setTypeface(Typeface.DEFAULT);

		} else {
			envImg.setImageResource(R.drawable.unreadnew);
			desc.setTypeface(Typeface.DEFAULT_BOLD);
		}

		String photoGuid;

		// Sent messages show the current user's picture, as their sender. Received ones take both
		// from the message, using fromUser.
		if (message.isSent)
			photoGuid = app.CurrentUser.photoGuid;
		else
			photoGuid = message.photoGuid;

		// Final so the click listener below can capture it; it holds the other user in the
		// conversation, message.toUser when sent and message.fromUser when received.
		final int userId;
		if (message.isSent) {
			adrs.setText(activity.getString(R.string.msg_sent) + " "
					+ Utils.getStrDate(message.sentTime));
			ImageLoader.getInstance()
					.displayImage(
							Utils.getProfilePicFromUserId(app.CurrentUser.userId,
									photoGuid), thumb_image);
			userId = message.toUser;
		} else {
			// Unlike the sent label, no space is inserted between the income string and the date.
			adrs.setText(activity.getString(R.string.msg_income)
					+ Utils.getStrDate(message.sentTime));
			ImageLoader.getInstance()
					.displayImage(
							Utils.getProfilePicFromUserId(message.fromUser,
									photoGuid), thumb_image);
			userId = message.fromUser;
		}

		thumb_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.openProfileActivityWithUserId(activity, userId);

			}
		});

		return vi;
	}

}
