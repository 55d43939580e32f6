package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase's FirebaseApp: not rebuilt here. Keeps each app it was asked to
 * initialize with its application context (the options may be null here); a test may clear apps.
 */
public class FirebaseApp {
	public static final List<FirebaseApp> apps = new ArrayList<FirebaseApp>();
	private final Context applicationContext;
	private final FirebaseOptions options;

	private FirebaseApp(Context applicationContext, FirebaseOptions options) {
		this.applicationContext = applicationContext;
		this.options = options;
	}

	public static List<FirebaseApp> getApps(Context context) {
		return new ArrayList<FirebaseApp>(apps);
	}

	public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
		FirebaseApp app = new FirebaseApp(context.getApplicationContext(), options);
		apps.add(app);
		return app;
	}

	public Context getApplicationContext() {
		return applicationContext;
	}

	public FirebaseOptions getOptions() {
		return options;
	}
}
