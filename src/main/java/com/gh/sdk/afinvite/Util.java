/*
 * Builds the invite callback bean from the stored machine code and the game_code and platform
 * string resources.
 */
package com.gh.sdk.afinvite;

import android.content.Context;

import com.gh.sdk.afinvite.dto.CallBackBean;
import com.gh.sdk.sp.GHMacSharedPreferences;
import com.gh.sdk.util.ResLoader;

public class Util {

	public static CallBackBean buildCallBackBean(Context context) {
		CallBackBean bean = new CallBackBean();
		bean.setMachineCode(new GHMacSharedPreferences(context).getMachineCode());
		bean.setGameCode(ResLoader.getString(context, "game_code"));
		bean.setPlatform(ResLoader.getString(context, "platform"));
		return bean;
	}
}
