/*
 * Checks private messaging for the signed-in user 1 against a local test server. Each test signs
 * in, opens the main screen and waits for the app's inbox before it acts. Messages from other
 * users go in through the chat hub's invoke endpoint, using tokens from app.service logins. The
 * app's own pages are reached through fragment tags such as "fragthread" plus a user id, and
 * through app.activeFragement. Results are read back from thread data, the inbox page, the
 * notification bar views and app.appInbox.
 */
package com.obdatix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvbeVex.ODatingServices.PrivateMessageEntity;
import com.EvbeVex.ODatingServices.UserCredentials;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdatix.android.Objects.MessagesData;
import com.obdatix.android.Utilities.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Dana (1) in the app; Avi (2), Noa (3) and Ben (4) write to her through the stand-in's hub.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	OneDateApplication app;
	MainTabActivity main;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		app = TestSupport.signIn("dana", "dana123");
		main = TestSupport.startMain();
		// Tests read or add to app.appInbox, so it must be loaded before any of them runs.
		TestSupport.waitFor(() -> app.appInbox != null);
	}

	private String login(String user, String pwd) {
		// The token in the response's data authenticates that user, both for hub calls and for
		// service calls such as GetInbox.
		return app.service.Login(app.appCredentials, new UserCredentials(), user, pwd).data.token;
	}

	/**
	 * Sends again every 2 s until it arrives, as the app's hub may not have connected yet.
	 */
	private void sendUntil(String token, int to, String text, BooleanSupplier arrived) throws Exception {
		// The time of the next allowed send is kept in a one-element array because the lambda can
		// only capture effectively final locals. Starting at 0 makes the first check send at once.
		long[] next = { 0 };
		TestSupport.waitFor(() -> {
			if (arrived.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > next[0]) {
				// After a send at time t, checks made before t+2000 ms only look for arrival, so
				// the hub gets at most one request every 2 s.
				next[0] = System.currentTimeMillis() + 2000;
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(
							main.getString(R.string.appChatHub) + "/invoke?token=" + token).openConnection();
					con.setDoOutput(true);
					// The JSON body is built by plain concatenation, so the text passed in must
					// not hold quotes or backslashes.
					con.getOutputStream().write(("{\"M\":\"SendPM\",\"A\":[" + to + ",\"" + text + "\"]}").getBytes("UTF-8"));
					assertEquals(200, con.getResponseCode());
				} catch (IOException e) {
					// IOException is checked and the lambda cannot throw it, so it is rethrown as
					// an AssertionError that fails the test.
					throw new AssertionError(e);
				}
			}
			return false;
		});
	}

	private ThreadActivity openThread(int userId) throws Exception {
		Utils.openThreadActivityWithUserId(main, userId);
		// The fragment can be found by its tag before its messages are loaded, so the wait checks
		// both.
		TestSupport.waitFor(() -> thread(userId) != null && thread(userId).data != null);
		return thread(userId);
	}

	private ThreadActivity thread(int userId) {
		// For example, user 2 gives tag "fragthread2". The result is null for a conversation that
		// was never opened.
		return (ThreadActivity) main.getSupportFragmentManager().findFragmentByTag("fragthread" + userId);
	}

	private MessagesActivity openInbox() throws Exception {
		main.onSlideMenuItemClick(R.id.item_menu_inbox);
		TestSupport.waitFor(() -> app.activeFragement instanceof MessagesActivity
				&& ((MessagesActivity) app.activeFragement).adapter != null);
		return (MessagesActivity) app.activeFragement;
	}

	/**
	 * Reduces messages to their msgId values in order, so the order can be compared with List.of.
	 */
	private static List<Integer> ids(List<PrivateMessageEntity> pms) {
		List<Integer> res = new ArrayList<Integer>();
		for (PrivateMessageEntity pm : pms)
			res.add(pm.msgId);
		return res;
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private boolean notificationShown() {
		return main.findViewById(R.id.notificationdialog).getVisibility() == View.VISIBLE;
	}

	@Test
	public void messageFromOtherUserReachesOpenConversation() throws Exception {
		ThreadActivity thread = openThread(2);
		// the messages with Avi, oldest first, the received one marked read
		assertEquals(List.of(1, 2, 4), ids(thread.data));
		assertTrue(thread.data.get(1).isRead);
		assertFalse(thread.data.get(2).isRead);

		sendUntil(login("avi", "avi123"), 1, "Are you there?",
				() -> thread.data.lastElement().message.equals("Are you there?"));
		// A message that arrives in the open conversation is also the same entry held in the
		// app-wide inbox, and it raises no notification bar.
		assertTrue(app.appInbox.contains(thread.data.lastElement()));
		assertFalse(notificationShown());
	}

	@Test
	public void messageOutsideConversationShowsNotificationAndInbox() throws Exception {
		// User 4's conversation is opened first, so the later tap on the bar must come back to
		// that same fragment.
		openThread(4);
		MessagesActivity inbox = openInbox();
		sendUntil(login("ben", "ben123"), 1, "Hi from Haifa", () -> notificationShown());
		assertEquals("Ben", text(R.id.notificationName));
		assertEquals("Hi from Haifa", text(R.id.notificationText));
		// the inbox page in view shows Ben's conversation on top
		assertEquals(3, inbox.adapter.getCount());
		// Three conversations are listed, and the newest one, from user 4, is row 0.
		assertEquals(4, inbox.data.get(0).userId);

		// a tap on the bar opens the conversation, opened before, with the message read
		main.findViewById(R.id.notificationdialog).performClick();
		TestSupport.waitFor(() -> app.activeFragement == thread(4) && !thread(4).data.isEmpty());
		assertTrue(thread(4).data.lastElement().isRead);
	}

	@Test
	public void inboxPageGroupsAndOrdersConversations() throws Exception {
		// an older message from Avi that arrives last
		PrivateMessageEntity old = new PrivateMessageEntity();
		// Message 9 gets a sentTime earlier than every stored message but is added after them, so
		// the ordering below must come from sentTime and not from arrival order.
		old.msgId = 9;
		old.fromUser = 2;
		old.toUser = 1;
		old.sentTime = "2024-05-01T09:00:00";
		app.AddNewMessage(old, false);

		MessagesActivity inbox = openInbox();
		// Noa's message (May 4) is newer than all of Avi's (May 1-2)
		assertEquals(2, inbox.adapter.getCount());
		MessagesData noa = inbox.data.get(0), avi = inbox.data.get(1);
		assertEquals(3, noa.userId);
		assertEquals(List.of(3), ids(noa.messages));
		assertEquals(2, avi.userId);
		// Message 9 sorts first within its conversation.
		assertEquals(List.of(9, 1, 2, 4), ids(avi.messages));
		// Dana wrote last to Avi: the row shows her, its sender, with her picture
		ImageView thumb = (ImageView) inbox.adapter.getView(1, null, inbox.list).findViewById(R.id.list_image);
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(thumb).startsWith(Utils.getProfilePicFromUserId(1, "d4a1c0de")));

		// Position 1 is the second row, user 2's conversation, so the click must make thread(2)
		// the active page.
		inbox.list.performItemClick(null, 1, 1);
		TestSupport.waitFor(() -> thread(2) != null && app.activeFragement == thread(2));
	}

	@Test
	public void messageSentFromConversationReachesBothSides() throws Exception {
		ThreadActivity thread = openThread(3);
		TextView box = (TextView) thread.v.findViewById(R.id.txtThreadMessage);
		View send = thread.v.findViewById(R.id.btnThreadSend);
		// The whitespace-only send must produce nothing: the later check finds only "Hi Noa" from
		// user 1 in user 3's inbox.
		box.setText("  ");
		send.performClick();
		box.setText("Hi Noa");
		send.performClick();
		TestSupport.waitFor(() -> thread.data.lastElement().message.equals("Hi Noa"));
		PrivateMessageEntity sent = thread.data.lastElement();
		assertTrue(sent.isSent);
		assertEquals(3, sent.toUser);
		assertTrue(app.appInbox.contains(sent));

		// Noa's inbox holds it, and nothing else from Dana
		UserCredentials noa = new UserCredentials();
		noa.token = login("noa", "noa123");
		List<String> fromDana = new ArrayList<String>();
		// The recipient's inbox is fetched with user 3's own token, so this reads the server's
		// view and not the app's copy.
		for (PrivateMessageEntity pm : app.service.GetInbox(app.appCredentials, noa, 0, 0).data.containerData)
			if (pm.fromUser == 1)
				fromDana.add(pm.message);
		assertEquals(List.of("Hi Noa"), fromDana);

		// a refused send is told to the user
		app.userCredentials.token = "refused";
		box.setText("Again");
		send.performClick();
		TestSupport.waitFor(() -> main.getString(R.string.msg_not_sent).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(sent, thread.data.lastElement());
	}

	@Test
	public void pushReachesNotificationBar() throws Exception {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message",
				"{\"content\":\"Avi likes you\",\"name\":\"Avi\",\"type\":2,\"uid\":2}");
		// The push is delivered by creating the GCM service and starting it with the RECEIVE
		// intent, as the system would.
		Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);
		TestSupport.waitFor(() -> notificationShown());
		assertEquals("Avi", text(R.id.notificationName));
		assertEquals("Avi likes you", text(R.id.notificationText));
	}

	@Test
	public void inboxKeepsEachMessageOnceMarksOneSideReadAndSurvivesReload() throws Exception {
		PrivateMessageEntity again = new PrivateMessageEntity();
		again.msgId = 2;
		// This entry only repeats msgId 2, and the inbox keeps its four ids unchanged, so a
		// repeated id is not added twice.
		app.AddNewMessage(again, false);
		assertEquals(List.of(1, 2, 3, 4), ids(app.appInbox));

		// reading Avi's side marks his message only: not Dana's to him, nor Noa's
		app.setRead(false, 2);
		// Five slots let msgIds 1 to 4 index the array directly.
		boolean[] read = new boolean[5];
		for (PrivateMessageEntity pm : app.appInbox)
			read[pm.msgId] = pm.isRead;
		assertTrue(read[2]);
		assertFalse(read[3]);
		assertFalse(read[4]);

		// Clearing the inbox before loadInboxFromCache means the ids, the read flag on message 2
		// and AppInboxLastMessage 4 (the highest id) can only come from the cache.
		app.appInbox = null;
		app.loadInboxFromCache();
		assertEquals(List.of(1, 2, 3, 4), ids(app.appInbox));
		assertTrue(app.appInbox.get(1).isRead);
		assertEquals(4, app.AppInboxLastMessage);
	}
}
