package com.obdatix.android.Objects;

import com.EvbeVex.ODatingServices.PrivateMessageEntity;

import java.util.Vector;

/**
 * One conversation of the inbox: the other user and the messages with him, oldest first.
 */
public class MessagesData {
	public int userId;
	public Vector<PrivateMessageEntity> messages = new Vector<PrivateMessageEntity>();
}
