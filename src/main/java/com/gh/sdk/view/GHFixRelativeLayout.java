/*
 * RelativeLayout subclass with only the code and XML constructors; it adds no behaviour of its
 * own.
 */
package com.gh.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GHFixRelativeLayout extends RelativeLayout {

	public GHFixRelativeLayout(Context context) {
		super(context);
	}

	/**
	 * The constructor that XML layout inflation calls.
	 */
	public GHFixRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
