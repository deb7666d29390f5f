package com.obdatix.android.interfaces;

/**
 * Moves the full-screen viewer's pager.
 */
public interface IViewPagerEvents {
	void showNextView(int position);

	void showPrevView(int position);
}
