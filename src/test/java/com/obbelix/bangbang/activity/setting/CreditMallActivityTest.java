package com.obbelix.bangbang.activity.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.CoverActivityTest;
import com.obbelix.bangbang.activity.user.LoginRegisterActivity;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.share.BottomShareDialog;
import com.obbelix.bangbang.share.QQShareActivity;
import com.obbelix.bangbang.share.ShareSheets;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreditMallActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Rule
	public Screens screens = new Screens();

	@After
	public void logOut() {
		UserSession.logout();
		UserSession.clearSession();
		ShareSheets.reset();
	}

	private CreditMallActivity openMall() {
		server.answer("", "{\"statusCode\":0,\"url\":\"" + server.url() + "mall/chome/index\"}");
		CreditMallActivity mall = screens.open(CreditMallActivity.class);
		server.take("");
		FakeServer.waitFor(() -> (server.url() + "mall/chome/index").equals(loaded(mall)));
		return mall;
	}

	private static String loaded(CreditMallActivity mall) {
		return shadowOf((WebView) mall.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static JsBridge bridge(CreditMallActivity mall) {
		return (JsBridge) shadowOf((WebView) mall.findViewById(R.id.webview)).getJavascriptInterface("duiba_app");
	}

	@Test
	public void mallSignsInThenOpensTheConversionCentre() {
		CoverActivityTest.logIn("u-mall");
		CreditMallActivity mall = openMall();
		assertFalse(FakeServer.form(server.find("").get(0)).containsKey("dbredirect"));

		// the page asks to sign in: the app fetches a signed-in address leading back to it
		server.answer("", "{\"statusCode\":0,\"url\":\"" + server.url() + "mall/signed\"}");
		bridge(mall).login();
		FakeServer.waitFor(() -> (server.url() + "mall/signed").equals(loaded(mall)));
		assertEquals(server.url() + "mall/chome/index", FakeServer.form(server.find("").get(1)).get("dbredirect"));

		mall.findViewById(R.id.skin_titlebar_menu2).performClick();
		assertEquals(ConvertCentreActivity.class.getName(),
				shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mallIsSharedOnEveryPlatform() {
		CreditMallActivity mall = openMall();
		mall.findViewById(R.id.skin_titlebar_menu).performClick();
		BottomShareDialog sheet = mall.shareDialog;
		assertEquals(Arrays.asList("QQ好友", "QQ空间", "微信好友", "微信朋友圈", "新浪微博", "手机短信"), ShareSheets.channels(sheet));
		ShareSheets.tap(sheet, "QQ空间");
		assertTrue(ShareSheets.open(QQShareActivity.class).get().isFinishing());
		assertEquals("同学你还没有安装QQ哦", FakeServer.lastToast());
	}

	@Test
	public void signedOutUserIsSentToLogin() {
		CreditMallActivity mall = openMall();
		bridge(mall).login();
		FakeServer.idle();
		Intent next = shadowOf(mall).getNextStartedActivity();
		assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void codeFromThePageIsCopied() {
		CreditMallActivity mall = openMall();
		bridge(mall).copyCode("DB2024");
		FakeServer.idle();
		ClipboardManager clipboard = (ClipboardManager) mall.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("DB2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制到剪贴板", FakeServer.lastToast());
	}

	@Test
	public void linkOffTheMallOpensInTheBrowser() {
		CreditMallActivity mall = openMall();
		WebView page = (WebView) mall.findViewById(R.id.webview);
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://ads.example/offer"));
		assertEquals(server.url() + "mall/chome/index", loaded(mall));
		Intent next = shadowOf(mall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("http://ads.example/offer", next.getDataString());
	}

	@Test
	public void missingMallAddressIsReported() {
		server.answer("", "{\"statusCode\":0}");
		CreditMallActivity mall = screens.open(CreditMallActivity.class);
		FakeServer.waitFor(() -> "网络不可用，请检查网络设置".equals(FakeServer.lastToast()));
		assertEquals(null, loaded(mall));
	}
}
