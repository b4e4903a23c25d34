package com.obbelix.bangbang.activity;

import android.content.Intent;

import com.obbelix.bangbang.activity.user.LoginRegisterActivity;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoverActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Test
	public void newUserGoesFromSplashToLogin() {
		server.answer("1000006", "{\"statusCode\":0}");
		Robolectric.buildActivity(CoverActivity.class).setup();
		server.take("1000006");
		FakeServer.idleFor(5000);
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& next.getComponent() == null) {
			// the launcher shortcut broadcast goes first
		}
		assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
	}
}
