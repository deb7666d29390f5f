package com.obdatix.android.UIObjects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A pull to refresh GridView; the grid has no header, so positions match the adapter's.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context, attrs);
	}
}
