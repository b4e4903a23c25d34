package com.obbelix.bangbang.testing;

import android.app.Activity;
import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens screens for a test and destroys them after it: the tests share one JVM, and a screen left
 * open lays out, loads more and takes answers in the tests after it.
 */
public class Screens extends ExternalResource {

	private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	public <T extends Activity> T open(Class<T> screen) {
		return open(screen, null);
	}

	public <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
		opened.add(controller);
		return controller.setup().get();
	}

	@Override
	protected void after() {
		close();
	}

	/** Leaves the screens opened so far. */
	public void close() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			opened.get(i).pause().stop().destroy();
		}
		opened.clear();
	}
}
