/*
 * Turns an ImageView into a loading spinner: show makes it visible and starts an endless rotation,
 * and cancel stops it and hides the view.
 */
package com.gh.sdk.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class GHLoginLoading {

	private ImageView imageView;

	/**
	 * The activity argument is not kept.
	 */
	public GHLoginLoading(Activity activity, ImageView imageView) {
		this.imageView = imageView;
	}

	public void show() {
		// The pivot at half width and half height turns the image about its centre, one full turn
		// per 1000 ms at constant speed.
		RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(1000);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setInterpolator(new LinearInterpolator());
		imageView.setVisibility(View.VISIBLE);
		imageView.startAnimation(anim);
	}

	public void cancel() {
		imageView.clearAnimation();
		// GONE also gives up the view's space in the layout.
		imageView.setVisibility(View.GONE);
	}
}
