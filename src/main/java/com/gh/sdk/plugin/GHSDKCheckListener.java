/*
 * Declares a single no-argument callback, onSDKCheck, for implementers to supply.
 */
package com.gh.sdk.plugin;

public interface GHSDKCheckListener {

	void onSDKCheck();
}
