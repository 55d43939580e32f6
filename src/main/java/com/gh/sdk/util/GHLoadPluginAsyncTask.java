package com.gh.sdk.util;

import android.os.Handler;
import android.os.Looper;

import com.gh.sdk.dto.PluginLoaderInfo;
import com.gh.sdk.plugin.GHPluginLoader;

import java.io.File;

/**
 * Loads the plugin on a background thread and hands the result to the main thread.
 */
public class GHLoadPluginAsyncTask {

	private File mFile;
	private boolean isCopy;
	private GHLoadPluginCallback mCallback;

	public interface GHLoadPluginCallback {
		void onLoadPlugin(PluginLoaderInfo info, int validType, boolean isCopy);
	}

	public GHLoadPluginAsyncTask(File file, boolean isCopy, GHLoadPluginCallback callback) {
		mFile = file;
		this.isCopy = isCopy;
		mCallback = callback;
	}

	/**
	 * validType is 1 when the plugin loaded, 0 otherwise.
	 */
	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final PluginLoaderInfo info = GHPluginLoader.getInstance().loadPlugin(mFile);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						mCallback.onLoadPlugin(info, info.isDone() ? 1 : 0, isCopy);
					}
				});
			}
		}).start();
	}
}
