/*
 * Integration tests of the SOAP client ODatingServices against a ServiceStub server started for
 * each test on a fresh port and loaded from a data file. Before points the client's url at that
 * server and fills the app credentials, and After stops it. Tests sign in through signIn, then
 * check settings, pictures, inbox ownership, refused logins and tokens, and the order of the
 * asynchronous callbacks.
 */
package com.EvbeVex.ODatingServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obdatix.android.TestSupport;

import stubserver.ServiceStub;

/** The client against the service's stand-in on a free port, with the demo data of stubs/server/data.txt. */
@RunWith(RobolectricTestRunner.class)
public class ODatingServicesTest {

	ServiceStub server;
	ODatingServices service = new ODatingServices();
	AppCredentials app = new AppCredentials();

	static int freePort() throws Exception {
		// Binding port 0 lets the system pick a free port; the socket is then closed so the number
		// can be used elsewhere.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Before
	public void start() throws Exception {
		int port = freePort();
		server = ServiceStub.start(port, Paths.get("stubs/server/data.txt"));
		service.url = "http://localhost:" + port + "/ODatingServices.asmx";
		app.user = "odapp";
		app.pwd = "odapp-secret";
	}

	@After
	public void stop() {
		server.stop();
	}

	UserCredentials signIn(String login, String pwd) {
		UserCredentials user = new UserCredentials();
		// Only the token from the login reply is copied into fresh credentials; the rest of the
		// reply is dropped.
		user.token = service.Login(app, user, login, pwd).data.token;
		return user;
	}

	@Test
	public void settingsAndFacebookPicturesAreTheDataFiles() {
		VectorAppSettingsEntity settings = service.GetSettings(app, new UserCredentials(),
				WS_Enums.EnumDeviceType.Android).data;
		// The expected values are the data file's setting rows, read back in order: index 0 is the
		// version row, index 1 carries an ad unit and index 3 a phone number.
		assertEquals("Version", settings.get(0).key);
		assertEquals("1.0", settings.get(0).value);
		assertEquals("http://localhost:8737/update", settings.get(0).extra);
		assertEquals("interstitial-unit", settings.get(1).extra);
		assertEquals("0501234567", settings.get(3).value);

		VectorFBPictureEntity pics = service.GetFacebookProfilePictures(app, signIn("dana", "dana123")).data;
		assertEquals(3, pics.size());
		assertEquals("http://localhost:8737/pics/fb/1-2.png", pics.get(1).url);
	}

	@Test
	public void inboxMessageIsSentForItsSenderOnly() {
		// The same first message is marked sent for its sender and not for its receiver, and a
		// third user's first message has a different id.
		PrivateMessageEntity dana = service.GetInbox(app, signIn("dana", "dana123"), 0, 0).data.containerData.get(0);
		PrivateMessageEntity avi = service.GetInbox(app, signIn("avi", "avi123"), 0, 0).data.containerData.get(0);
		assertEquals("Hi Avi, how are you?", dana.message);
		assertEquals(1, avi.msgId);
		assertTrue(dana.isSent);
		assertFalse(avi.isSent);
		assertEquals("Dana", avi.senderName);
		assertEquals(3, service.GetInbox(app, signIn("noa", "noa123"), 0, 0).data.containerData.get(0).msgId);
	}

	@Test
	public void refusesWrongPasswordUnknownTokenAndEndedToken() {
		assertFalse(service.Login(app, new UserCredentials(), "dana", "avi123").isSuccess);
		UserCredentials user = new UserCredentials();
		user.token = "no-such-token";
		assertFalse(service.GetInbox(app, user, 0, 0).isSuccess);

		user = signIn("avi", "avi123");
		// LogOff answers true, and after that the same token is refused.
		assertTrue(service.LogOff(app, user).data);
		assertFalse(service.GetFacebookProfilePictures(app, user).isSuccess);
	}

	@Test
	public void phoneListAsyncReportsFilteredListThenFailure() throws Exception {
		final List<Object> events = new ArrayList<Object>();
		// A new client whose listener records every callback in order, so the whole sequence can
		// be compared as text.
		service = new ODatingServices(new IWsdl2CodeEvents() {
			public void Wsdl2CodeStartedRequest() {
				events.add("started");
			}

			public void Wsdl2CodeFinished(String methodName, Object Data) {
				events.add(methodName);
				events.add(Data);
			}

			public void Wsdl2CodeFinishedWithException(Exception ex) {
				events.add("exception");
			}

			public void Wsdl2CodeEndedRequest() {
				events.add("ended");
			}
		}, service.url);
		service.GetPhoneListAsync(app, signIn("ben", "ben123"), WS_Enums.EnumProfileGender.Man);
		TestSupport.waitFor(() -> events.contains("ended"));
		// Index 2 holds the reply, after the started mark and the method name.
		VectorPhoneEntity phones = ((ODResponseOfListOfPhoneEntity) events.get(2)).data;
		assertEquals(2, phones.size());
		assertEquals("Tom", phones.get(0).title);
		assertEquals(WS_Enums.EnumProfileGender.Man, phones.get(1).gender);

		events.clear();
		// A freshly freed port with nothing listening makes the call fail: the listener then gets
		// started, exception, the method name with null data, then ended, and the synchronous call
		// returns null.
		service.url = "http://localhost:" + freePort() + "/ODatingServices.asmx";
		service.GetPhoneListAsync(app, new UserCredentials(), WS_Enums.EnumProfileGender.Default);
		TestSupport.waitFor(() -> events.contains("ended"));
		assertEquals("[started, exception, GetPhoneList, null, ended]", events.toString());
		assertNull(service.GetPhoneList(app, new UserCredentials(), WS_Enums.EnumProfileGender.Default));
	}
}
