package com.gh.sdk.action;

import android.content.Context;

import com.gh.sdk.http.GHHttpBody;
import com.gh.sdk.util.GHDomain;
import com.gh.sdk.util.GHLog;
import com.gh.sdk.util.ResLoader;

public class ErrorAction {

	private Context context;

	public ErrorAction(Context context) {
		this.context = context;
	}

	public void sendHttpError(final GHHttpBody hb, String msg) {
		hb.put("msg", msg);
		hb.put("gameCode", ResLoader.getString(context, "game_code"));
		hb.put("platform", ResLoader.getString(context, "platform"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					hb.post(GHDomain.getUrl(GHDomain.ERROR));
				} catch (Exception e) {
					GHLog.log("sendHttpError error:" + e);
				}
			}
		}).start();
	}
}
