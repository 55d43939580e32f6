/*
 * Robolectric tests: one drives PushHeyue against the stubbed Firebase Messaging, completing its
 * token tasks by hand and checking the code-1 JSON reports the push listener gets; the other pins
 * UserInfo's toString text.
 */
package com.peltetra.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.peltetra.framework.controller.info.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PushHeyueTest {
	@Test
	public void reportsStoredAndFetchedToken() {
		final List<String> got = new ArrayList<String>();
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("push_alias", "news");
		Wrapper.setDeveloperInfo(info);
		PushWrapper.setPushListener(new PushWrapper.PushListener() {
			public void onActionResult(InterfacePush p, int code, String msg) {
				got.add(code + " " + msg);
			}
		});
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PushHeyue push = new PushHeyue(activity);
		FirebaseMessaging fm = FirebaseMessaging.getInstance();
		// The stubbed subscribeToTopic records the topic at once, so the push_alias value is
		// subscribed right after construction, while nothing has reached the listener until the
		// main looper is drained.
		assertTrue(fm.topics.contains("news"));
		assertTrue(got.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		push.startPush();
		fm.tokenRequests.get(fm.tokenRequests.size() - 1).setResult("tok");
		push.startPush();
		fm.tokenRequests.get(fm.tokenRequests.size() - 1).setException(new Exception("no"));
		new PushHeyue(activity);
		shadowOf(Looper.getMainLooper()).idle();
		// There are three reports, all code 1: the empty token first, then "tok" twice. The failed
		// fetch's message "no" never shows up as a token.
		assertEquals("[1 {\"googlePushToken\":\"\"}, 1 {\"googlePushToken\":\"tok\"}, 1 {\"googlePushToken\":\"tok\"}]", got.toString());
	}

	@Test
	public void userInfoPrintsItsFields() {
		// The seventh argument, "x", is absent from the expected text, so toString is expected to
		// leave that field out.
		assertEquals("[userId:u,sid:s,userType:t,fbUserId:f,prefix:p,channelUserId:c,CustomData:d,token:k,rsdkSign:r,rsdkLoginTime:1,mExtInfo:e,mCurrentLoginType:2,channelToken:ct,mTokenRefresh:tr]",
				new UserInfo("u", "s", "t", "f", "p", "c", "x", "d", "k", "r", "1", "e", 2, "ct", "tr").toString());
	}
}
