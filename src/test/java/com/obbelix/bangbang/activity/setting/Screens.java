package com.obbelix.bangbang.activity.setting;

import android.app.Activity;
import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Opens screens for a test and destroys them after it, as the tests share one JVM. */
class Screens extends ExternalResource {

	private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	<T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent());
	}

	<T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
		opened.add(controller);
		return controller.setup().get();
	}

	@Override
	protected void after() {
		close();
	}

	/** Leaves the screens opened so far. */
	void close() {
		for (ActivityController<? extends Activity> controller : opened) {
			controller.pause().stop().destroy();
		}
		opened.clear();
	}
}
