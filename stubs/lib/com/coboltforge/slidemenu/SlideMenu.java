// Plain stand-in for the slide menu library's SlideMenu (com.coboltforge.slidemenu): a view that lists
// the items given to init, one clickable row (icon and label) each, shown on show() and hidden on hide().
package com.coboltforge.slidemenu;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class SlideMenu extends FrameLayout {

	public static class SlideMenuItem {
		public int id;
		public Drawable icon;
		public String label;
	}

	public boolean menuIsShown = false;
	private LinearLayout rows;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xF0263238);
		setClickable(true);
		setVisibility(View.GONE);
	}

	/**
	 * The menuResource, slideDuration and act arguments are ignored: rows come only from items,
	 * and show and hide switch at once, where the library reads the menu resource and slides the
	 * menu over slideDuration.
	 */
	public void init(Activity act, int menuResource,
			final SlideMenuInterface.OnSlideMenuItemClickListener cb, int slideDuration,
			ArrayList<SlideMenuItem> items) {
		removeAllViews();
		ScrollView scroll = new ScrollView(getContext());
		rows = new LinearLayout(getContext());
		rows.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(rows);
		addView(scroll);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (final SlideMenuItem item : items) {
			TextView row = new TextView(getContext());
			row.setText(item.label);
			row.setTextColor(Color.WHITE);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			row.setCompoundDrawablePadding(pad);
			row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					hide();
					if (cb != null)
						cb.onSlideMenuItemClick(item.id);
				}
			});
			rows.addView(row);
		}
	}

	public void show() {
		setVisibility(View.VISIBLE);
		bringToFront();
		menuIsShown = true;
	}

	public void hide() {
		setVisibility(View.GONE);
		menuIsShown = false;
	}
}
