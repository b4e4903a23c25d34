package com.obbelix.bangbang.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obbelix.bangbang.activity.CoverActivityTest;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.testing.FakeServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps of the feed screens as a user takes them: a user signed in after the splash, a screen
 * opened, a row of a list found by its text and tapped or held.
 */
class FeedSteps {

	private static final List<ActivityController<?>> opened = new ArrayList<>();

	/** The app after the splash (its skin loaded) with this user signed in. */
	static void signedIn(String uid) {
		SkinManager.getInstance(RuntimeEnvironment.getApplication()).loadDefaultSkin(null);
		CoverActivityTest.logIn(uid);
	}

	/** Ends the screens a test opened and signs the user out. */
	static void close() {
		for (ActivityController<?> controller : opened) {
			controller.pause().stop().destroy();
		}
		opened.clear();
		UserSession.logout();
		UserSession.clearSession();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
		opened.add(controller);
		return controller.setup().get();
	}

	/**
	 * Opens a screen without putting it in a window: the answer screen closes its search box by
	 * posting a step to the box every frame until the scroll ends, which never happens while a
	 * test's clock stands still; off a window those steps are never run.
	 */
	static <T extends Activity> T openOffWindow(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
		opened.add(controller);
		return controller.create().start().postCreate(null).resume().get();
	}

	/** The next screen the activity started, which must be of the class given. */
	static Intent next(Activity screen, Class<? extends Activity> expected) {
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The row of the list whose views show this text, waiting for it; null when none does. */
	static View row(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (has(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	static View waitForRow(AdapterView<?> list, String text) {
		FakeServer.waitFor(() -> row(list, text) != null);
		return row(list, text);
	}

	/** Taps the row of the list showing this text. */
	static void tapRow(AdapterView<?> list, String text) {
		View row = waitForRow(list, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		FakeServer.idle();
	}

	/** Whether the view or one under it is a shown TextView with this text. */
	static boolean has(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (has(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
