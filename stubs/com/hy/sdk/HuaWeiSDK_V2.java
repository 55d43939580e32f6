package com.hy.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's Huawei channel layer (com.hy.sdk): not rebuilt here; sign-in and
 * billing are plain (nothing unpaid); keeps the calls ("initUser", "login", "login:1", "payMiss").
 */
public class HuaWeiSDK_V2 {
	public static final List<String> calls = new ArrayList<String>();

	public static void initUser(Activity activity) {
		calls.add("initUser");
	}

	public static void login(Activity activity) {
		calls.add("login");
	}

	public static void login(Activity activity, int type) {
		calls.add("login:" + type);
	}

	public static void payMiss(Activity activity) {
		calls.add("payMiss");
	}
}
