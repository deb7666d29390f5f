package com.obdatix.android.interfaces;

/**
 * The top bar's right buttons, handled by the page in view.
 */
public interface IFrgamentNavBarEvents {
	void buttonRight1ClickedEvent();

	void buttonRight2ClickedEvent();
}
