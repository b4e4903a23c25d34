package com.obbelix.bangbang.image;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.obbelix.bangbang.testing.FakeServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Test
	public void imageLoadsFromItsUrlThenFromTheCache() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		server.answer("q.png", new MockResponse().setBody(new Buffer().write(png.toByteArray())));
		String url = server.url() + "q.png";
		ImageLoader loader = ImageLoader.getDefault();

		ImageView first = new ImageView(RuntimeEnvironment.getApplication());
		loader.displayImage(first, url);
		FakeServer.waitFor(() -> first.getDrawable() != null);
		assertEquals(4, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());

		// with the memory cache emptied, the copy on disk serves the next view
		FakeServer.waitFor(() -> loader.isCached(url));
		loader.clearImageCache();
		ImageView second = new ImageView(RuntimeEnvironment.getApplication());
		loader.displayImage(second, url);
		assertNotNull(second.getDrawable());
		assertEquals(1, server.find("q.png").size());
	}
}
