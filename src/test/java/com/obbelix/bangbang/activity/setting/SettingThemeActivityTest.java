package com.obbelix.bangbang.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingThemeActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Rule
	public Screens screens = new Screens();

	private final SkinManager skins = SkinManager.getInstance(RuntimeEnvironment.getApplication());

	@After
	public void removeDownloadedSkin() {
		new File(skins.getSkinPath("t-dl", 2)).delete();
		new File(skins.getSkinPath("t-dl", 1)).delete();
	}

	private SettingThemeActivity listOneTheme() {
		server.always("", "{\"statusCode\":0,\"themes\":[{\"id\":\"t-dl\",\"name\":\"星空\",\"version\":2,\"downloadUrl\":\""
				+ server.url() + "t-dl.zip\",\"thumbnailUrls\":[\"" + server.url() + "t-dl.png\"]}]}");
		SettingThemeActivity themes = screens.open(SettingThemeActivity.class);
		FakeServer.waitFor(() -> themes.findViewById(R.id.skin_theme_item_opt) != null);
		assertEquals("星空", ((TextView) themes.findViewById(R.id.skin_theme_item_name)).getText().toString());
		return themes;
	}

	@Test
	public void listPreviewAndDownloadATheme() throws Exception {
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(zipped);
		zip.putNextEntry(new ZipEntry("skin.json"));
		zip.write("{\"colors\":{}}".getBytes("UTF-8"));
		zip.close();
		server.answer("t-dl.zip", new MockResponse().setBody(new Buffer().write(zipped.toByteArray())));
		SettingThemeActivity themes = listOneTheme();

		// a tap on the theme shows its thumbnails
		themes.themeViews.get(0).performClick();
		Intent thumbs = shadowOf(themes).getNextStartedActivity();
		assertEquals(SettingThemeThumbActivity.class.getName(), thumbs.getComponent().getClassName());
		assertArrayEquals(new String[] {server.url() + "t-dl.png"}, thumbs.getStringArrayExtra("thumbnail_url_strings"));

		Button opt = themes.findViewById(R.id.skin_theme_item_opt);
		assertEquals("下载", opt.getText().toString());
		opt.performClick();
		assertEquals("取消", opt.getText().toString());
		FakeServer.waitFor(() -> "使用".equals(opt.getText().toString()));
		assertEquals(View.GONE, themes.findViewById(R.id.theme_download_mask).getVisibility());
		assertEquals(2, skins.getInstalledVersion("t-dl"));
		assertFalse(new File(skins.getTempPath("t-dl", 2)).exists());
	}

	@Test
	public void failedDownloadOffersTheDownloadAgain() {
		SettingThemeActivity themes = listOneTheme();
		Button opt = themes.findViewById(R.id.skin_theme_item_opt);
		opt.performClick();
		server.take("t-dl.zip");
		FakeServer.waitFor(() -> "下载".equals(opt.getText().toString()));
		assertEquals("\u7f51\u7edc\u88ab\u4f5c\u4e1a\u4e0b\u762b\u75ea\u565c\uff0c\u5feb\u68c0\u67e5\u4e00\u4e0b\u3002",
				FakeServer.lastToast());
		assertEquals(View.GONE, themes.findViewById(R.id.theme_download_mask).getVisibility());
		assertTrue(opt.isEnabled());
		assertEquals(-1, skins.getInstalledVersion("t-dl"));
	}

	@Test
	public void failedUpdateOffersTheUpdateAgain() throws Exception {
		new File(skins.getSkinPath("t-dl", 1)).createNewFile();
		SettingThemeActivity themes = listOneTheme();
		Button opt = themes.findViewById(R.id.skin_theme_item_opt);
		assertEquals("更新", opt.getText().toString());
		opt.performClick();
		server.take("t-dl.zip");
		FakeServer.waitFor(() -> "更新".equals(opt.getText().toString()));
		assertEquals(View.GONE, themes.findViewById(R.id.theme_download_mask).getVisibility());
	}
}
