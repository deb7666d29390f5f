package com.obdatix.android.Utilities;

import android.app.Activity;
import android.util.Log;

import com.obdatix.android.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts to the user's Facebook feed.
 */
public class FacebookConnector {

	/**
	 * Posts the app's link to the feed of the user with facebookId, with the user's token, off the
	 * UI thread.
	 */
	public static void ShareApplicationOnFacebook(final String access_token, final String facebookId,
			final Activity activity) {
		final String link = activity.getString(R.string.site_url);
		final String message = activity.getString(R.string.share_msg);
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection con = (HttpURLConnection) new URL("https://graph.facebook.com/"
							+ facebookId + "/feed").openConnection();
					con.setRequestMethod("POST");
					con.setDoOutput(true);
					String body = "link=" + URLEncoder.encode(link, "UTF-8") + "&message="
							+ URLEncoder.encode(message, "UTF-8") + "&access_token="
							+ URLEncoder.encode(access_token, "UTF-8");
					OutputStream out = con.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					Log.v("FacebookConnector", "share answered " + con.getResponseCode());
				} catch (Exception e) {
					Log.e("FacebookConnector", "share failed", e);
				}
			}
		}.start();
	}
}
