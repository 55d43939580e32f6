/*
 * Keeps one shared instance that holds the host's callback listener and stores small objects as
 * fastjson strings in the private "gh_lib" preferences file. save writes with apply(), so the disk
 * write is queued. read returns null for a key never written and otherwise parses the string back
 * into the requested class. Resource info, user, server and per-user role records share that file
 * under separate keys. setLanguage applies the tag from getConfigSP(context).getLanguage() to a
 * Resources object.
 */
package com.gh.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.Server;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.sdk.util.dto.GHResInfo;

import java.util.Locale;

public class GHLib {

	/**
	 * Created by getInstance on its first call and kept in this static field from then on.
	 */
	private static GHLib instance;

	private GHCallbackListener callbackListener;

	private GHLib() {
	}

	public static GHLib getInstance() {
		if (instance == null) {
			instance = new GHLib();
		}
		return instance;
	}

	public interface GHCallbackListener {
		void onCallback(int type, String data);
	}

	public void setCallbackListener(GHCallbackListener callbackListener) {
		this.callbackListener = callbackListener;
	}

	public GHCallbackListener getCallbackListener() {
		return callbackListener;
	}

	/**
	 * Builds a new wrapper on every call; nothing is cached here.
	 */
	public GHConfigSharedPreferences getConfigSP(Context context) {
		return new GHConfigSharedPreferences(context);
	}

	private SharedPreferences getSP(Context context) {
		return context.getSharedPreferences("gh_lib", Context.MODE_PRIVATE);
	}

	private void save(Context context, String key, Object obj) {
		getSP(context).edit().putString(key, JSON.toJSONString(obj)).apply();
	}

	/**
	 * Returns null when the key was never saved, so callers must check before use.
	 */
	private <T> T read(Context context, String key, Class<T> clazz) {
		String json = getSP(context).getString(key, null);
		if (json == null) {
			return null;
		}
		return JSON.parseObject(json, clazz);
	}

	public void saveResInfo(Context context, GHResInfo resInfo) {
		save(context, "res_info", resInfo);
	}

	public GHResInfo getResInfo(Context context) {
		return read(context, "res_info", GHResInfo.class);
	}

	public void saveUserInfo(Context context, GHInfoUser user) {
		save(context, "user_info", user);
	}

	public GHInfoUser getUserInfo(Context context) {
		return read(context, "user_info", GHInfoUser.class);
	}

	public void saveServer(Context context, Server server) {
		save(context, "server", server);
	}

	public Server getServer(Context context) {
		return read(context, "server", Server.class);
	}

	/**
	 * Keyed by the role's user id, so one record is kept per user and saving again for that id
	 * replaces it; a null id gives the key "role_null".
	 */
	public void saveRoleInfo(Context context, GHRoleIdInfo roleInfo) {
		save(context, "role_" + roleInfo.getUserId(), roleInfo);
	}

	public GHRoleIdInfo getRoleInfo(Context context, String userId) {
		return read(context, "role_" + userId, GHRoleIdInfo.class);
	}

	public void setLanguage(Context context, Resources res) {
		String language = getConfigSP(context).getLanguage();
		Locale locale;
		// A null or empty tag falls back to Locale.getDefault(); otherwise a tag such as "en-US"
		// becomes that locale through forLanguageTag.
		if (TextUtils.isEmpty(language)) {
			locale = Locale.getDefault();
		} else {
			locale = Locale.forLanguageTag(language);
		}
		// Copies the current configuration so that only the locale changes before
		// updateConfiguration pushes it back.
		Configuration config = new Configuration(res.getConfiguration());
		config.setLocale(locale);
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
