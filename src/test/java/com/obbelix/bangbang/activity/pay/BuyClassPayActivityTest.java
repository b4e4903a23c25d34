package com.obbelix.bangbang.activity.pay;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A parent pays by scanning a QR code: the order, the QR, the polling and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class BuyClassPayActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	/** The screen as the buy screen's parent-pay button opens it. */
	BuyClassPayActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyClassPayActivity.class)
				.putExtra("goods_no", "101").putExtra("goods_name", "10课时")
				.putExtra("goods_price", 2000f).putExtra("current_class_status", 0);
		return Robolectric.buildActivity(BuyClassPayActivity.class, intent).setup().get();
	}

	static Intent peekStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	@Test
	public void qrShowsAndPaidOrderOpensResult() {
		server.always("1000103", "{\"statusCode\":0,\"payInfo\":\"weixin://wxpay/bizpayurl?pr=x\",\"orderNo\":\"o42\"}");
		server.answer("1000104", "{\"statusCode\":0,\"orderStatus\":1}");
		server.answer("1000104", "{\"statusCode\":0,\"orderStatus\":1}");
		BuyClassPayActivity activity = open();
		ImageView qr = (ImageView) activity.fragments.get(0).getView().findViewById(R.id.pay_qrcode_img);
		FakeServer.waitFor(() -> qr.getDrawable() != null && server.find("1000104").size() == 2);
		assertTrue(FakeServer.body(server.take("1000103")).contains("goodsNo=101"));
		for (RecordedRequest poll : server.find("1000104")) {
			assertTrue(FakeServer.body(poll).contains("&orderNo=o42&"));
		}
		assertNull(peekStarted());

		// unpaid: asked again a second later; the test's server then reports the order paid
		server.answer("1000104", "{\"statusCode\":0,\"orderStatus\":2}");
		FakeServer.waitFor(() -> {
			FakeServer.idleFor(1000);
			return peekStarted() != null;
		});
		Intent result = peekStarted();
		assertEquals(BuyClassPayResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("10课时", result.getStringExtra("goods_name"));

		server.answer("1000105", "{\"statusCode\":0,\"secNum\":600,\"nextMonthGoodsNo\":7}");
		BuyClassPayResultActivity shown = Robolectric.buildActivity(BuyClassPayResultActivity.class, result).setup().get();
		server.take("1000105");
		FakeServer.waitFor(() -> AppSettings.getMiguMonthGoodsNo() == 7);
		shown.findViewById(R.id.skin_buy_class_done).performClick();
		assertTrue(shown.isFinishing());
	}

	@Test
	public void serverErrorOnPollingIsShownAndPollingStops() {
		server.always("1000103", "{\"statusCode\":0,\"payInfo\":\"pay://x\",\"orderNo\":\"o7\"}");
		server.always("1000104", "{\"statusCode\":5,\"msg\":\"订单不存在\"}");
		open();
		FakeServer.waitFor(() -> server.find("1000104").size() == 2);
		FakeServer.waitFor(() -> ShadowToast.showedCustomToast("订单不存在", R.id.toast_text));
		FakeServer.idleFor(3000);
		assertEquals(2, server.find("1000104").size());
		assertNull(peekStarted());
	}

	@Test
	public void lostPollReplyIsAskedAgainAndThePaidOrderStillOpensResult() {
		server.always("1000103", "{\"statusCode\":0,\"payInfo\":\"pay://x\",\"orderNo\":\"o9\"}");
		server.answer("1000104", new MockResponse().setResponseCode(500));
		server.answer("1000104", new MockResponse().setResponseCode(500));
		server.always("1000104", "{\"statusCode\":0,\"orderStatus\":2}");
		open();
		FakeServer.waitFor(() -> {
			FakeServer.idleFor(1000);
			return peekStarted() != null;
		});
		assertEquals(BuyClassPayResultActivity.class.getName(), peekStarted().getComponent().getClassName());
	}

	@Test
	public void failedOrderShowsNoQr() {
		server.always("1000103", "{\"statusCode\":3,\"msg\":\"下单失败\"}");
		BuyClassPayActivity activity = open();
		FakeServer.waitFor(() -> server.find("1000103").size() == 2);
		FakeServer.idleFor(2000);
		ImageView qr = (ImageView) activity.fragments.get(1).getView().findViewById(R.id.pay_qrcode_img);
		assertNull(qr.getDrawable());
		assertTrue(server.find("1000104").isEmpty());
	}

	@Test
	public void failedOrderIsToldAndAskedAgainWhenItsPageIsShownAgain() {
		server.always("1000103", "{\"statusCode\":3,\"msg\":\"下单失败\"}");
		BuyClassPayActivity activity = open();
		FakeServer.waitFor(() -> server.find("1000103").size() == 2);
		FakeServer.waitFor(() -> ShadowToast.showedCustomToast("下单失败", R.id.toast_text));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		pager.setCurrentItem(1);
		FakeServer.waitFor(() -> server.find("1000103").size() == 3);
	}
}
