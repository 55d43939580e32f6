/*
 * Wraps AlertDialog.Builder for tips that cannot be cancelled. Setters return this so calls chain,
 * the Name variants look up their text by string resource name through ResLoader, and show builds
 * and displays the dialog. Each button forwards its click to the listener given for it.
 */
package com.gh.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class GHTip {

	private Activity activity;
	private AlertDialog.Builder builder;

	public GHTip(Activity activity) {
		this.activity = activity;
		// Not cancelable, so back presses and outside touches leave the dialog open; with no
		// button set, the user has no way to close it.
		builder = new AlertDialog.Builder(activity).setCancelable(false);
	}

	public GHTip setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public GHTip setTitleName(String name) {
		// A name missing from the string resources gives an empty title.
		return setTitle(ResLoader.getString(activity, name));
	}

	public GHTip setMessage(String message) {
		builder.setMessage(message);
		return this;
	}

	public GHTip setMessageName(String name) {
		return setMessage(ResLoader.getString(activity, name));
	}

	/**
	 * Sets the positive button; a later setOnDoubleListenerName call replaces it, since the
	 * builder holds one positive button.
	 */
	public GHTip setOnSingleListener(String text, final SingleListener listener) {
		builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onPositive();
			}
		});
		return this;
	}

	public GHTip setOnSingleListenerName(String name, SingleListener listener) {
		return setOnSingleListener(ResLoader.getString(activity, name), listener);
	}

	public GHTip setOnDoubleListenerName(String negName, String posName, final DoubleListener listener) {
		builder.setNegativeButton(ResLoader.getString(activity, negName), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onNegative();
			}
		});
		builder.setPositiveButton(ResLoader.getString(activity, posName), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onPositive();
			}
		});
		return this;
	}

	public void show() {
		// Each call builds and shows a new dialog from the same builder.
		builder.show();
	}

	public interface SingleListener {
		void onPositive();
	}

	public interface DoubleListener {
		void onNegative();

		void onPositive();
	}
}
