package com.hy.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's Samsung channel layer (com.hy.sdk): not rebuilt here; billing is plain
 * (nothing unpaid); keeps the calls ("payMiss").
 */
public class SamsungSDK {
	public static final List<String> calls = new ArrayList<String>();

	public static void payMiss(Activity activity) {
		calls.add("payMiss");
	}
}
