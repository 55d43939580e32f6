package com.gh.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.gh.sdk.util.ResLoader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.SdkServer;

/** Plays the game's part for the start and the tests: the SDK's stand-in server and the callback listener. */
public class Game implements GHLib.GHCallbackListener {
	public final List<String> callbacks = new ArrayList<String>();
	public SdkServer server;

	public Game() {
		GHLib.getInstance().setCallbackListener(this);
	}

	@Override
	public void onCallback(int type, String data) {
		System.out.println("callback " + type + " " + data);
		callbacks.add(type + " " + data);
	}

	/** Starts the server at hy_domain_channel with the plugin APK (built as version 4 for 4, else the bundled one) as the SDK file. */
	public SdkServer serve(int sdkVersion) throws IOException {
		server = new SdkServer("GD", new File(sdkVersion == 4 ? "target/ghmini-4.apk" : "target/assets/ghmini.apk"), sdkVersion);
		server.start(ResLoader.getString(RuntimeEnvironment.getApplication(), "hy_domain_channel"));
		return server;
	}

	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	/** Runs the main looper, its clock moving on, until the condition holds (10 s at most). */
	public static boolean until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			if (condition.call()) {
				return true;
			}
			Thread.sleep(25);
		}
		return false;
	}

	public static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
