package com.gh.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.gh.sdk.util.ResLoader;

public class GHRetryDialog {

	private Activity activity;
	private onRetryClick listener;

	public GHRetryDialog(Activity activity) {
		this.activity = activity;
	}

	public GHRetryDialog setOnRetryClick(onRetryClick listener) {
		this.listener = listener;
		return this;
	}

	public void show(String msg) {
		new AlertDialog.Builder(activity)
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(ResLoader.getString(activity, "gh_retry"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onRetry();
					}
				})
				.setNegativeButton(ResLoader.getString(activity, "gh_cancel"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				})
				.show();
	}

	public interface onRetryClick {
		void onRetry();

		void onCancel();
	}
}
