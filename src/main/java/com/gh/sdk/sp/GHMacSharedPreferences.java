/*
 * Keeps the machine code string under key machine_code in the private preferences file gh_mac.
 */
package com.gh.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class GHMacSharedPreferences {

	private SharedPreferences sp;

	public GHMacSharedPreferences(Context context) {
		sp = context.getSharedPreferences("gh_mac", Context.MODE_PRIVATE);
	}

	/**
	 * Returns null rather than an empty string when unset; DeepLinkModel and GHFacebookConversion
	 * put this value into request bodies as it is.
	 */
	public String getMachineCode() {
		return sp.getString("machine_code", null);
	}

	public void setMachineCode(String machineCode) {
		sp.edit().putString("machine_code", machineCode).apply();
	}
}
