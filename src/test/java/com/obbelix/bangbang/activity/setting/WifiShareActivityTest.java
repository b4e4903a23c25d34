package com.obbelix.bangbang.activity.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The page InviteActivity opens once its hotspot is up: the app served to classmates' browsers. */
@RunWith(RobolectricTestRunner.class)
public class WifiShareActivityTest {

	@Rule
	public Screens screens = new Screens();

	private WifiShareActivity share;
	private int port;

	private void openShare() {
		share = screens.open(WifiShareActivity.class,
				new Intent().putExtra("uuid", "XBJ-share").putExtra("password", "20240515"));
		String address = ((TextView) share.findViewById(R.id.skin_url_name)).getText().toString();
		port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
		FakeServer.waitFor(() -> {
			try {
				new Socket("127.0.0.1", port).close();
				return true;
			} catch (IOException e) {
				return false;
			}
		});
	}

	private HttpURLConnection get(String path) throws IOException {
		return (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
	}

	@Test
	public void browserGetsTheDownloadPageAndTheApk() throws Exception {
		openShare();
		assertEquals("XBJ-share", ((TextView) share.findViewById(R.id.skin_wifi_name)).getText().toString());
		assertEquals("密码：20240515", ((TextView) share.findViewById(R.id.skin_wifi_password)).getText().toString());
		String address = ((TextView) share.findViewById(R.id.skin_url_name)).getText().toString();
		ImageView qr = share.findViewById(R.id.qr_code);
		FakeServer.waitFor(() -> qr.getDrawable() != null);
		assertEquals(address, scan(((BitmapDrawable) qr.getDrawable()).getBitmap()));

		HttpURLConnection page = get("/");
		assertEquals(200, page.getResponseCode());
		assertTrue(IOUtils.toString(page.getInputStream(), "UTF-8").contains("href=\"/obbelix_xbj.apk\""));

		HttpURLConnection apk = get("/obbelix_xbj.apk");
		assertEquals("application/vnd.android.package-archive", apk.getContentType());
		File installed = new File(share.getPackageManager().getPackageInfo(share.getPackageName(), 0)
				.applicationInfo.sourceDir);
		assertTrue(installed.length() > 0);
		assertArrayEquals(FileUtils.readFileToByteArray(installed), IOUtils.toByteArray(apk.getInputStream()));
	}

	@Test
	public void pathsOutOfTheSharedPagesAreRefused() throws Exception {
		openShare();
		assertEquals(404, get("/../shared_prefs/setting.png").getResponseCode());
		assertEquals(404, get("/%2e%2e/databases.png").getResponseCode());
	}

	@Test
	public void leavingThePageStopsTheServer() {
		openShare();
		screens.close();
		FakeServer.waitFor(() -> {
			try {
				new Socket("127.0.0.1", port).close();
				return false;
			} catch (IOException e) {
				return true;
			}
		});
	}

	private static String scan(Bitmap bitmap) throws Exception {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new GlobalHistogramBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
	}
}
