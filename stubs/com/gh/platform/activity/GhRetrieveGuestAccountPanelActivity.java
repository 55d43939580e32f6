package com.gh.platform.activity;

import android.app.Activity;

/**
 * Stand-in for the plugin ghmini.apk's guest account activity: not rebuilt here; empty.
 */
public class GhRetrieveGuestAccountPanelActivity extends Activity {
}
