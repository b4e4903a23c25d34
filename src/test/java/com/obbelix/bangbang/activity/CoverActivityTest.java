package com.obbelix.bangbang.activity;

import android.content.Intent;
import android.os.Environment;

import com.obbelix.bangbang.activity.user.LoginRegisterActivity;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import okio.ByteString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoverActivityTest {

	private static final byte[] APK = "PK\3\4 a newer version".getBytes();

	@Rule
	public FakeServer server = new FakeServer();

	@Before
	public void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		logOut();
	}

	@After
	public void logOut() {
		UserSession.logout();
		UserSession.clearSession();
	}

	/** Logs a user in as a finished login leaves it: the profile stored (the session sits under a hidden key, which keeps nothing here). */
	public static void logIn(String uid) {
		UserProfile profile = new UserProfile();
		profile.setUid(uid);
		profile.setSchoolId("s1");
		UserSession.setCurrentProfile(profile);
	}

	@Test
	public void newUserGoesFromSplashToLogin() {
		server.answer("1000006", "{\"statusCode\":0}");
		Robolectric.buildActivity(CoverActivity.class).setup();
		server.take("1000006");
		server.take("d");
		assertEquals(LoginRegisterActivity.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void failedUpgradeCheckStillEntersTheApp() {
		server.answer("1000006", new MockResponse().setResponseCode(500));
		Robolectric.buildActivity(CoverActivity.class).setup();
		server.take("1000006");
		assertEquals(LoginRegisterActivity.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void newerVersionIsDownloadedCheckedAndOfferedForInstall() {
		offerUpgrade(ByteString.of(APK).md5().hex());
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		server.take("apk");
		FakeServer.waitFor(() -> "100%".equals(cover.percentText.getText().toString()));
		Intent install = nextScreen();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(CoverActivity.getApkPath(2), install.getData().getPath());
	}

	@Test
	public void apkWithWrongChecksumIsRefused() {
		offerUpgrade("0123456789abcdef0123456789abcdef");
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		server.take("apk");
		FakeServer.waitFor(() -> "安装包校验失败".equals(FakeServer.lastToast()));
		assertFalse(new File(CoverActivity.getApkPath(2)).exists());
		// the splash goes on without installing
		assertEquals(LoginRegisterActivity.class.getName(), nextScreen().getComponent().getClassName());
	}

	private void offerUpgrade(String checksum) {
		server.answer("1000006", "{\"statusCode\":0,\"hasUpdate\":true,\"versionCode\":2,\"downloadUrl\":\""
				+ server.url() + "apk\",\"checksum\":\"" + checksum + "\"}");
		server.answer("apk", new MockResponse().setBody(new Buffer().write(APK)));
	}

	/**
	 * The next screen started, past the launcher shortcut broadcast, waiting for it while the
	 * splash's time runs on.
	 */
	private static Intent nextScreen() {
		Intent[] next = new Intent[1];
		FakeServer.waitFor(() -> {
			FakeServer.idleFor(100);
			while ((next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
					&& next[0].getComponent() == null && next[0].getType() == null) {
				// the launcher shortcut broadcast goes first
			}
			return next[0] != null;
		});
		return next[0];
	}
}
