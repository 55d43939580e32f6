/*
 * Shows this game's notice page in a WebView inside an alert that cannot be cancelled. The URL is
 * the notice endpoint with gameCode appended as a query parameter. The only way out is the OK
 * button, which dismisses the dialog and passes the isCopy flag unchanged to the listener.
 */
package com.gh.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.gh.sdk.util.GHDomain;
import com.gh.sdk.util.ResLoader;

public class GHNoticeDialog {

	private Activity activity;
	private GHNoticeCloseListener listener;

	public GHNoticeDialog(Activity activity, GHNoticeCloseListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * isCopy is not used here; it only travels on to onNoticeClose.
	 */
	public void showNotice(final boolean isCopy) {
		WebView webView = new WebView(activity);
		webView.loadUrl(GHDomain.getUrl(GHDomain.NOTICE) + "?gameCode=" + ResLoader.getString(activity, "game_code"));
		new AlertDialog.Builder(activity)
				.setView(webView)
				.setCancelable(false)
				.setPositiveButton(ResLoader.getString(activity, "gh_ok"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						listener.onNoticeClose(isCopy);
					}
				})
				.show();
	}

	public interface GHNoticeCloseListener {
		void onNoticeClose(boolean isCopyPluginFile);
	}
}
