/*
 * Shows one conversation, with the user given by the required "userId" argument. loadData filters
 * app.appInbox down to that user's messages, sorts them with MessagesActivity.BY_TIME and marks
 * them through app.setRead. onCreateView, a pull and onHiddenChanged all reload this way into the
 * single data vector that ThreadAdapter reads. Sending goes through app.chatHub.Invoke, and
 * addNewMsgs appends messages that arrive.
 */
package com.obdatix.android;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.EvbeVex.ODatingServices.PrivateMessageEntity;
import com.EvbeVex.ODatingServices.VectorPrivateMessageEntity;
import com.obdatix.android.UIObjects.PullToRefreshBase;
import com.obdatix.android.UIObjects.PullToRefreshListView;
import com.obdatix.android.Utilities.Utils;

import java.util.Collections;
import java.util.Vector;

/**
 * A conversation with the user of the "userId" argument, from app.appInbox, oldest first, with a
 * box to send a new message through the chat hub.
 */
public class ThreadActivity extends BaseFragement {
	View v;
	public PullToRefreshListView list;
	public ThreadAdapter adapter;
	public Vector<PrivateMessageEntity> data;
	int userId;
	EditText txtMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = getArguments().getInt("userId");
		this.Title = getString(R.string.menu_inbox);
		this.analyticName = "/Thread";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_thread, container, false);
		data = new Vector<PrivateMessageEntity>();
		loadData();
		adapter = new ThreadAdapter();
		list = (PullToRefreshListView) v.findViewById(R.id.listThread);
		list.setAdapter(adapter);
		// The list has a header row at position 0, so the messages sit at 1 to data.size().
		// Selecting data.size() scrolls to the newest message; with three messages that is
		// position 3.
		list.getRefreshableView().setSelection(data.size());
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The reload reads only the local cache, so it finishes at once, and
				// onRefreshComplete lets the next pull start.
				loadData();
				adapter.notifyDataSetChanged();
				list.onRefreshComplete();
			}
		});

		txtMessage = (EditText) v.findViewById(R.id.txtThreadMessage);
		Button btnSend = (Button) v.findViewById(R.id.btnThreadSend);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String text = txtMessage.getText().toString().trim();
				// Blank or all-whitespace text is not sent.
				if (text.length() == 0) return;
				// the reply comes back to MainTabActivity.InvokeFinishSuccess
				app.chatHub.Invoke("SendPM", userId, text);
				// The box is cleared right after the send is started, without waiting for the
				// hub's reply.
				txtMessage.setText("");
			}
		});
		return v;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// shown again: messages that came through the hub meanwhile are in app.appInbox
		if (!hidden && adapter != null) {
			loadData();
			adapter.notifyDataSetChanged();
			list.getRefreshableView().setSelection(data.size());
		}
	}

	private void loadData() {
		data.clear();
		if (app.appInbox == null) return;
		for (PrivateMessageEntity pm : app.appInbox) {
			if ((pm.isSent ? pm.toUser : pm.fromUser) == userId) {
				data.add(pm);
				// The title ends up as the sender name of the last received message in
				// app.appInbox order, which is read before sorting. It stays unchanged if only
				// sent messages exist.
				if (!pm.isSent) this.Title = pm.senderName;
			}
		}
		Collections.sort(data, MessagesActivity.BY_TIME);
		app.setRead(false, userId);
	}

	public void addNewMsgs(VectorPrivateMessageEntity pms) {
		// Appended without re-sorting, and the adapter is not notified here.
		data.addAll(pms);
		app.setRead(false, userId);
	}

	/**
	 * One text row a message: the sent ones on the right, the received ones on the left.
	 */
	public class ThreadAdapter extends BaseAdapter {
		public int getCount() {
			return data.size();
		}

		public PrivateMessageEntity getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled row is reused, and text, gravity and background are set on every call, so
		 * nothing carries over from the message it showed before.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView row = (TextView) convertView;
			if (row == null) {
				row = new TextView(getActivity());
				row.setPadding(16, 8, 16, 8);
				row.setTextColor(Color.BLACK);
			}
			PrivateMessageEntity pm = getItem(position);
			row.setText(pm.message + "\n" + Utils.getStrDate(pm.sentTime));
			row.setGravity(pm.isSent ? Gravity.RIGHT : Gravity.LEFT);
			row.setBackgroundColor(pm.isSent ? 0xFFDCEDC8 : Color.WHITE);
			return row;
		}
	}
}
