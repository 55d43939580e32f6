/*
 * Checks SDK state that GHLib and the preference helpers keep in shared preferences. It covers
 * per-user role info feeding ad event parameters, and default and updated settings values. It also
 * covers the debug flag gating GHDebug output, and a stored language applied to the resources.
 * Each test gets a freshly built Robolectric activity as its context.
 */
package com.gh.sdk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.res.Resources;

import com.appsflyer.AppsFlyerLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.ex.util.DebugUtil;
import com.gh.sdk.sp.*;
import com.gh.sdk.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class StoredSettingsTest {
	/**
	 * Robolectric resets application state between tests, so preferences start empty, as the first
	 * two asserts of the role test expect.
	 */
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	GHLib lib = GHLib.getInstance();

	void role(String user, String id) {
		GHRoleIdInfo r = new GHRoleIdInfo();
		r.setUserId(user);
		r.setRoleId(id);
		r.setRoleName("n" + id);
		lib.saveRoleInfo(a, r);
	}

	void user(String id) {
		GHInfoUser u = new GHInfoUser();
		u.setUserid(id);
		lib.saveUserInfo(a, u);
	}

	@Test
	public void roleIsKeptPerUserForAdEvents() {
		assertNull(lib.getUserInfo(a));
		assertNull(lib.getServer(a));
		// Dropping the cached ADUtil makes getADUtil build a new one for this test's context.
		ADUtil.adUtil = null;
		AppsFlyerLib.getInstance().events.clear();
		new GHMacSharedPreferences(a).setMachineCode("m");
		user("u1");
		// Roles are saved for two users, and the events pick the role of the current user: u1 gets
		// role 1, and after switching to u2 the same call yields role 2.
		role("u1", "1");
		role("u2", "2");
		ADUtil.getADUtil(a).afEvent(a, ADEvent.LOGIN, null);
		// Copying into a TreeMap sorts the keys, so the string comparison does not depend on map
		// order.
		assertEquals("{machineId=m, roleid=1, rolename=n1, userid=u1}", new TreeMap<String, Object>(AppsFlyerLib.getInstance().events.get(0).second).toString());
		user("u2");
		Map<String, Object> m = new HashMap<String, Object>();
		ADUtil.getADUtil(a).allEvent(a, "x", m);
		assertEquals("{machineId=m, roleid=2, rolename=n2, userid=u2}", new TreeMap<String, Object>(m).toString());
	}

	@Test
	public void defaultsDebugAndLanguage() {
		GHConfigSharedPreferences c = lib.getConfigSP(a);
		SharedPreferencesUtil s = new SharedPreferencesUtil(a);
		assertEquals(-1, c.getSdkVersion());
		assertTrue(s.isOpenFirst());
		assertEquals("", s.getAdSaveInvited());
		assertEquals("", ResLoader.getString(a, "no_such"));
		c.setSdkVersion(3);
		s.setOpenFirst(false);
		s.setAdSaveInvited("k");
		assertEquals(3, c.getSdkVersion());
		assertFalse(s.isOpenFirst());
		assertEquals("k", s.getAdSaveInvited());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// Captures System.out. Only the message logged while debug is toggled on appears: d1 and
		// d3 are dropped, and d2 is printed with the GHSDK prefix.
		System.setOut(new PrintStream(out));
		GHDebug.debug(a, "d1");
		DebugUtil.toggleDebug(a);
		GHDebug.debug(a, "d2");
		DebugUtil.toggleDebug(a);
		GHDebug.debug(a, "d3");
		System.setOut(old);
		assertEquals("GHSDK: d2", out.toString().trim());

		Resources res = a.getResources();
		// Writing the language key straight into gh_config shows setLanguage reads it from there.
		// After the key is removed, setLanguage falls back to the default locale.
		a.getSharedPreferences("gh_config", 0).edit().putString("language", "fr").commit();
		lib.setLanguage(a, res);
		assertEquals(Locale.FRENCH, res.getConfiguration().getLocales().get(0));
		a.getSharedPreferences("gh_config", 0).edit().remove("language").commit();
		lib.setLanguage(a, res);
		assertEquals(Locale.getDefault(), res.getConfiguration().getLocales().get(0));
	}
}
