/*
 * LinearLayout subclass with only the code and XML constructors; it adds no behaviour of its own.
 */
package com.gh.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GHFixLinearLayout extends LinearLayout {

	public GHFixLinearLayout(Context context) {
		super(context);
	}

	/**
	 * The constructor that XML layout inflation calls.
	 */
	public GHFixLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
