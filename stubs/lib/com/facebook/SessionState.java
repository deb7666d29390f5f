// Plain stand-in for the Facebook SDK's SessionState (com.facebook).
package com.facebook;

public enum SessionState {
	CREATED, OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
