/*
 * Provides a vertical LinearLayout holding a hidden header label and a refreshable view that a
 * subclass creates through createRefreshableView. onInterceptTouchEvent watches a gesture: on down
 * it records whether a pull may start, and once the finger moves down past the touch slop it takes
 * the gesture. onTouchEvent then starts a refresh on release far enough below the start and calls
 * the listener. mRefreshing blocks new pulls until onRefreshComplete is called. setAdapter,
 * setEmptyView and setOnItemClickListener cast the refreshable view to AbsListView, so they need a
 * list or grid.
 */
package com.obdatix.android.UIObjects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * A vertical layout holding a small header label above a refreshable view. A pull down past the top
 * of the refreshable view, released further than the threshold, starts a refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private TextView mHeaderLabel;
	/**
	 * Only one of the two listener kinds is held at a time; setting one clears the other.
	 */
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private int mTouchSlop;
	private float mStartY;
	private boolean mCanPull, mIsBeingDragged, mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeaderLabel = new TextView(context);
		mHeaderLabel.setGravity(Gravity.CENTER);
		mHeaderLabel.setTextSize(12);
		mHeaderLabel.setVisibility(View.GONE);
		addView(mHeaderLabel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mRefreshableView = createRefreshableView(context, attrs);
		// The refreshable view is built from the same attributes; it must not take this view's id.
		mRefreshableView.setId(android.R.id.list);
		addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLabel.setText(label);
		// A null or empty label hides the header row.
		mHeaderLabel.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Must be called after each refresh, since isReadyForPull refuses every pull while mRefreshing
	 * is true.
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
	}

	public void setAdapter(ListAdapter adapter) {
		((AbsListView) mRefreshableView).setAdapter(adapter);
	}

	/** The empty view takes the refreshable view's place while the adapter is empty. */
	public void setEmptyView(View emptyView) {
		if (emptyView.getParent() != null)
			((ViewGroup) emptyView.getParent()).removeView(emptyView);
		// The empty view gets the same weight as the refreshable view, and AbsListView switches
		// between the two by visibility.
		addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		((AbsListView) mRefreshableView).setEmptyView(emptyView);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		((AbsListView) mRefreshableView).setOnItemClickListener(listener);
	}

	private boolean isReadyForPull() {
		// While the empty view replaces the list, the list is not visible, so a pull is allowed
		// without checking its scroll position.
		return !mRefreshing && (mRefreshableView.getVisibility() != View.VISIBLE || isAtTop());
	}

	/** The refreshable view shows the top of its content. */
	protected boolean isAtTop() {
		return !mRefreshableView.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Decided once at the start of the gesture, so a list that reaches the top in
			// mid-gesture does not start a pull.
			mCanPull = isReadyForPull();
			mIsBeingDragged = false;
			mStartY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move counts. For example, with a slop of 16 px, dragging begins
			// after more than 16 px down.
			if (mCanPull && ev.getY() - mStartY > mTouchSlop)
				mIsBeingDragged = true;
			break;
		}
		// Returning true takes the rest of the gesture from the child, so later events arrive at
		// onTouchEvent.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// reached only when no child took the touch, for example over the empty view
			onInterceptTouchEvent(ev);
			return mCanPull;
		case MotionEvent.ACTION_MOVE:
			onInterceptTouchEvent(ev);
			return true;
		case MotionEvent.ACTION_UP:
			// The release must be more than three slops below the start; with a 16 px slop, a
			// release 40 px down starts a refresh and one 30 px down does not.
			if (mIsBeingDragged && ev.getY() - mStartY > 3 * mTouchSlop) {
				mRefreshing = true;
				if (mOnRefreshListener != null)
					mOnRefreshListener.onRefresh(this);
				else if (mOnRefreshListener2 != null)
					mOnRefreshListener2.onPullDownToRefresh(this);
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			// After a release or a cancel, the next gesture starts its check again from the down
			// event.
			mIsBeingDragged = false;
			return true;
		}
		return false;
	}
}
