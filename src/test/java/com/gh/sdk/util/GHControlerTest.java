/*
 * Tests GHControler, which turns plugin result codes into game callbacks, platform actions and ad
 * events. setUp saves res info for platform GP and loads the bundled APK into GHPluginLoader. It
 * then points the controller at a fresh activity, initialises ads, and clears recorded GHAD
 * messages and AppsFlyer events. last() idles the main looper before reading the newest "code
 * payload" callback.
 */
package com.gh.sdk.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;

import com.adjust.sdk.Adjust;
import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerLib;
import com.gh.platform.app.GHApp;
import com.gh.sdk.GHLib;
import com.gh.sdk.Game;
import com.gh.sdk.ad.GHAD;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRole;
import com.gh.sdk.plugin.GHPluginLoader;
import com.gh.sdk.sp.SharedPreferencesUtil;
import com.gh.sdk.util.dto.GHResInfo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hy.sdk.HYSDK;
import com.hy.sdk.HuaWeiSDK_V2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GHControlerTest {
	/**
	 * J is a user payload, and S is the expected callback 2 for server s1. W is the prefix of a
	 * result to which the isSuccess value is appended.
	 */
	static final String J = "{\"user\":{\"userId\":\"u1\"}}", S = "2 {\"server\":{\"servercode\":\"s1\"},\"success\":true}",
			W = "{\"isControByGame\":true,\"isSuccess\":";
	Game g = new Game();
	GHControler c = GHControler.getInstance();
	List<Pair<String, Map<String, Object>>> af = AppsFlyerLib.getInstance().events;
	Activity a;

	@Before
	public void setUp() {
		a = Robolectric.buildActivity(Activity.class).setup().get();
		GHResInfo r = new GHResInfo();
		r.setPlatform("GP");
		r.setGHOk("OK");
		GHLib.getInstance().saveResInfo(a, r);
		GHPluginLoader.getInstance().init(a);
		GHPluginLoader.getInstance().loadPlugin(new File("target/assets/ghmini.apk"));
		c.setCurrentContext(a);
		c.initAD(a);
		GHAD.messages.clear();
		af.clear();
	}

	@After
	public void stop() {
		g.stop();
	}

	String last() {
		shadowOf(Looper.getMainLooper()).idle();
		return g.callbacks.get(g.callbacks.size() - 1);
	}

	/** Checks the tip's message, clicks OK. */
	static void tip(String msg) {
		AlertDialog d = Game.dialog();
		assertEquals(msg, shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void resultsToCallbacks() {
		// Each row is an input code, a payload and the expected callback. For example, code 3 with
		// state true and point 30 becomes callback 5 with point 30 and success true. Code 8 gives
		// callback 2 for both a wrapped successful result and a bare server, and only success
		// false when isSuccess is false.
		String[][] t = {{"1", J, "1 " + J}, {"2", J, "3 " + J}, {"7", J, "4 " + J}, {"9", J, "6 " + J},
				{"10", J, "99 " + J}, {"23", J, "8 " + J}, {"29", J, "103 " + J}, {"12", J, "0 0"},
				{"3", "{\"state\":true,\"point\":30}", "5 {\"point\":30,\"success\":true}"},
				{"8", W + "true,\"server\":{\"servercode\":\"s1\"}}", S}, {"8", W + "false}", "2 {\"success\":false}"},
				{"8", "{\"servercode\":\"s1\"}", S}};
		for (String[] r : t) {
			c.handlerResult(Integer.parseInt(r[0]), r[1], a);
			// Splitting at the first space separates the code from the JSON. Comparing parsed JSON
			// ignores key order.
			String[] want = r[2].split(" ", 2), got = last().split(" ", 2);
			assertEquals(r[0], want[0], got[0]);
			assertEquals(r[0], JSON.parse(want[1]), JSON.parse(got[1]));
		}
		// Handling the user payloads also set the Crashlytics user id.
		assertEquals("u1", FirebaseCrashlytics.getInstance().userId);
	}

	@Test
	public void resultsToActions() throws Exception {
		g.serve(3);
		GHDomain.domain = ResLoader.getString(a, "hy_domain_channel");
		c.handlerResult(24, "{}", a);
		c.handlerResult(24, "{\"useType\":1}", a);
		// Only the second call is checked: with useType 1, code 24 forwards the payload as
		// callback 9.
		assertEquals("9 {\"useType\":1}", last());
		HuaWeiSDK_V2.calls.clear();
		c.handlerResult(26, J, a);
		c.handlerResult(30, J, a);
		// Code 26 calls the Huawei login, and code 30 calls it with argument 1.
		assertEquals("[login, login:1]", HuaWeiSDK_V2.calls.toString());
		// Each row gives a result code, an intent extra key and the activity started with the
		// payload under that key. The last activity also gets the WebViewApp JS interface name.
		String[] w = {"22 url GHWebPayActivity", "25 url GHHWWebPayActivity", "27 itemInfo GHWPActivity"};
		Intent i = null;
		for (String r : w) {
			String[] x = r.split(" ");
			c.handlerResult(Integer.parseInt(x[0]), "u", a);
			i = shadowOf(a).getNextStartedActivity();
			assertEquals("com.gh.sdk.activity." + x[2], i.getComponent().getClassName());
			assertEquals("u", i.getStringExtra(x[1]));
		}
		assertEquals("WebViewApp", i.getStringExtra("jsInterface"));
		// Code 11 sends the session broadcast, and 50 shows the payload in a dialog. Code 19 shows
		// its message and, on OK, opens the guest account panel with bindType 2, which must
		// resolve in the package manager.
		c.handlerResult(11, J, a);
		assertEquals("com.hy.session.action", shadowOf(a.getApplication()).getBroadcastIntents().get(0).getAction());
		c.handlerResult(50, "hi", a);
		assertEquals("hi", shadowOf(Game.dialog()).getMessage().toString());
		c.handlerResult(19, "{\"message\":\"bind?\"}", a);
		tip("bind?");
		shadowOf(Looper.getMainLooper()).idle();
		i = shadowOf(a).getNextStartedActivity();
		assertEquals("com.gh.platform.activity.GhRetrieveGuestAccountPanelActivity", i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra("bindType", 0));
		assertNotNull(a.getPackageManager().resolveActivity(i, 0));
		Adjust.events.clear();
		// Code 18 sends the named event to AppsFlyer and to Adjust, where the revenue arrives as
		// the string 30.
		c.handlerResult(18, "{\"eventName\":\"af_purchase\",\"eventMap\":{\"af_revenue\":30}}", a);
		assertEquals("af_purchase", af.get(0).first);
		assertEquals("30", Adjust.events.get(0).callbackParameters.get("af_revenue"));
		new SharedPreferencesUtil(a).setHasFirebase(true);
		FirebaseAnalytics.events.clear();
		// Event type 601 logs a Firebase login and sends one invite finish report to the running
		// server.
		c.handlerResult(17, "{\"eventType\":601}", a);
		assertEquals("login", FirebaseAnalytics.events.get(0).first);
		final List<String> reports = g.server.reports;
		assertTrue(Game.until(new Callable<Boolean>() {
			public Boolean call() {
				return !reports.isEmpty();
			}
		}));
		assertEquals(1, reports.size());
		assertTrue(reports.get(0).startsWith("/invite/finish "));
	}

	@Test
	public void savesRole() {
		GHRole r = new GHRole();
		// A role without roleId is refused with a tip and callback 0 0, and with no saved user the
		// tip reads "user null 603". Once user u1 exists, the role is stored for u1 and sent as
		// GHAD message 8. It is also logged as save_role, triggers one purchase check and sets the
		// Crashlytics role_id.
		c.ghSaveRoleInfo(a, r, 8);
		tip("roleId is null");
		assertEquals("0 0", last());
		r.setRoleId("r1");
		r.setRoleName("n");
		r.setRoleLevel("2");
		c.ghSaveRoleInfo(a, r, 8);
		tip("user null 603");
		GHInfoUser u = new GHInfoUser();
		u.setUserid("u1");
		GHLib.getInstance().saveUserInfo(a, u);
		int n = HYSDK.checkPurchaseCalls;
		c.ghSaveRoleInfo(a, r, 8);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("r1", GHLib.getInstance().getRoleInfo(a, "u1").getRoleId());
		assertEquals(8, GHAD.messages.get(0).what);
		assertEquals("save_role", af.get(0).first);
		assertEquals("r1", af.get(0).second.get("roleid"));
		assertEquals(n + 1, HYSDK.checkPurchaseCalls);
		assertEquals("r1", FirebaseCrashlytics.getInstance().customKeys.get("role_id"));
		// Even with res_info removed from gh_lib, type 7 is logged as create_role.
		a.getSharedPreferences("gh_lib", 0).edit().remove("res_info").commit();
		c.ghSaveRoleInfo(a, r, 7);
		assertEquals("create_role", af.get(1).first);
	}

	@Test
	public void adPluginAndLogout() {
		Map<String, Object> m = new HashMap<String, Object>();
		// handlerAD forwards the map, or for the Context overload the context itself, as GHAD
		// messages. Message 21 on objHandler becomes callback 7.
		c.handlerAD(a, 5, m);
		c.handlerAD((Context) a, 6, null);
		c.objHandler.obtainMessage(21, "x").sendToTarget();
		assertEquals("7 x", last());
		assertSame(m, GHAD.messages.get(0).obj);
		assertSame(a, GHAD.messages.get(1).obj);
		// onBackPressed returns false, and Logout adds one GHApp logout.
		assertFalse(c.onBackPressed());
		int n = GHApp.logouts;
		c.Logout(a);
		assertEquals(n + 1, GHApp.logouts);
	}
}
