/*
 * An ImageView with only the constructors for code and for layout inflation; it adds no behaviour
 * of its own.
 */
package com.obdatix.android.Utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The full screen picture's image view.
 */
public class TouchImageView extends ImageView {

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
