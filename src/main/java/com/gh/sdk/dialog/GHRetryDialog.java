/*
 * Wraps a two-button GHTip: gh_cancel calls onCancel and gh_retry calls onRetry on the listener.
 */
package com.gh.sdk.dialog;

import android.app.Activity;

import com.gh.sdk.util.GHTip;

public class GHRetryDialog {

	private Activity activity;
	private onRetryClick listener;

	public GHRetryDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Set this before the user presses a button, since both buttons call the listener directly; it
	 * returns this for chaining.
	 */
	public GHRetryDialog setOnRetryClick(onRetryClick listener) {
		this.listener = listener;
		return this;
	}

	public void show(String msg) {
		new GHTip(activity).setMessage(msg).setOnDoubleListenerName("gh_cancel", "gh_retry", new GHTip.DoubleListener() {
			@Override
			public void onNegative() {
				listener.onCancel();
			}

			@Override
			public void onPositive() {
				listener.onRetry();
			}
		}).show();
	}

	public interface onRetryClick {
		void onRetry();

		void onCancel();
	}
}
