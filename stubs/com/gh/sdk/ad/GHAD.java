package com.gh.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the plugin ghmini.apk's GHAD: not rebuilt here. Its handler (main looper) keeps a
 * copy of each message it handles so a test can read it.
 */
public class GHAD {
	public static final List<Message> messages = new ArrayList<Message>();
	private final Handler handlerAD = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}
	};

	public GHAD(Activity activity) {
	}

	public Handler getHandlerAD() {
		return handlerAD;
	}

	public boolean onBackPressed() {
		return false;
	}
}
