/*
 * Starts an activity by class name within the caller's package, with optional extras.
 */
package com.gh.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class GHPluginActivityHelper {

	public static void startActivity(Context context, String className, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClassName(context, className);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// A context that is not an activity has no task to join, so the activity is started in a
		// new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
