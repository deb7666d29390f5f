/*
 * Builds the inbox from the messages cached in app.appInbox, grouping them into one MessagesData
 * per other user. onCreateView sets up the list and does the first grouping. onHiddenChanged
 * regroups when the page shows again. Both go through loadDataFromCache, which refills the one
 * data vector that the InboxAdapter holds. BY_TIME orders messages inside a conversation, and
 * ThreadActivity reuses it.
 */
package com.obdatix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.EvbeVex.ODatingServices.PrivateMessageEntity;
import com.obdatix.android.Adapters.InboxAdapter;
import com.obdatix.android.Objects.MessagesData;
import com.obdatix.android.Utilities.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * The inbox page: one row per user the signed-in user has written with, built from app.appInbox.
 */
public class MessagesActivity extends BaseFragement {

	/**
	 * Oldest first: by sent time, then by message id for messages of the same second.
	 */
	public static final Comparator<PrivateMessageEntity> BY_TIME = new Comparator<PrivateMessageEntity>() {
		@Override
		public int compare(PrivateMessageEntity a, PrivateMessageEntity b) {
			// Times are compared by their string forms. On a tie the message ids decide, so two
			// messages with the same time keep a fixed order.
			int res = String.valueOf(a.sentTime).compareTo(String.valueOf(b.sentTime));
			return res != 0 ? res : a.msgId - b.msgId;
		}
	};

	View v;
	ListView list;
	InboxAdapter adapter;
	Vector<MessagesData> data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.Title = getString(R.string.menu_inbox);
		this.analyticName = "/Inbox";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_messages, container, false);
		// the adapter keeps this vector, so reloads refill it in place
		data = new Vector<MessagesData>();
		list = (ListView) v.findViewById(R.id.listInbox);
		list.setEmptyView(v.findViewById(R.id.txtEmptyInbox));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header is added to this list, so position indexes data directly.
				Utils.openThreadActivityWithUserId(getActivity(), data.get(position).userId);
			}
		});
		loadDataFromCache(true);
		return v;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// a conversation read meanwhile changes the envelopes
		if (!hidden && adapter != null) loadDataFromCache(false);
	}

	/**
	 * Each message is filed under toUser if the signed-in user sent it, else under fromUser. For
	 * example, a message from user 5, one sent to user 7 and another from user 5 give two
	 * conversations: 5 with two messages and 7 with one. With app.appInbox null, data stays empty
	 * and the empty view shows.
	 */
	public void loadDataFromCache(boolean isFirstTime) {
		data.clear();
		if (app.appInbox != null) {
			for (PrivateMessageEntity pm : app.appInbox) {
				int userId = pm.isSent ? pm.toUser : pm.fromUser;
				MessagesData thread = null;
				for (MessagesData t : data) {
					if (t.userId == userId) thread = t;
				}
				if (thread == null) {
					thread = new MessagesData();
					thread.userId = userId;
					data.add(thread);
				}
				thread.messages.add(pm);
			}
		}
		for (MessagesData t : data) {
			Collections.sort(t.messages, BY_TIME);
		}
		// the conversation with the newest message first
		Collections.sort(data, new Comparator<MessagesData>() {
			@Override
			public int compare(MessagesData a, MessagesData b) {
				// Every conversation holds at least one message, so lastElement has one. Comparing
				// b before a turns BY_TIME into newest first.
				return BY_TIME.compare(b.messages.lastElement(), a.messages.lastElement());
			}
		});

		// onCreateView passes true because it has just made a new data vector, and an adapter kept
		// from an earlier view would still hold the old one.
		if (isFirstTime || adapter == null) {
			adapter = new InboxAdapter(getActivity(), data);
			list.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
