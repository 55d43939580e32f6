/*
 * Checks what happens once the start-up screen has loaded the plugin. It covers plugin info and
 * the app_open event, and starting the plugin through GHControler. It also covers error reports
 * for a broken APK or a lost class loader, Firebase messaging and remote-config handling, and the
 * notification permission screen. start() clears AppsFlyer events, serves version 3 and waits for
 * the screen to finish, so later asserts see a loaded plugin. The helpers wait through Game.until
 * and click tips, and the game is stopped after each test.
 */
package com.gh.sdk.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.gh.sdk.GHLib;
import com.gh.sdk.Game;
import com.gh.sdk.activity.GHNotificationPermissionRequestActivity;
import com.gh.sdk.activity.GhCheckVersionActivity;
import com.gh.sdk.ad.GHAD;
import com.gh.sdk.sp.FirebaseTokenSharedPreferences;
import com.gh.sdk.util.GHControler;
import com.gh.sdk.util.GHFile;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PluginLoadTest {
	Game g = new Game();
	AppsFlyerLib af = AppsFlyerLib.getInstance();

	@After
	public void stop() {
		g.stop();
	}

	GhCheckVersionActivity start() throws Exception {
		af.events.clear();
		g.serve(3);
		GhCheckVersionActivity a = Robolectric.buildActivity(GhCheckVersionActivity.class).setup().get();
		until(a);
		return a;
	}

	/** Until a dialog shows (null), the list fills or the activity finishes. */
	static void until(final Object o) throws Exception {
		assertTrue(Game.until(new Callable<Boolean>() {
			public Boolean call() {
				// The kind of o picks the condition. null waits for any dialog, and a List waits
				// for its first element. Anything else is cast to Activity and waits for it to
				// finish.
				return o == null ? Game.dialog() != null : o instanceof List ? !((List) o).isEmpty() : ((Activity) o).isFinishing();
			}
		}));
	}

	static int count(List<? extends Pair<String, ?>> events, String name) {
		int n = 0;
		for (Pair<String, ?> e : events) {
			// Counting is by prefix, so "prediction_android_payer_" also matches the low-risk
			// event name.
			n += e.first.startsWith(name) ? 1 : 0;
		}
		return n;
	}

	/** Checks the tip's message, clicks its button. */
	static void tip(String msg) {
		AlertDialog d = Game.dialog();
		assertEquals(msg, shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the click posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loadsPlugin() throws Exception {
		FirebaseAnalytics.events.clear();
		GhCheckVersionActivity a = start();
		assertEquals("com.gh.platform", GHLib.getInstance().getResInfo(a).getPluginPackageName());
		assertEquals("3", GHLib.getInstance().getResInfo(a).getPluginVersionCode());
		assertEquals(1, count(FirebaseAnalytics.events, "app_open"));
		assertTrue(g.callbacks.contains("0 1"));
		// Advancing the main looper two seconds lets posted delayed work run, after which the
		// notification permission screen is the next started activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(GHNotificationPermissionRequestActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedLoad() throws Exception {
		GhCheckVersionActivity a = Robolectric.buildActivity(GhCheckVersionActivity.class).setup().get();
		// Waits for the error dialog caused by having no server. It then writes a one-byte
		// ghmini.apk into the plugin directory, so loadPlugin(false) fails with code 302 and a
		// requestType 1001 report.
		until(null);
		g.serve(3);
		Files.write(new File(GHFile.getDir(a), "ghmini.apk").toPath(), new byte[] {1});
		a.loadPlugin(false);
		until(g.server.reports);
		tip("SDK error, code:302");
		assertEquals("[0 0]", g.callbacks.toString());
		String r = g.server.reports.get(0);
		assertTrue(r, r.startsWith("/sdk/error ") && r.contains("requestType=1001") && r.contains("msg=package+info+null"));
	}

	@Test
	public void startsPlugin() throws Exception {
		GhCheckVersionActivity a = start();
		assertTrue(GHControler.getInstance().initPlugin(a));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, count(af.events, "gd_first_open"));
		// Clearing the private class loader by reflection makes the next initPlugin fail. That
		// failure shows code 305, finishes activity b and sends one requestType 1002 report naming
		// ClassNotFoundException.
		Field f = GHPluginLoader.class.getDeclaredField("mDexClassLoader");
		f.setAccessible(true);
		f.set(GHPluginLoader.getInstance(), null);
		Activity b = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(GHControler.getInstance().initPlugin(b));
		tip("SDK error, code:305");
		assertTrue(b.isFinishing());
		assertEquals("[0 1, 107 , 107 , 0 0]", g.callbacks.toString());
		until(g.server.reports);
		String r = g.server.reports.get(0);
		assertEquals(1, g.server.reports.size());
		assertTrue(r, r.startsWith("/sdk/error ") && r.contains("requestType=1002") && r.contains("ClassNotFoundException"));
	}

	@Test
	public void messagingAndRemoteConfig() throws Exception {
		FirebaseMessaging m = FirebaseMessaging.getInstance();
		m.topics.clear();
		GHAD.messages.clear();
		GhCheckVersionActivity a = start();
		assertTrue(m.topics.contains("heyyogame"));
		// Completing the newest token request and the remote-config fetch by hand, then idling,
		// lets the SDK store the token. It also forwards the token as GHAD message 9, to AppsFlyer
		// uninstall and to Adjust push, and logs the payer prediction.
		m.tokenRequests.get(m.tokenRequests.size() - 1).setResult("tok");
		FirebaseRemoteConfig rc = FirebaseRemoteConfig.getInstance();
		rc.fetched.put("android_willpay_lowrisk", "true");
		rc.fetchTask.setResult(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tok", new FirebaseTokenSharedPreferences(a).getFirebaseToken());
		Message msg = GHAD.messages.get(0);
		assertEquals(9, msg.what);
		assertEquals("tok", ((Map) msg.obj).get("token"));
		assertEquals("tok", af.uninstallToken);
		assertEquals("tok", Adjust.pushToken);
		// Both prefix counts being 1 shows that the low-risk prediction is the only payer
		// prediction event sent.
		assertEquals(1, count(af.events, "prediction_android_payer_lowrisk"));
		assertEquals(1, count(af.events, "prediction_android_payer_"));
	}

	@Test
	public void asksForNotifications() {
		Activity a = Robolectric.buildActivity(GHNotificationPermissionRequestActivity.class).setup().get();
		String[] p = {Manifest.permission.POST_NOTIFICATIONS};
		assertArrayEquals(p, shadowOf(a).getLastRequestedPermission().requestedPermissions);
		assertFalse(a.isFinishing());
		// Request code 1 with a granted result finishes the permission activity.
		a.onRequestPermissionsResult(1, p, new int[] {0});
		assertTrue(a.isFinishing());
	}
}
