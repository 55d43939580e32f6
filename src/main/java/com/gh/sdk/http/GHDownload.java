/*
 * Downloads the file at the version info's sdkUpdateUrl on a worker thread and resumes where an
 * earlier try stopped. Bytes go to ghmini.apk.tmp in the app's gh_download folder. Only a complete
 * file is renamed to ghmini.apk. Progress, completion and errors reach the callback on the main
 * thread.
 */
package com.gh.sdk.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.gh.sdk.dto.GHVersionInfo;
import com.gh.sdk.util.GHLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GHDownload {

	/**
	 * The activity is not kept; downloadBreakpoint takes its own.
	 */
	public GHDownload(Activity activity) {
	}

	public void downloadBreakpoint(Activity activity, final GHVersionInfo vi, final boolean isNew,
			final GHDownloadCallback callback) {
		final File dir = new File(activity.getFilesDir(), "gh_download");
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String percent = "0";
				HttpURLConnection conn = null;
				try {
					dir.mkdirs();
					File temp = new File(dir, "ghmini.apk.tmp");
					// isNew throws away any partial file, so the download starts from zero.
					if (isNew) {
						temp.delete();
					}
					long done = temp.exists() ? temp.length() : 0;
					conn = (HttpURLConnection) new URL(vi.getSdkUpdateUrl()).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					if (temp.exists()) {
						// Asks only for the missing tail; for example, 300000 bytes on disk give
						// "bytes=300000-".
						conn.setRequestProperty("Range", "bytes=" + done + "-");
					}
					int code = conn.getResponseCode();
					// 206 means the range was honoured and bytes are appended. 200 means the whole
					// file is sent again, so the count restarts and the temp file is overwritten.
					// Any other code fails.
					boolean append = code == 206;
					if (code == 200) {
						done = 0;
					} else if (!append) {
						throw new IOException("http " + code);
					}
					long length = conn.getContentLengthLong();
					if (length < 0) {
						throw new IOException("no content length");
					}
					// The total is what is on disk plus what remains: 300000 saved bytes and a
					// 700000-byte body give 1000000.
					long total = done + length;
					InputStream is = conn.getInputStream();
					OutputStream os = new FileOutputStream(temp, append);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = is.read(buf)) != -1) {
							os.write(buf, 0, n);
							done += n;
							// Whole percent, so 450000 of 1000000 gives 45. The callback fires
							// only when that number changes, not for every 8 KB chunk; a zero
							// total reports 100.
							final String p = String.valueOf(total == 0 ? 100 : done * 100 / total);
							if (!p.equals(percent)) {
								percent = p;
								handler.post(new Runnable() {
									@Override
									public void run() {
										callback.onDownload(p, false, null, vi);
									}
								});
							}
						}
					} finally {
						os.close();
						is.close();
					}
					// A stream that ends early leaves the temp file in place for the next resume.
					if (done != total) {
						throw new IOException("incomplete download " + done + "/" + total);
					}
					final File file = new File(dir, "ghmini.apk");
					// Any earlier finished file is removed first so that the rename can take its
					// name.
					file.delete();
					if (!temp.renameTo(file)) {
						throw new IOException("rename failed " + file);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onDownload("100", true, file.getAbsolutePath(), vi);
						}
					});
				} catch (final Exception e) {
					GHLog.log("download error:" + e);
					// The error carries the last percent that was reported, or "0" if none was.
					final String p = percent;
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onDownloadError(p, String.valueOf(e.getMessage()), vi);
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	public interface GHDownloadCallback {
		void onDownload(String progress, boolean complete, String filePath, GHVersionInfo vi);

		void onDownloadError(String progress, String msg, GHVersionInfo vi);
	}
}
