package com.obbelix.bangbang;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.obbelix.bangbang.activity.CoverActivity;
import com.obbelix.bangbang.activity.main.ObbelixMainActivity;
import com.obbelix.bangbang.activity.user.LoginRegisterActivity;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BangbangApplicationTest {

	@Rule
	public FakeServer server = new FakeServer();

	private ActivityController<ObbelixMainActivity> main;

	@After
	public void cleanUp() {
		if (main != null) {
			main.destroy();
		}
		UserSession.logout();
		UserSession.clearSession();
	}

	@Test
	public void launcherStartsWithTheAppAndTheSignatureCheckRefusesThisHost() throws Exception {
		BangbangApplication app = (BangbangApplication) RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(CoverActivity.class.getName(), launcher.getComponent().getClassName());
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, launcher).setup().get();
		assertSame(app, cover.getApplication());
		assertSame(app, BangbangApplication.getBangbangApp());

		// this host's package is not signed with an accepted key: the real onCreate would exit
		Method verify = BangbangApplication.class.getDeclaredMethod("verifySignature");
		verify.setAccessible(true);
		assertFalse((Boolean) verify.invoke(app));
	}

	@Test
	public void forcedLogoutReachesTheRunningMainScreen() {
		UserProfile profile = new UserProfile();
		profile.setUid("u3");
		UserSession.setCurrentProfile(profile);
		main = Robolectric.buildActivity(ObbelixMainActivity.class).setup();

		BangbangApplication.forceLogout();
		FakeServer.idle();

		assertTrue(main.get().isFinishing());
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
		assertNull(UserSession.getCurrentProfile());
	}

	@Test
	public void forcedLogoutWithoutMainScreenStartsItToLogOut() {
		BangbangApplication.forceLogout();

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ObbelixMainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("user_logout", false));
		assertFalse(started.getBooleanExtra("user_logout_initiative", true));
	}

	@Test
	public void exitEndsTheProcess() {
		BangbangApplication app = BangbangApplication.getBangbangApp();

		app.exitApp();

		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		assertEquals(app.getPackageName(), shadowOf(am).getBackgroundPackage());
	}
}
