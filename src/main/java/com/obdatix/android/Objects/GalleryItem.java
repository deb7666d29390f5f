package com.obdatix.android.Objects;

/**
 * A picture in the full-screen viewer.
 */
public class GalleryItem {
	public String url;
	public String caption;
}
