/*
 * Each start spawns a worker thread that walks the invite cache. For each entry it posts the event
 * key, machine code, game code and platform to the invite-active URL. An entry is removed only
 * when the reply's code is 1000. Other codes and exceptions leave the entry cached for a later
 * start, and one failure does not stop the loop. The thread stops the service with its own startId
 * when done.
 */
package com.gh.sdk.afinvite;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.gh.sdk.afinvite.dto.CacheBean;
import com.gh.sdk.afinvite.dto.CallBackBean;
import com.gh.sdk.http.GHHttpBody;
import com.gh.sdk.util.GHDomain;
import com.gh.sdk.util.GHLog;

import java.util.Map;

/**
 * Sends each cached invite to the server off the main thread and drops the ones it took (code 1000).
 */
public class GHActiveInviteService extends Service {

	public static void startActionCallBack(Context context) {
		context.startService(new Intent(context, GHActiveInviteService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GDAFActiveInviteSharedPreferences sp = new GDAFActiveInviteSharedPreferences(GHActiveInviteService.this);
				// getCacheMap parses a fresh map, so removing entries from preferences during the
				// loop does not disturb this iteration.
				for (Map.Entry<String, CacheBean> entry : sp.getCacheMap().entrySet()) {
					try {
						CallBackBean bean = entry.getValue().mCallbackBean;
						String result = new GHHttpBody().put("eventKey", entry.getKey())
								.put("machineCode", bean.getMachineCode())
								.put("gameCode", bean.getGameCode())
								.put("platform", bean.getPlatform())
								.post(GHDomain.getUrl(GHDomain.INVITE_ACTIVE));
						if (JSON.parseObject(result).getIntValue("code") == 1000) {
							sp.removeCacheBean(entry.getKey());
						}
					} catch (Exception e) {
						GHLog.log("active invite " + entry.getKey() + " error:" + e);
					}
				}
				stopSelf(startId);
			}
		}).start();
		// The service is not restarted if the system kills it; unsent entries simply stay in
		// preferences.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
