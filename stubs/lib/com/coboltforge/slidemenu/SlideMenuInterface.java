// Plain stand-in for the slide menu library's SlideMenuInterface (com.coboltforge.slidemenu).
package com.coboltforge.slidemenu;

public interface SlideMenuInterface {

	public interface OnSlideMenuItemClickListener {
		void onSlideMenuItemClick(int itemId);
	}
}
