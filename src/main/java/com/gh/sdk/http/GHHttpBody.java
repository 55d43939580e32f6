/*
 * Collects form fields in insertion order, sends them as a URL-encoded POST and returns the
 * response text. post blocks and throws IOException on a non-2xx code or a network failure, and
 * Android forbids network calls on the main thread, so callers run it on another thread.
 * postInBackground does that and only logs the outcome. Connect and read timeouts are ten seconds
 * each.
 */
package com.gh.sdk.http;

import com.gh.sdk.util.GHLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class GHHttpBody {

	private LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
	/**
	 * Boxed so that an unset type is left out of the body instead of being sent as 0.
	 */
	private Integer requestType;

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	/**
	 * Returns this for chaining; a repeated key keeps its first position but takes the new value.
	 */
	public GHHttpBody put(String key, Object value) {
		params.put(key, value);
		return this;
	}

	public String post(String url) throws IOException {
		// Copied so that adding requestType leaves the builder's own fields unchanged and post can
		// be called again.
		LinkedHashMap<String, Object> all = new LinkedHashMap<String, Object>(params);
		if (requestType != null) {
			all.put("requestType", requestType);
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : all.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			Object value = entry.getValue();
			// Null values are sent as empty strings; for example, gameCode "a b" and a null n
			// become "gameCode=a+b&n=".
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(sb.toString().getBytes("UTF-8"));
			os.close();
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("http " + code + " " + url);
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			is.close();
			// The body is decoded as UTF-8 whatever charset the response declares.
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Posts on a new thread; the answer or the failure is only logged.
	 */
	public void postInBackground(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					GHLog.log(url + " result:" + post(url));
				} catch (Exception e) {
					GHLog.log(url + " error:" + e);
				}
			}
		}).start();
	}
}
