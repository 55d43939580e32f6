/*
 * Base for SDK screens that picks its layout and binds views by name. onCreate turns the class's
 * simple name into a layout name, loads that layout, and then fills each declared View-typed field
 * whose name matches a view id. Permission results go on to GHPermissions. Subclasses receive HTTP
 * results through the two abstract methods.
 */
package com.gh.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.gh.sdk.dto.GHData;
import com.gh.sdk.permission.GHPermissions;
import com.gh.sdk.util.GHLog;

import java.lang.reflect.Field;

public abstract class GHBaseActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a lowercase letter or digit followed by a capital is split, so GHNoticeActivity
		// becomes GHNotice_Activity and then ghnotice_activity.
		String layout = getClass().getSimpleName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
		setContentView(getResources().getIdentifier(layout, "layout", getPackageName()));
		// getDeclaredFields covers only the subclass's own fields, not inherited ones; a field
		// whose name matches no id (identifier 0) stays null.
		for (Field field : getClass().getDeclaredFields()) {
			if (!View.class.isAssignableFrom(field.getType())) {
				continue;
			}
			int id = getResources().getIdentifier(field.getName(), "id", getPackageName());
			if (id != 0) {
				try {
					field.setAccessible(true);
					field.set(this, findViewById(id));
				} catch (Exception e) {
					GHLog.log("bind view error:" + field.getName() + " " + e);
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		GHPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	public abstract void onHttpSuccess(int requestType, GHData result);

	public abstract void onHttpError(int requestType, GHData result);
}
