// Plain stand-in for the Facebook SDK's Session (com.facebook): there is no signed-in Facebook session,
// so getActiveSession() answers null.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

public class Session {

	private SessionState state = SessionState.CLOSED;
	private final List<String> permissions = new ArrayList<String>();

	public static Session getActiveSession() {
		return null;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public void closeAndClearTokenInformation() {
		permissions.clear();
		state = SessionState.CLOSED;
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		// Nothing can grant permissions here: the request ends as a failed login.
		if (request.callback != null)
			request.callback.call(this, SessionState.CLOSED_LOGIN_FAILED, null);
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		StatusCallback callback;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
		}

		public NewPermissionsRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}
}
