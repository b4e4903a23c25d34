package com.obbelix.bangbang.activity.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmread.xueba.R;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feedback form is the server's page; it ends on success.html or fail.html. */
@RunWith(RobolectricTestRunner.class)
public class OpinionCallbackActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Rule
	public Screens screens = new Screens();

	@Test
	public void sentFeedbackIsThankedAndTheFormCloses() {
		OpinionCallbackActivity activity = screens.open(OpinionCallbackActivity.class);
		WebView form = activity.findViewById(R.id.opinion_callback_webview);
		assertEquals(server.url(), shadowOf(form).getLastLoadedUrl());

		WebViewClient client = shadowOf(form).getWebViewClient();
		client.onPageStarted(form, server.url() + "fail.html", null);
		assertEquals("提交失败，请稍后再试", FakeServer.lastToast());
		assertFalse(activity.isFinishing());

		client.onPageStarted(form, server.url() + "success.html", null);
		assertEquals("提交成功，谢谢你的反馈", FakeServer.lastToast());
		assertTrue(activity.isFinishing());
	}
}
