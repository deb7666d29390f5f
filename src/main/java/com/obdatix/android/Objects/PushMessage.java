package com.obdatix.android.Objects;

/**
 * A push as it arrives in the "message" extra, as JSON.
 */
public class PushMessage {
	public String content;
	public String name;
	// 1 = a private message, else a profile event
	public int type;
	public int uid;
}
