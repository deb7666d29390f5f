package com.obdatix.android.Utilities;

import android.app.Activity;
import android.os.Build;

import com.obdatix.android.OneDateApplication;
import com.obdatix.android.R;
import com.obdatix.android.interfaces.IChatHubEvents;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of the chat hub at appChatHub: a background thread reads the stream of {"M":..,"A":[..]}
 * lines of /connect, and Invoke posts to /invoke. Everything is reported to chatHubEvents on the
 * UI thread.
 */
public class ChatHub {

	public IChatHubEvents chatHubEvents;
	private Activity activity;
	private OneDateApplication app;
	private String hubUrl;

	public ChatHub(Activity activity, String unused) {
		this.activity = activity;
		this.app = (OneDateApplication) activity.getApplication();
		this.hubUrl = activity.getString(R.string.appChatHub);
		Thread listener = new Thread() {
			@Override
			public void run() {
				listen();
			}
		};
		listener.setDaemon(true);
		listener.start();
	}

	private boolean isAlive() {
		return !activity.isFinishing()
				&& !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
	}

	private HttpURLConnection open(String action) throws IOException {
		// the token is read on every connection, so a new sign in is picked up
		return (HttpURLConnection) new URL(hubUrl + "/" + action + "?token="
				+ URLEncoder.encode(String.valueOf(app.userCredentials.token), "UTF-8")).openConnection();
	}

	/**
	 * Reconnects a few seconds after the stream drops, while the activity lives; a refused token
	 * (401) ends it for good.
	 */
	private void listen() {
		while (isAlive()) {
			try {
				HttpURLConnection con = open("connect");
				if (con.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) return;
				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
				String line;
				while ((line = in.readLine()) != null && isAlive()) {
					try {
						JSONObject msg = new JSONObject(line);
						final String method = msg.getString("M");
						final JSONArray args = msg.optJSONArray("A");
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (chatHubEvents != null) chatHubEvents.RecivedDataSuccess(method, args);
							}
						});
					} catch (Exception e) {
						// a line that is not a hub message is skipped
					}
				}
				con.disconnect();
			} catch (IOException e) {
			}
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void Invoke(final String method, final Object... args) {
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject msg = new JSONObject();
					msg.put("M", method);
					JSONArray a = new JSONArray();
					for (Object arg : args) a.put(arg);
					msg.put("A", a);

					HttpURLConnection con = open("invoke");
					con.setDoOutput(true);
					con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = con.getOutputStream();
					out.write(msg.toString().getBytes("UTF-8"));
					out.close();
					if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
						throw new IOException("HTTP " + con.getResponseCode());

					StringBuilder body = new StringBuilder();
					BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
					String line;
					while ((line = in.readLine()) != null) body.append(line).append('\n');
					in.close();
					final String response = body.toString().trim();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (chatHubEvents != null) chatHubEvents.InvokeFinishSuccess(method, response);
						}
					});
				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (chatHubEvents != null) chatHubEvents.InvokeFinishError(method, e);
						}
					});
				}
			}
		}.start();
	}
}
