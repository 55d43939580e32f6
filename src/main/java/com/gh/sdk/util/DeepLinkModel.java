/*
 * Builds form bodies from a copy of ADUtil.sAfConversionMap plus the machine code and game code,
 * then posts them to the invite endpoints that GHDomain resolves. openGame and finishInvite fire
 * and forget through postInBackground. saveInviteCode posts on its own thread and records the role
 * id locally once the reply code is 1000. The singleton keeps only the application context.
 */
package com.gh.sdk.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.http.GHHttpBody;
import com.gh.sdk.sp.GHMacSharedPreferences;
import com.gh.sdk.sp.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports deep-link (invite) openings, saved invite roles and finished invites to the server.
 */
public class DeepLinkModel {

	private static DeepLinkModel instance;

	private Context mContext;

	private DeepLinkModel(Context context) {
		// The application context keeps the static singleton from holding on to an Activity.
		mContext = context.getApplicationContext();
	}

	public static DeepLinkModel getInstance(Context context) {
		if (instance == null) {
			instance = new DeepLinkModel(context);
		}
		return instance;
	}

	/**
	 * Sends nothing when there is no link and ADUtil.sAfConversionMap holds no values.
	 */
	public void openGame(String link) {
		// Copies the shared map first, so later changes to it do not reach the body being built.
		Map<String, Object> values = new HashMap<String, Object>(ADUtil.sAfConversionMap);
		// Example: an empty map with a null link returns here, while an empty map with a link
		// still posts link, platform, machineCode and gameCode.
		if (values.isEmpty() && link == null) {
			GHLog.log("openGame: no deep link values");
			return;
		}
		GHHttpBody body = buildBody(values);
		// link is put after the map values, so a map entry with key link is overwritten.
		if (link != null) {
			body.put("link", link);
		}
		// ResLoader yields an empty string when the platform string resource is missing.
		body.put("platform", ResLoader.getString(mContext, "platform"));
		body.postInBackground(GHDomain.getUrl(GHDomain.INVITE_OPEN));
	}

	/**
	 * Once the server took it (code 1000), the role id is stored as SharedPreferencesUtil's AdSaveInvited.
	 */
	public void saveInviteCode(boolean isNewRole) {
		GHInfoUser user = GHLib.getInstance().getUserInfo(mContext);
		GHRoleIdInfo role = null;
		// A null user skips the role lookup, so it ends in the same early return as a missing
		// role.
		if (user != null) {
			role = GHLib.getInstance().getRoleInfo(mContext, user.getUserid());
		}
		if (role == null) {
			GHLog.log("saveInviteCode: user or role null");
			return;
		}
		GHHttpBody body = buildBody(new HashMap<String, Object>(ADUtil.sAfConversionMap));
		body.put("userId", user.getUserid());
		body.put("roleId", role.getRoleId());
		body.put("roleName", role.getRoleName());
		// Sent as the text true or false.
		body.put("isNewRole", String.valueOf(isNewRole));
		post(body, role.getRoleId());
	}

	public void finishInvite(String json) {
		// With an empty map, the body holds only machineCode, gameCode and data.
		GHHttpBody body = buildBody(new HashMap<String, Object>());
		body.put("data", json);
		body.postInBackground(GHDomain.getUrl(GHDomain.INVITE_FINISH));
	}

	private GHHttpBody buildBody(Map<String, Object> values) {
		GHHttpBody body = new GHHttpBody();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			// Values are turned into text with String.valueOf, so a null value is sent as the text
			// null.
			body.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		// May be null when no machine code was ever stored.
		body.put("machineCode", new GHMacSharedPreferences(mContext).getMachineCode());
		body.put("gameCode", ResLoader.getString(mContext, "game_code"));
		return body;
	}

	private void post(final GHHttpBody body, final String roleId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// body.post blocks until the reply arrives, hence the separate thread. Any
					// exception, an unparsable reply included, is caught and logged, and then
					// nothing is stored.
					String result = body.post(GHDomain.getUrl(GHDomain.INVITE_SAVE));
					GHLog.log("saveInviteCode result:" + result);
					// Only code 1000 stores the role id; any other code is just logged.
					if (JSON.parseObject(result).getIntValue("code") == 1000) {
						new SharedPreferencesUtil(mContext).setAdSaveInvited(roleId);
					}
				} catch (Exception e) {
					GHLog.log("saveInviteCode error:" + e);
				}
			}
		}).start();
	}
}
