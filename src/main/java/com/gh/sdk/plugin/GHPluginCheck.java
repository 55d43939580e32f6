/*
 * The plugin counts as loaded when GHPluginLoader holds a class loader. Without one, the tip's OK
 * button does nothing more and the listener is not called.
 */
package com.gh.sdk.plugin;

import android.app.Activity;

import com.gh.sdk.util.GHTip;
import com.gh.sdk.util.ResLoader;

/**
 * Runs the listener when the plugin is loaded, else shows the gh_sdk_error tip.
 */
public class GHPluginCheck {

	private Activity mActivity;
	private GHSDKCheckListener mListener;

	public GHPluginCheck(Activity activity, GHSDKCheckListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	public void show() {
		if (GHPluginLoader.getInstance().getDexClassLoader() != null) {
			mListener.onSDKCheck();
			return;
		}
		new GHTip(mActivity).setMessage(ResLoader.getString(mActivity, "gh_sdk_error"))
				.setOnSingleListenerName("gh_ok", new GHTip.SingleListener() {
					@Override
					public void onPositive() {
					}
				}).show();
	}
}
