/*
 * Logs through GHLog only when a context is given and DebugUtil.isDebug reports debug mode.
 */
package com.gh.sdk.util;

import android.content.Context;

import com.gh.sdk.ex.util.DebugUtil;

public class GHDebug {

	public static void debug(Context context, String msg) {
		if (context != null && DebugUtil.isDebug(context)) {
			GHLog.log(msg);
		}
	}

	public static void debugs(Context context, String tag, Object[]... pairs) {
		if (context == null || !DebugUtil.isDebug(context)) {
			return;
		}
		StringBuilder sb = new StringBuilder(tag);
		for (Object[] pair : pairs) {
			// Each pair prints its first two elements as key=value; tag T with pairs {a,1} and
			// {b,2} logs "T a=1 b=2".
			sb.append(" ").append(pair[0]).append("=").append(pair[1]);
		}
		GHLog.log(sb.toString());
	}
}
