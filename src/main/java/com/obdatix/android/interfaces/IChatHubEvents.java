package com.obdatix.android.interfaces;

import org.json.JSONArray;

/**
 * What the chat hub reports, always on the UI thread.
 */
public interface IChatHubEvents {
	void InvokeFinishSuccess(String method, String response);

	void RecivedDataSuccess(String method, JSONArray data);

	void InvokeFinishError(String method, Exception ex);
}
