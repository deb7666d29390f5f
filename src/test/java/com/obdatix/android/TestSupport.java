package com.obdatix.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.EvbeVex.ODatingServices.ODResponseOfMyUserEntity;
import com.obdatix.android.Objects.MUser;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServiceStub;

/**
 * What the app's tests share: the service's stand-in on the app's port, waiting on the UI thread, a
 * signed-in user.
 */
public class TestSupport {

	static ServiceStub server;

	public static void startServer() throws Exception {
		startServer(Paths.get("stubs/server/data.txt"));
	}

	public static void startServer(Path data) throws Exception {
		if (server != null)
			server.stop();
		server = ServiceStub.start(8737, data);
	}

	/**
	 * Runs the UI thread until the condition holds; fails after 10 seconds.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting");
			Thread.sleep(20);
		}
	}

	/**
	 * A pull down from the top of the list, past its threshold.
	 */
	public static void pull(View list) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 200, 0));
	}

	public static OneDateApplication app() {
		return (OneDateApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Signs in through the service as LoginActivity does.
	 */
	public static OneDateApplication signIn(String login, String pwd) {
		OneDateApplication app = app();
		ODResponseOfMyUserEntity res = app.service.Login(app.appCredentials, app.userCredentials, login, pwd);
		app.CurrentUser = res.data;
		app.userCredentials.token = res.data.token;
		app.access_token = res.data.token;
		app.appGender = res.data.myGender;
		app.loggedUserData = new MUser();
		return app;
	}

	public static MainTabActivity startMain() {
		return Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}
}
