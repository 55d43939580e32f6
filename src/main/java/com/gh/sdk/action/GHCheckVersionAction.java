/*
 * Asks the server about updates, sending the game code, the platform, the installed versionCode
 * and the SDK version. The request and the JSON parsing run on a new thread. The outcome is
 * wrapped in a GHData and posted to the main looper, where it reaches the activity's onHttpSuccess
 * or onHttpError, both with request type 1. On success the code is the server's "code" and the
 * data is a map with "versionInfo" and "message". On any exception the code is -1 and the data is
 * the exception message.
 */
package com.gh.sdk.action;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gh.sdk.GHLib;
import com.gh.sdk.activity.GHBaseActivity;
import com.gh.sdk.dto.GHData;
import com.gh.sdk.dto.GHVersionInfo;
import com.gh.sdk.http.GHHttpBody;
import com.gh.sdk.util.GHDomain;
import com.gh.sdk.util.GHLog;
import com.gh.sdk.util.ResLoader;

import java.util.HashMap;
import java.util.Map;

public class GHCheckVersionAction {

	private GHBaseActivity activity;

	public GHCheckVersionAction(GHBaseActivity activity) {
		this.activity = activity;
	}

	public void checkVersion() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final GHData result = new GHData();
				boolean ok;
				try {
					GHHttpBody hb = new GHHttpBody();
					hb.put("gameCode", ResLoader.getString(activity, "game_code"));
					hb.put("platform", ResLoader.getString(activity, "platform"));
					hb.put("versionCode", activity.getPackageManager()
							.getPackageInfo(activity.getPackageName(), 0).versionCode);
					hb.put("sdkVersion", GHLib.getInstance().getConfigSP(activity).getSdkVersion());
					JSONObject json = JSON.parseObject(hb.post(GHDomain.getUrl(GHDomain.CHECK_VERSION)));
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("versionInfo", json.getObject("versionInfo", GHVersionInfo.class));
					data.put("message", json.getString("message"));
					result.setCode(json.getIntValue("code"));
					result.setData(data);
					ok = true;
				} catch (Exception e) {
					GHLog.log("checkVersion error:" + e);
					result.setCode(-1);
					result.setData(e.getMessage());
					ok = false;
				}
				// Copied into a final local so that the main-thread runnable can read it.
				final boolean success = ok;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							activity.onHttpSuccess(1, result);
						} else {
							activity.onHttpError(1, result);
						}
					}
				});
			}
		}).start();
	}
}
