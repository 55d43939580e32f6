/*
 * Tests ADUtil, which sends SDK events to AppsFlyer, Adjust, Firebase and Facebook and builds
 * AppsFlyer invite links. It also tests the invite attribution cache and GHActiveInviteService,
 * which reports cached invites to the server. up() stores machine code M1, user u1 with role r1,
 * server s1 and platform GP. It then clears the recorded events, resets the Facebook flag and
 * drops the cached ADUtil, so each test builds a fresh one. Results are read from the lists and
 * fields that the ad library classes expose.
 */
package com.gh.sdk.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.gh.sdk.GHLib;
import com.gh.sdk.Game;
import com.gh.sdk.afinvite.GDAFActiveInviteSharedPreferences;
import com.gh.sdk.afinvite.GHActiveInviteService;
import com.gh.sdk.afinvite.Util;
import com.gh.sdk.afinvite.dto.CacheBean;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.Server;
import com.gh.sdk.sp.GHMacSharedPreferences;
import com.gh.sdk.sp.SharedPreferencesUtil;
import com.gh.sdk.util.dto.GHResInfo;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SdkServer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ADUtilTest {
	Context c;
	AppsFlyerLib af = AppsFlyerLib.getInstance();

	@Before
	public void up() {
		c = RuntimeEnvironment.getApplication();
		GHLib l = GHLib.getInstance();
		new GHMacSharedPreferences(c).setMachineCode("M1");
		GHInfoUser u = new GHInfoUser();
		u.setUserid("u1");
		l.saveUserInfo(c, u);
		GHRoleIdInfo r = new GHRoleIdInfo();
		r.setUserId("u1");
		r.setRoleId("r1");
		r.setRoleName("n1");
		l.saveRoleInfo(c, r);
		Server s = new Server();
		s.setServercode("s1");
		l.saveServer(c, s);
		GHResInfo i = new GHResInfo();
		i.setPlatform("GP");
		l.saveResInfo(c, i);
		FirebaseAnalytics.events.clear();
		AppEventsLogger.events.clear();
		AppEventsLogger.purchases.clear();
		FacebookSdk.initialized = false;
		ADUtil.adUtil = null;
	}

	@Test
	public void setUpOnce() {
		// The first getADUtil configures Adjust, AppsFlyer (dev key, machine code as customer id,
		// one-link id, currency) and Facebook, and starts AppsFlyer once. A second call returns
		// the same instance; Adjust records one more resume, and AppsFlyer is not started again.
		af.starts = 0;
		ADUtil u = ADUtil.getADUtil(Robolectric.buildActivity(Activity.class).get());
		assertEquals("adjust-app-token", Adjust.config.appToken);
		assertEquals("appsflyer-dev-key M1 AbCd TWD 1", af.devKey + " " + af.customerUserId + " " + af.appInviteOneLink + " " + af.currencyCode + " " + af.starts);
		assertTrue(FacebookSdk.initialized);
		int r = Adjust.resumes;
		assertSame(u, ADUtil.getADUtil(Robolectric.buildActivity(Activity.class).setup().get()));
		assertEquals(r + 1, Adjust.resumes);
		assertEquals(1, af.starts);
	}

	@Test
	public void events() {
		Adjust.events.clear();
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("af_revenue", "30");
		// allEvent adds the user fields for AppsFlyer and Adjust, and Adjust receives revenue 30.0
		// in TWD. Firebase is only used after setHasFirebase(true), so only lv reaches it.
		new ADUtil().allEvent(c, "af_purchase", m);
		new SharedPreferencesUtil(c).setHasFirebase(true);
		new ADUtil().allEvent(c, "lv", null);
		// size() - 2 picks the af_purchase event, since lv was sent after it.
		assertEquals("u1", af.events.get(af.events.size() - 2).second.get("userid"));
		assertEquals(1, FirebaseAnalytics.events.size());
		assertEquals("lv r1", FirebaseAnalytics.events.get(0).first + " " + FirebaseAnalytics.events.get(0).second.get("roleid"));
		AdjustEvent e = Adjust.events.get(0);
		Map<String, String> p = e.callbackParameters;
		assertEquals("30.0 TWD u1 r1 n1 M1", e.revenue + " " + e.currency + " " + p.get("userid") + " " + p.get("roleid") + " " + p.get("rolename") + " " + p.get("machineId"));
		// getKey returns the key itself when no value is found for it.
		assertEquals("GD", ADUtil.getKey(c, "game_code"));
		assertEquals("nokey", ADUtil.getKey(c, "nokey"));
	}

	void fire() {
		ADUtil.firebaseOpenApp(c);
		ADUtil.fireBaseLoginEvent(c);
		ADUtil.fireBasePayEvent(c, 300);
		ADUtil.fbLoginEvent(c);
		ADUtil.fbPurchaseEvent(c, 300);
	}

	@Test
	public void flagsGate() {
		// With the Firebase flag off and Facebook not initialized, none of the five calls records
		// anything. With both set, Firebase gets app_open, login and a purchase (value 300.0, TWD,
		// platform GP). Facebook gets a login with userid and a 300 TWD purchase.
		fire();
		assertEquals(0, FirebaseAnalytics.events.size() + AppEventsLogger.events.size() + AppEventsLogger.purchases.size());
		new SharedPreferencesUtil(c).setHasFirebase(true);
		FacebookSdk.initialized = true;
		fire();
		String s = "";
		for (int i = 0; i < 3; i++) {
			s += FirebaseAnalytics.events.get(i).first + " ";
		}
		Bundle pay = FirebaseAnalytics.events.get(2).second;
		assertEquals("app_open login purchase 300.0 TWD GP", s + pay.getDouble("value") + " " + pay.getString("currency") + " " + pay.getString("platform"));
		assertEquals("Login u1", AppEventsLogger.events.get(0).first + " " + AppEventsLogger.events.get(0).second.getString("userid"));
		assertEquals("300 TWD", AppEventsLogger.purchases.get(0).first);
	}

	Map<String, Object> key(String k) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("invite_event_key", k);
		return m;
	}

	@Test
	public void inviteAttribution() {
		// Building ADUtil registers the AppsFlyer conversion listener read below.
		ADUtil.getADUtil(Robolectric.buildActivity(Activity.class).get());
		GDAFActiveInviteSharedPreferences sp = new GDAFActiveInviteSharedPreferences(c);
		CacheBean b = new CacheBean();
		b.mEventKey = "k0";
		sp.saveCacheBeanToMap(b);
		AppsFlyerConversionListener l = af.listener;
		Map<String, String> o = new HashMap<String, String>();
		o.put("a", "b");
		// After these callbacks, cached k0 still has no callback bean, k1 is stored with a bean
		// for game code GD, and k2 is absent. GHActiveInviteService has also been started.
		l.onAppOpenAttribution(o);
		l.onConversionDataSuccess(key("k1"));
		l.onConversionDataSuccess(key("k0"));
		l.onConversionDataSuccess(key("k2"));
		assertNull(sp.getCacheMap().get("k0").mCallbackBean);
		assertEquals("[k0, k1] GD", sp.getCacheMap().keySet() + " " + sp.getCacheMap().get("k1").mCallbackBean.getGameCode());
		assertEquals(GHActiveInviteService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	String link(Game g, int i) {
		// Callbacks are "code payload", so substring(3) keeps the JSON after a two-digit code such
		// as 10.
		return JSON.parseObject(g.callbacks.get(i).substring(3)).getString("link");
	}

	@Test
	public void inviteLink() {
		Game g = new Game();
		// A one-link id without a query gets a path plus af_force_deeplink=true. One with a query
		// only gets the path appended. A null id yields callback 10 with an error message.
		af.setAppInviteOneLink("AbCd");
		ADUtil.buildInviteLink(c, "k", "v", "ch");
		af.setAppInviteOneLink("AbCd?x=1");
		ADUtil.buildInviteLink(c, "k", "v", "ch");
		af.setAppInviteOneLink(null);
		ADUtil.buildInviteLink(c, "k", "v", "ch");
		assertTrue(link(g, 0).matches("AbCd/\\w+\\?af_force_deeplink=true"));
		assertTrue(link(g, 1).matches("AbCd\\?x=1/\\w+"));
		assertEquals("10 {\"msg\":\"no one-link id\"}", g.callbacks.get(2));
	}

	@Test
	public void inviteServiceKeepsRefusedDropsTaken() throws Exception {
		Game g = new Game();
		// The service reads GHDomain.domain, so it is set to the address the server starts on.
		GHDomain.domain = ResLoader.getString(c, "hy_domain_channel");
		CacheBean b = new CacheBean();
		b.mEventKey = "k9";
		b.mCallbackBean = Util.buildCallBackBean(c);
		GDAFActiveInviteSharedPreferences sp = new GDAFActiveInviteSharedPreferences(c);
		sp.saveCacheBeanToMap(b);
		// Runs the service first against a server refusing the game code (XX), then one accepting
		// GD. Both times k9 is reported with machine code M1 and game code GD. The entry survives
		// the refusal and is removed after success.
		for (String code : new String[] {"XX", "GD"}) {
			g.server = new SdkServer(code, new File("target/assets/ghmini.apk"), 3);
			g.server.start(GHDomain.domain);
			try {
				final GHActiveInviteService s = Robolectric.buildService(GHActiveInviteService.class).create().startCommand(0, 1).get();
				assertTrue(Game.until(new Callable<Boolean>() {
					public Boolean call() {
						return shadowOf(s).isStoppedBySelf();
					}
				}));
				assertTrue(g.server.reports.get(0).startsWith("/invite/active eventKey=k9&machineCode=M1&gameCode=GD"));
			} finally {
				g.stop();
			}
			// The code is the assert message, so a failure shows which round broke.
			assertEquals(code, code.equals("XX"), sp.getCacheMap().containsKey("k9"));
		}
	}
}
