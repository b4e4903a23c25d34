package com.obbelix.bangbang.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.CoverActivity;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;
import com.obbelix.util.AppInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import okio.ByteString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	private static final byte[] APK = "PK\3\4 version 2".getBytes();

	@Rule
	public FakeServer server = new FakeServer();

	@Rule
	public Screens screens = new Screens();

	@Before
	public void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Asks for an upgrade from About and takes the offer of version 2. */
	private AboutActivity acceptUpgrade(String checksum) {
		server.answer("1000006", "{\"statusCode\":0,\"hasUpdate\":true,\"versionCode\":2,\"downloadUrl\":\""
				+ server.url() + "xbj.apk\",\"checksum\":\"" + checksum + "\"}");
		server.answer("xbj.apk", new MockResponse().setBody(new Buffer().write(APK)));
		AboutActivity about = screens.open(AboutActivity.class);
		about.findViewById(R.id.skin_about_item_updateapp).performClick();
		server.take("1000006");
		FakeServer.waitForTicking(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.percent) == null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本", ((TextView) offer.findViewById(R.id.obbelix_dialog_title)).getText().toString());
		offer.findViewById(R.id.obbelix_dialog_confirm).performClick();
		server.take("xbj.apk");
		return about;
	}

	@Test
	public void newerVersionIsDownloadedCheckedAndInstalled() {
		AboutActivity about = acceptUpgrade(ByteString.of(APK).md5().hex());
		FakeServer.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(CoverActivity.getApkPath(2), install.getData().getPath());
		assertEquals("100%", about.percentView.getText().toString());
	}

	@Test
	public void apkWithWrongChecksumIsNotInstalled() {
		AboutActivity about = acceptUpgrade("0123456789abcdef0123456789abcdef");
		FakeServer.waitFor(() -> "100%".equals(about.percentView.getText().toString()));
		assertFalse(new File(CoverActivity.getApkPath(2)).exists());
		assertNull(shadowOf(about).getNextStartedActivity());
	}

	@Test
	public void sameVersionIsUpToDate() {
		AboutActivity about = screens.open(AboutActivity.class);
		server.answer("1000006", "{\"statusCode\":0,\"hasUpdate\":true,\"versionCode\":"
				+ AppInfo.getVersionCode(about) + "}");
		about.findViewById(R.id.skin_about_item_updateapp).performClick();
		FakeServer.waitFor(() -> "已经是最新版本".equals(FakeServer.lastToast()));
	}
}
