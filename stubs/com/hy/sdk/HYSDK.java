package com.hy.sdk;

import android.app.Activity;

import com.gh.sdk.util.ADUtil;

import java.util.Map;

/**
 * Stand-in for the maker's channel, sign-in and billing layer (com.hy.sdk): not rebuilt here.
 * Events go on to ADUtil like any other; the purchase check finds nothing unpaid.
 */
public class HYSDK {
	public static int checkPurchaseCalls;

	public static void event(Activity activity, String key, Map<String, Object> map) {
		ADUtil.getADUtil(activity).allEvent(activity, key, map);
	}

	public static void checkPurchase(Activity activity, boolean flag) {
		checkPurchaseCalls++;
	}
}
