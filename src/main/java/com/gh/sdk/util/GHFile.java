/*
 * Manages files in the app's internal storage. Images and plugin APKs end up in the ghsdk
 * directory, and APKs are first staged from assets into ghtemp. copyTempApk stages an asset, then
 * copyAsset copies it into ghsdk unless the copy there already has an equal or higher versionCode.
 * Failures are logged and swallowed, so callers learn of them only by checking the files.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gh.sdk.plugin.GHPluginLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GHFile {

	public static File getDir(Context context) {
		File dir = new File(context.getFilesDir(), "ghsdk");
		// The mkdirs result is ignored; it is false when the directory already exists.
		dir.mkdirs();
		return dir;
	}

	public static void copyImage(Context context, Resources res, String name, boolean force) {
		File file = new File(getDir(context), name + ".png");
		// An existing PNG is kept unless force is set.
		if (file.exists() && !force) {
			return;
		}
		try {
			// Looks in the app package first, then in the plugin package named by GHPluginLoader's
			// params; getIdentifier returns 0 when the name is not found.
			int id = res.getIdentifier(name, "drawable", context.getPackageName());
			if (id == 0) {
				String pkg = GHPluginLoader.getInstance().getGHPluginParams(context).getPluginPackageName();
				if (pkg != null) {
					id = res.getIdentifier(name, "drawable", pkg);
				}
			}
			Bitmap bitmap = id == 0 ? null : BitmapFactory.decodeResource(res, id);
			if (bitmap == null) {
				GHLog.log("copyImage no drawable:" + name);
				return;
			}
			OutputStream os = new FileOutputStream(file);
			// The quality value of 100 has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
		} catch (Exception e) {
			GHLog.log("copyImage error:" + e);
		}
	}

	public static Bitmap getFileBitmap(Context context, String fileName) {
		File file = new File(getDir(context), fileName);
		// A missing file gives null; decodeFile also returns null for data it cannot decode.
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public static boolean isExistAssetFile(Context context, Resources res, String name) {
		try {
			// list("") lists only the top level of the assets.
			for (String file : res.getAssets().list("")) {
				// Matches the exact name, or the name followed by a dot and an extension: for name
				// ghmini, both ghmini and ghmini.apk match, but ghmini2 does not.
				if (file.equals(name) || file.startsWith(name + ".")) {
					return true;
				}
			}
		} catch (Exception e) {
			GHLog.log("isExistAssetFile error:" + e);
		}
		return false;
	}

	public static void copyTempApk(Context context, Resources res, String name) {
		try {
			// Overwrites any earlier staged copy; copy creates ghtemp when it is missing.
			copy(res.getAssets().open(name), new File(new File(context.getFilesDir(), "ghtemp"), name));
		} catch (Exception e) {
			GHLog.log("copyTempApk error:" + e);
		}
	}

	public static void copyAsset(Context context, Resources res, String name) {
		File temp = new File(new File(context.getFilesDir(), "ghtemp"), name);
		File file = new File(getDir(context), name);
		if (file.exists()) {
			PackageManager pm = context.getPackageManager();
			// getPackageArchiveInfo returns null for a missing or unreadable archive, and the copy
			// then goes ahead.
			PackageInfo have = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
			PackageInfo bundled = pm.getPackageArchiveInfo(temp.getAbsolutePath(), 0);
			// Example: installed versionCode 5 against bundled 4 keeps the installed file, while
			// installed 3 is replaced.
			if (have != null && bundled != null && have.versionCode >= bundled.versionCode) {
				return;
			}
		}
		// If nothing was staged in ghtemp, opening the source fails and copyAPKFile only logs it.
		copyAPKFile(temp.getAbsolutePath(), file.getAbsolutePath());
	}

	public static void deleteDirectory(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Depth-first, so each directory is emptied before its own delete; for a plain
				// file, listFiles returns null and only delete runs.
				deleteDirectory(file);
			}
		}
		dir.delete();
	}

	public static void copyAPKFile(String from, String to) {
		try {
			copy(new FileInputStream(from), new File(to));
		} catch (Exception e) {
			GHLog.log("copyAPKFile error:" + e);
		}
	}

	private static void copy(InputStream is, File file) throws IOException {
		file.getParentFile().mkdirs();
		OutputStream os = new FileOutputStream(file);
		byte[] buf = new byte[8192];
		int n;
		// read returns -1 at the end of the stream, and n can be smaller than the buffer, so only
		// n bytes are written.
		while ((n = is.read(buf)) != -1) {
			os.write(buf, 0, n);
		}
		os.close();
		is.close();
	}
}
