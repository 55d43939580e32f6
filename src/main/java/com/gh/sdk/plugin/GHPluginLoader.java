/*
 * Keeps one shared instance. init must run first, because loadPackageInfo and loadPlugin use the
 * stored application context. loadPlugin reads the package info, then builds the class loader,
 * with optimized dex in the private ghdex folder and the host's class loader as parent. It then
 * creates Resources from an AssetManager that points at the APK, using the host's display metrics
 * and configuration. Resource info set here takes precedence over the copy saved through GHLib.
 */
package com.gh.sdk.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.gh.sdk.GHLib;
import com.gh.sdk.dto.PluginLoaderInfo;
import com.gh.sdk.util.GHLog;
import com.gh.sdk.util.GHPluginParams;
import com.gh.sdk.util.dto.GHResInfo;

import java.io.File;
import java.lang.reflect.Method;

import dalvik.system.DexClassLoader;

/**
 * Loads the plugin APK: its package info, a DexClassLoader over it and its Resources.
 */
public class GHPluginLoader {

	private static GHPluginLoader instance;

	private Context mContext;
	private GHPluginParams mPluginParams;
	private ClassLoader mDexClassLoader;
	private Resources mResources;
	private GHResInfo mResInfo;

	private GHPluginLoader() {
	}

	public static GHPluginLoader getInstance() {
		if (instance == null) {
			instance = new GHPluginLoader();
		}
		return instance;
	}

	public void init(Context context) {
		// Keeps the application context so that this singleton holds no activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * Reads package name and versionCode from the APK; a file that is no APK leaves no params.
	 */
	public void loadPackageInfo(String apkPath) {
		// Cleared first so that a failed read never leaves the previous plugin's params in place.
		mPluginParams = null;
		PackageInfo pi = mContext.getPackageManager().getPackageArchiveInfo(apkPath, 0);
		if (pi != null) {
			GHPluginParams params = new GHPluginParams();
			params.setPluginPackageName(pi.packageName);
			params.setPluginVersionCode(String.valueOf(pi.versionCode));
			mPluginParams = params;
		}
	}

	public GHPluginParams getGHPluginParams(Context context) {
		if (mPluginParams == null) {
			// Gives a new empty params object rather than null when nothing is loaded.
			return new GHPluginParams();
		}
		return mPluginParams;
	}

	public PluginLoaderInfo loadPlugin(File apk) {
		PluginLoaderInfo info = new PluginLoaderInfo();
		try {
			loadPackageInfo(apk.getAbsolutePath());
			if (mPluginParams == null) {
				info.setDone(false);
				info.setMsg("package info null");
				return info;
			}
			mDexClassLoader = new DexClassLoader(apk.getAbsolutePath(),
					mContext.getDir("ghdex", Context.MODE_PRIVATE).getAbsolutePath(), null, mContext.getClassLoader());
			AssetManager am = AssetManager.class.newInstance();
			Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
			// addAssetPath is hidden platform API, so it is reached by reflection; a failure lands
			// in the catch and is reported as not done.
			addAssetPath.invoke(am, apk.getAbsolutePath());
			Resources res = mContext.getResources();
			mResources = new Resources(am, res.getDisplayMetrics(), res.getConfiguration());
			info.setDone(true);
		} catch (Exception e) {
			GHLog.log("loadPlugin error:" + e);
			info.setDone(false);
			info.setMsg(e.getMessage());
		}
		return info;
	}

	public ClassLoader getDexClassLoader() {
		return mDexClassLoader;
	}

	public Resources getResources() {
		return mResources;
	}

	public void setResInfo(Context context, GHResInfo resInfo) {
		mResInfo = resInfo;
	}

	public GHResInfo getResInfo(Context context) {
		if (mResInfo == null) {
			// Falls back to the copy GHLib saved in preferences, which may itself be null.
			return GHLib.getInstance().getResInfo(context);
		}
		return mResInfo;
	}
}
