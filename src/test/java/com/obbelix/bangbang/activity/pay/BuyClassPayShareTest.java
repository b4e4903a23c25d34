package com.obbelix.bangbang.activity.pay;

import android.content.Intent;
import android.widget.ImageView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.share.BottomShareDialog;
import com.obbelix.bangbang.share.ShareSheets;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A pay request is shared with a parent: by the share sheet on the Alipay tab, by WeChat on the other. */
@RunWith(RobolectricTestRunner.class)
public class BuyClassPayShareTest {

	@Rule
	public FakeServer server = new FakeServer();

	private ActivityController<BuyClassPayActivity> screen;

	@After
	public void close() {
		screen.pause().stop().destroy();
		ShareSheets.reset();
	}

	/** The pay screen with its QR codes shown and the share texts loaded; the tab at index. */
	private BuyClassPayFragment payTab(int index) {
		server.always("1000103", "{\"statusCode\":0,\"payInfo\":\"pay://x\",\"orderNo\":\"o42\"}");
		server.always("1000104", "{\"statusCode\":0,\"orderStatus\":1}");
		server.always("1000106", "{\"statusCode\":0,\"shareData\":{"
				+ "\"wechatShare\":{\"type\":3,\"shareTitle\":\"帮我付课时费\",\"shareURL\":\"http://pay.example/o42\"},"
				+ "\"friendsShare\":{\"title\":\"帮我付课时费\",\"content\":\"10课时\",\"url\":\"http://pay.example/o42\"},"
				+ "\"linkShare\":{\"title\":\"10课时\",\"url\":\"http://pay.example/o42\",\"shareTemplate\":\"请帮我买XX：\"}}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyClassPayActivity.class)
				.putExtra("goods_no", "101").putExtra("goods_name", "10课时").putExtra("goods_price", 2000f);
		screen = Robolectric.buildActivity(BuyClassPayActivity.class, intent).setup();
		BuyClassPayFragment tab = screen.get().fragments.get(index);
		ImageView qr = (ImageView) tab.getView().findViewById(R.id.pay_qrcode_img);
		FakeServer.waitFor(() -> qr.getDrawable() != null && server.find("1000106").size() == 2);
		FakeServer.idle();
		return tab;
	}

	@Test
	public void payRequestGoesOutByTextMessage() {
		BuyClassPayFragment alipay = payTab(1);
		alipay.getView().findViewById(R.id.skin_pay_qrcode_share).performClick();
		BottomShareDialog sheet = (BottomShareDialog) ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("QQ好友", "手机短信"), ShareSheets.channels(sheet));
		ShareSheets.tap(sheet, "手机短信");
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("smsto", sms.getData().getScheme());
		assertEquals("请帮我买10课时：", sms.getStringExtra("sms_body"));
	}

	@Test
	public void wechatTabAsksForTheClientFirst() {
		BuyClassPayFragment wechat = payTab(0);
		wechat.getView().findViewById(R.id.skin_pay_qrcode_share).performClick();
		assertEquals("没有安装微信客户端", FakeServer.lastToast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
