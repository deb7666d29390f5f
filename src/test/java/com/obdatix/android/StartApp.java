package com.obdatix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric from its launcher (and the service's stand-in when none answers),
 * follows the activities it starts to the first screen that waits for the user, and prints it. Not a
 * test: the default test run leaves it out (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		try (Socket s = new Socket("localhost", 8737)) {
		} catch (Exception e) {
			TestSupport.startServer();
		}
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		while (true) {
			final Activity current = activity;
			try {
				TestSupport.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null
						|| ShadowDialog.getLatestDialog() != null);
			} catch (AssertionError e) {
				break;
			}
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next == null)
				break;
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		}
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			print(dialog.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
