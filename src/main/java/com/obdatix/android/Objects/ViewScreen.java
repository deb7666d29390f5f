package com.obdatix.android.Objects;

/**
 * The wall a list of users is shown on.
 */
public enum ViewScreen {
	ViewMe, LikeMe, NearMe
}
