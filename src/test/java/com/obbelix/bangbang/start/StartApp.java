package com.obbelix.bangbang.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.obbelix.bangbang.BangbangApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The README's start command, not a test: Robolectric does the host's part, as a device does. It
 * creates the manifest's application (the real one, signature check included) and launches the
 * launcher activity, then prints which screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BangbangApplication.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(app, launcher.activityInfo.name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		Activity shown = Robolectric.buildActivity(screen, launch).setup().get();
		System.out.println("Showing: " + shown.getClass().getName());
	}
}
