package com.obdatix.android.UIObjects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A pull to refresh ListView. Its list has one header row, so the first adapter item sits at
 * position 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		lv.addHeaderView(new View(context), null, false);
		return lv;
	}

	/**
	 * A change of data may lay out the first row at the top without the zero-height header above it.
	 */
	@Override
	protected boolean isAtTop() {
		ListView lv = getRefreshableView();
		return super.isAtTop() || lv.getFirstVisiblePosition() == 1 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}
}
