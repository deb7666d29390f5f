package com.EvbeVex.ODatingServices;

import org.ksoap2.serialization.SoapObject;

/** A message as the caller sees it: isSent when the caller sent it; senderName and photoGuid are the sender's. */
public class PrivateMessageEntity {

	public int msgId;
	public int fromUser;
	public int toUser;
	public String message;
	public String senderName;
	public String photoGuid;
	public boolean isRead;
	public boolean isSent;
	public String sentTime;

	public PrivateMessageEntity() {
	}

	public PrivateMessageEntity(SoapObject obj) {
		msgId = SoapReader.integer(obj, "MsgId");
		fromUser = SoapReader.integer(obj, "FromUser");
		toUser = SoapReader.integer(obj, "ToUser");
		message = SoapReader.str(obj, "Message");
		senderName = SoapReader.str(obj, "SenderName");
		photoGuid = SoapReader.str(obj, "PhotoGuid");
		isRead = SoapReader.bool(obj, "IsRead");
		isSent = SoapReader.bool(obj, "IsSent");
		sentTime = SoapReader.str(obj, "SentTime");
	}
}
