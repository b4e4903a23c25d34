package com.obbelix.bangbang.activity.pay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The result screen as the pay SDK hands it a result (action PAY_RESULT, extra "payresult"). */
@RunWith(RobolectricTestRunner.class)
public class BuyClassPayResultActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	static BuyClassPayResultActivity open(String payresult) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyClassPayResultActivity.class)
				.putExtra("payresult", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xml>" + payresult + "</xml>");
		return Robolectric.buildActivity(BuyClassPayResultActivity.class, intent).setup().get();
	}

	static String hint(BuyClassPayResultActivity activity, int bar) {
		return ((TextView) activity.findViewById(bar).findViewById(R.id.skin_fuction_entry_hint)).getText().toString();
	}

	@Test
	public void paidResultShowsTheOrder() {
		server.answer("1000136", "{\"statusCode\":0,\"goodsType\":1,\"goodsName\":\"10课时\",\"goodsPrice\":1990,\"secNum\":36000}");
		BuyClassPayResultActivity activity = open("<orderResult>1</orderResult><transactionID>t-9</transactionID>");
		assertTrue(FakeServer.body(server.take("1000136")).contains("&orderNo=t-9&"));
		server.take("1000105");
		FakeServer.waitFor(() -> "19.90元".equals(hint(activity, R.id.skin_buy_class_pay_count)));
		assertEquals("600分钟", hint(activity, R.id.skin_buy_class_buy_count));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.skin_buy_class_have_count).getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void failedResultIsToldAndClosed() {
		server.answer("1000105", "{\"statusCode\":0}");
		BuyClassPayResultActivity activity = open("<orderResult>0</orderResult><message>余额不足</message>");
		assertTrue(ShadowToast.showedCustomToast("余额不足", R.id.toast_text));
		assertTrue(activity.isFinishing());
		assertTrue(server.find("1000136").isEmpty());
	}
}
