package com.obbelix.bangbang.activity.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.model.ActivityEntry;
import com.obbelix.bangbang.share.BottomShareDialog;
import com.obbelix.bangbang.share.QQShareActivity;
import com.obbelix.bangbang.share.ShareSheets;
import com.obbelix.bangbang.share.WBAuthActivity;
import com.obbelix.bangbang.share.WBShareActivity;
import com.obbelix.bangbang.share.config.ShareAuthStore;
import com.obbelix.bangbang.testing.FakeServer;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An activity page's share link opens the share sheet; each platform's result comes back to the
 * sheet, which tells the user. The phone has no share client unless a test installs one.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityEntryShareTest {

	@Rule
	public FakeServer server = new FakeServer();

	private final List<ActivityController<?>> opened = new ArrayList<>();

	@After
	public void close() {
		for (ActivityController<?> screen : opened) {
			screen.destroy();
		}
		ShareSheets.reset();
	}

	/** Opens the activity page and follows its share link, whose channel bits pick the channels (63: all six). */
	private BottomShareDialog shareFromPage(int channel, String content) throws Exception {
		ActivityEntry entry = new ActivityEntry();
		entry.setActId("a7");
		entry.setTitle("开学活动");
		entry.setUrl(server.url() + "act");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEntryActivity.class)
				.putExtra("ActivityEntry", entry);
		ActivityController<ActivityEntryActivity> page = Robolectric.buildActivity(ActivityEntryActivity.class, intent).setup();
		opened.add(page);
		WebView web = (WebView) page.get().findViewById(R.id.skin_activity_webview);
		String link = "migu://xuebajun?view=share&title=" + URLEncoder.encode("开学礼包", "UTF-8")
				+ "&content=" + URLEncoder.encode(content, "UTF-8")
				+ "&shareUrl=" + URLEncoder.encode("http://act.example/p?id=7", "UTF-8")
				+ "&imgUrl=" + URLEncoder.encode(server.url() + "thumb.png", "UTF-8") + "&channel=" + channel;
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		BottomShareDialog sheet = page.get().shareDialog;
		assertTrue(sheet.isShowing());
		return sheet;
	}

	private <T extends android.app.Activity> T open(Class<T> screen) {
		ActivityController<T> controller = ShareSheets.open(screen);
		opened.add(controller);
		FakeServer.idle();
		return controller.get();
	}

	@Test
	public void pageSharedToQqShowsTheClientsAnswer() throws Exception {
		ShareSheets.install(ShareSheets.QQ);
		BottomShareDialog sheet = shareFromPage(10, "来领开学礼包");
		// channel 10: QQ friends and WeChat friends only
		assertEquals(Arrays.asList("QQ好友", "微信好友"), ShareSheets.channels(sheet));
		ShareSheets.tap(sheet, "QQ好友");
		open(QQShareActivity.class);
		// the QQ client answers that the user backed out
		assertEquals("QQ好友分享已取消", FakeServer.lastToast());
		assertFalse(sheet.isShowing());
	}

	@Test
	public void missingQqOrWechatClientIsNamed() throws Exception {
		ShareSheets.tap(shareFromPage(63, "来领开学礼包"), "QQ空间");
		assertTrue(open(QQShareActivity.class).isFinishing());
		assertEquals("同学你还没有安装QQ哦", FakeServer.lastToast());

		BottomShareDialog sheet = shareFromPage(63, "来领开学礼包");
		ShareSheets.tap(sheet, "微信朋友圈");
		FakeServer.idle();
		assertEquals("同学你还没有安装微信哦", FakeServer.lastToast());
		assertFalse(sheet.isShowing());
	}

	@Test
	public void wechatGetsThePagesPictureAsThumbnail() throws Exception {
		ShareSheets.install(ShareSheets.WECHAT);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		server.answer("thumb.png", new MockResponse().setBody(new Buffer().write(png.toByteArray())));
		BottomShareDialog sheet = shareFromPage(63, "来领开学礼包");
		int toasts = ShadowToast.shownToastCount();
		ShareSheets.tap(sheet, "微信好友");
		server.take("thumb.png");
		FakeServer.idle();
		// handed to WeChat, whose answer is still to come
		assertTrue(sheet.isShowing());
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void weiboSignInFailsWithoutTheClientAndCancelsWithIt() throws Exception {
		ShareSheets.tap(shareFromPage(63, "来领开学礼包"), "新浪微博");
		assertTrue(open(WBAuthActivity.class).isFinishing());
		assertEquals("新浪微博分享失败", FakeServer.lastToast());

		ShareSheets.install(ShareSheets.WEIBO);
		ShareSheets.tap(shareFromPage(63, "来领开学礼包"), "新浪微博");
		assertTrue(open(WBAuthActivity.class).isFinishing());
		assertEquals("新浪微博分享已取消", FakeServer.lastToast());
	}

	@Test
	public void signedInWeiboPostIsCutToFitAndItsFailureShown() throws Exception {
		// an earlier Weibo sign-in left a token valid for an hour
		Bundle signIn = new Bundle();
		signIn.putString("access_token", "t1");
		signIn.putString("uid", "w1");
		signIn.putString("expires_in", "3600");
		ShareAuthStore.saveAccessToken(RuntimeEnvironment.getApplication(), Oauth2AccessToken.parseAccessToken(signIn));
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 150; i++) {
			longText.append('学');
		}
		ShareSheets.tap(shareFromPage(63, longText.toString()), "新浪微博");
		WBShareActivity post = open(WBShareActivity.class);
		// the link "http://act.example/p?id=7" weighs 13 of the 140, so 127 characters are left
		EditText text = (EditText) post.findViewById(R.id.skin_share_content);
		assertEquals(127, text.getText().length());
		assertEquals("您还可以输入0", ((TextView) post.findViewById(R.id.skin_text_left)).getText().toString());

		post.findViewById(R.id.skin_btn_share).performClick();
		FakeServer.idle();
		assertEquals("新浪微博分享失败", FakeServer.lastToast());
		assertTrue(post.findViewById(R.id.skin_btn_share).isEnabled());
	}

	@Test
	public void smsOpensTheMessagingAppWithTheText() throws Exception {
		ShareSheets.tap(shareFromPage(63, "来领开学礼包"), "手机短信");
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("smsto", sms.getData().getScheme());
		assertEquals("来领开学礼包", sms.getStringExtra("sms_body"));
	}
}
