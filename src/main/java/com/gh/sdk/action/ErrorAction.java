/*
 * Adds the message and the game_code and platform resources to the given body, then posts it to
 * the error URL on a background thread without waiting.
 */
package com.gh.sdk.action;

import android.content.Context;

import com.gh.sdk.http.GHHttpBody;
import com.gh.sdk.util.GHDomain;
import com.gh.sdk.util.ResLoader;

public class ErrorAction {

	private Context context;

	public ErrorAction(Context context) {
		this.context = context;
	}

	public void sendHttpError(GHHttpBody hb, String msg) {
		hb.put("msg", msg);
		hb.put("gameCode", ResLoader.getString(context, "game_code"));
		hb.put("platform", ResLoader.getString(context, "platform"));
		hb.postInBackground(GHDomain.getUrl(GHDomain.ERROR));
	}
}
