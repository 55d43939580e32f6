package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config: not rebuilt here. Defaults are read for real from the
 * defaults XML; fetchAndActivate() stays pending in fetchTask until a test completes it, and on
 * success the values the test put in fetched become active (no made-up remote values).
 */
public class FirebaseRemoteConfig {
	private static FirebaseRemoteConfig instance;
	public FirebaseRemoteConfigSettings settings;
	public final Map<String, String> defaults = new HashMap<String, String>();
	public final Map<String, String> fetched = new HashMap<String, String>();
	public final Map<String, String> active = new HashMap<String, String>();
	public Task<Boolean> fetchTask;

	public static synchronized FirebaseRemoteConfig getInstance() {
		if (FirebaseApp.getApps(null).isEmpty()) {
			throw new IllegalStateException("Default FirebaseApp is not initialized");
		}
		if (instance == null) {
			instance = new FirebaseRemoteConfig();
		}
		return instance;
	}

	public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
		this.settings = settings;
		return done();
	}

	/**
	 * Reads <defaultsMap><entry><key/><value/></entry></defaultsMap> with the context of the
	 * first FirebaseApp; a missing resource throws Resources.NotFoundException as getXml does.
	 */
	public Task<Void> setDefaultsAsync(int xmlResId) {
		List<FirebaseApp> apps = FirebaseApp.getApps(null);
		Context context = apps.get(apps.size() - 1).getApplicationContext();
		XmlResourceParser parser = context.getResources().getXml(xmlResId);
		try {
			String tag = null;
			String key = null;
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				if (type == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (type == XmlPullParser.END_TAG) {
					tag = null;
				} else if (type == XmlPullParser.TEXT) {
					if ("key".equals(tag)) {
						key = parser.getText().trim();
					} else if ("value".equals(tag) && key != null) {
						defaults.put(key, parser.getText());
						key = null;
					}
				}
				type = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
		return done();
	}

	/**
	 * This stub ignores the minimum fetch interval in settings, unlike Remote Config, whose fetch
	 * honours it.
	 */
	public Task<Boolean> fetchAndActivate() {
		fetchTask = new Task<Boolean>();
		fetchTask.addOnCompleteListener(new OnCompleteListener<Boolean>() {
			@Override
			public void onComplete(Task<Boolean> task) {
				if (task.isSuccessful()) {
					active.clear();
					active.putAll(fetched);
				}
			}
		});
		return fetchTask;
	}

	public boolean getBoolean(String key) {
		String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
		// Only "true" (any case) and "1" count as true in this stub, while Remote Config also
		// accepts values such as "yes", "y", "t" or "on".
		return value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equals("1"));
	}

	private static Task<Void> done() {
		Task<Void> task = new Task<Void>();
		task.setResult(null);
		return task;
	}
}
