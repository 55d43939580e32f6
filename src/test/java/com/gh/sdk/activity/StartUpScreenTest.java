/*
 * Drives the start-up screen, GhCheckVersionActivity, against an SdkServer run by Game. It covers
 * the version check, server errors, forced and optional updates, and SDK download, resume and MD5
 * checks. It also covers notices, debug toggling and the storage permission. Each test starts the
 * screen, then uses await to wait for either a recorded callback string or a dialog with a given
 * message. Dialog buttons are clicked to pick a branch, and the game is stopped after every test.
 */
package com.gh.sdk.activity;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gh.sdk.GHLib;
import com.gh.sdk.Game;
import com.gh.sdk.dto.GHVersionInfo;
import com.gh.sdk.ex.util.DebugUtil;
import com.gh.sdk.util.GHDomain;
import com.gh.sdk.util.GHUtil;
import com.gh.sdk.util.ResLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import standin.SdkServer;

/** The start-up screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartUpScreenTest {
	/**
	 * The bundled plugin APK the server hands out; its MD5 also serves as the expected file key in
	 * the mismatch test.
	 */
	private final Game game = new Game();
	private final File apk = new File("target/assets/ghmini.apk");
	private GhCheckVersionActivity a;

	@After
	public void stop() {
		game.stop();
	}

	private void start() {
		a = Robolectric.buildActivity(GhCheckVersionActivity.class).setup().get();
	}

	private static String s(String name) {
		return ResLoader.getString(RuntimeEnvironment.getApplication(), name);
	}

	private View v(String id) {
		// Resolves a view by its id resource name within the activity's own package.
		return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
	}

	private String text(String id) {
		return ((TextView) v(id)).getText().toString();
	}

	/** Waits till the callbacks so far contain callback or, msg set, a dialog shows msg ("": none). */
	private AlertDialog await(final String callback, final String msg) throws Exception {
		assertTrue(Game.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog d = Game.dialog();
				// With msg null, callback only has to be a substring of the whole list, so "0 0, 0
				// 1" matches a later entry after an earlier "0 0". Otherwise the newest dialog
				// must be showing with exactly msg.
				return msg == null ? game.callbacks.toString().contains(callback)
						: d != null && d.isShowing() && msg.equals(String.valueOf(shadowOf(d).getMessage()));
			}
		}));
		// The newest dialog is returned even when the wait was for a callback, so callers only use
		// it after waiting on a message.
		return Game.dialog();
	}

	@Test
	public void startUpReadsBundledSdkVersionAndLoadsPlugin() throws Exception {
		game.serve(3);
		start();
		// The domain is set from the same hy_domain_channel resource that explicitly built servers
		// are started on.
		assertEquals(s("hy_domain_channel"), GHDomain.domain);
		assertEquals(3, GHLib.getInstance().getConfigSP(a).getSdkVersion());
		await("0 1", null);
	}

	@Test
	public void otherCodeShowsServerMessageAndCancelCloses() throws Exception {
		// A server answering with game code XX makes the screen show the server's message. Cancel
		// then records 0 0 and finishes the activity.
		game.server = new SdkServer("XX", apk, 3);
		game.server.start(s("hy_domain_channel"));
		start();
		await(null, "unknown game code GD").getButton(BUTTON_NEGATIVE).performClick();
		await("0 0", null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void httpFailureShowsErrorAndRetryAsksAgain() throws Exception {
		start();
		// No server is running yet, so the version request fails. The server is started before
		// Retry is clicked, so the second request succeeds.
		AlertDialog d = await(null, s("gh_update_error_content"));
		game.serve(3);
		d.getButton(BUTTON_POSITIVE).performClick();
		await("0 1", null);
	}

	@Test
	public void forcedUpdateExitsOrOpensStorePage() throws Exception {
		// mustUpdateBelow 2 forces the update dialog. The positive button opens the Play store
		// page for packageUrl, while the negative one only records 0 0 and starts nothing.
		game.serve(3).mustUpdateBelow = 2;
		game.server.packageUrl = "com.gh.game";
		start();
		await(null, "new version 0").getButton(BUTTON_POSITIVE).performClick();
		await("0 0", null);
		assertEquals("https://play.google.com/store/apps/details?id=com.gh.game",
				shadowOf(a).getNextStartedActivity().getDataString());
		start();
		await(null, "new version 0").getButton(BUTTON_NEGATIVE).performClick();
		// Callbacks accumulate across both screens in this test, hence two 0 0 entries.
		await("0 0, 0 0", null);
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void optionalUpdateCancelGoesOnToSdk() throws Exception {
		// A newer package version without a forced threshold gives an optional dialog, and
		// cancelling it goes on to load the SDK.
		game.serve(3).newestPackageVersion = 2;
		start();
		await(null, "new version 2").getButton(BUTTON_NEGATIVE).performClick();
		await("0 1", null);
	}

	@Test
	public void newerSdkIsDownloadedWithProgressAndLoaded() throws Exception {
		File junk = new File("target/no.apk");
		Files.write(junk.toPath(), "no apk, 24 bytes of text".getBytes());
		// The server offers version 4 but serves 24 bytes of text. The downloaded file can't be
		// parsed, so error 302 is shown, "package info null" is reported, and the stored version
		// stays 3.
		game.server = new SdkServer("GD", junk, 4);
		game.server.start(s("hy_domain_channel"));
		// stored as a returning player has it: Robolectric keeps the first parse of an APK path
		GHLib.getInstance().getConfigSP(RuntimeEnvironment.getApplication()).setSdkVersion(3);
		start();
		await(null, s("gh_sdk_error") + "302").getButton(BUTTON_POSITIVE).performClick();
		await("0 0", null);
		assertTrue(Game.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return game.server.reports.toString().contains("msg=package+info+null");
			}
		}));
		assertEquals(3, GHLib.getInstance().getConfigSP(a).getSdkVersion());
		game.stop();
		// Serving a real version 4 file, the download reaches 100% and the stored version becomes
		// 4. The callbacks now hold the earlier 0 0, then 0 1.
		game.serve(4);
		start();
		await("0 0, 0 1", null);
		assertEquals("100%", text("gh_loading_progress"));
		assertEquals(4, GHLib.getInstance().getConfigSP(a).getSdkVersion());
	}

	@Test
	public void interruptedDownloadRetriesWithRange() throws Exception {
		// The server cuts the transfer after 1000 bytes. Retrying resumes with a Range header
		// starting at byte 1000, which the server records.
		game.serve(4).cutAfterBytes = 1000;
		start();
		await(null, s("gh_download_error")).getButton(BUTTON_POSITIVE).performClick();
		await("0 1", null);
		assertEquals("[bytes=1000-]", game.server.ranges.toString());
	}

	@Test
	public void md5MismatchWarnsAndDownloadsAgain() throws Exception {
		// The screen is started with no server only to obtain an activity. onDownload is then fed
		// a one-byte file and the real APK's MD5, so the check fails and the positive button
		// downloads again from the now running server.
		start();
		await(null, s("gh_update_error_content"));
		game.serve(3);
		File bad = new File(a.getFilesDir(), "bad.apk");
		Files.write(bad.toPath(), new byte[] {1});
		GHVersionInfo vi = new GHVersionInfo();
		vi.setSdkUpdateUrl(s("hy_domain_channel") + "/sdk/file");
		vi.setSdkFileKey(GHUtil.getFileMD5(apk));
		a.onDownload("100", true, bad.getPath(), vi);
		await(null, s("gh_cheack_file_md5_msg")).getButton(BUTTON_POSITIVE).performClick();
		await("0 1", null);
	}

	@Test
	public void noticeShownThenPluginLoads() throws Exception {
		// A non-empty notice shows a dialog whose view is a WebView loading the notice URL for
		// game code GD; an empty msg in await matches that dialog.
		game.serve(3).notice = "hi";
		start();
		AlertDialog d = await(null, "");
		assertEquals(s("hy_domain_channel") + "/sdk/notice?gameCode=GD",
				shadowOf((WebView) shadowOf(d).getView()).getLastLoadedUrl());
		d.getButton(BUTTON_POSITIVE).performClick();
		await("0 1", null);
	}

	@Test
	public void longPressOnLogoTogglesDebug() {
		start();
		boolean was = DebugUtil.isDebug(a);
		// Long-pressing the logo flips the debug flag whichever way it was.
		v("gh_logo_gamedremer").performLongClick();
		assertEquals(!was, DebugUtil.isDebug(a));
	}

	@Test
	public void permissionRefusedClosesGrantedInitsAgain() {
		start();
		String[] p = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		a.requestPermission();
		assertArrayEquals(p, shadowOf(a).getLastRequestedPermission().requestedPermissions);
		// Request code 101 with a denied result (-1) ends with 0 0. A granted result (0) reruns
		// init, which restores the loading text cleared just before.
		a.onRequestPermissionsResult(101, p, new int[] {-1});
		assertEquals("[0 0]", game.callbacks.toString());
		start();
		((TextView) v("gh_loading_text")).setText("");
		a.requestPermission();
		a.onRequestPermissionsResult(101, p, new int[] {0});
		assertEquals(s("gh_loading_text"), text("gh_loading_text"));
	}
}
