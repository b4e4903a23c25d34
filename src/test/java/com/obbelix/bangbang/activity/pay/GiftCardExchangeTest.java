package com.obbelix.bangbang.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.user.TransCamActivity;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exchanging a gift card for class hours, typed in or scanned. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardExchangeTest {

	@Rule
	public FakeServer server = new FakeServer();

	GiftCardExchange open() {
		return Robolectric.buildActivity(GiftCardExchange.class).setup().get();
	}

	@Test
	public void typedCardIsExchanged() {
		GiftCardExchange activity = open();
		EditText card = (EditText) activity.findViewById(R.id.skin_giftcard_exchange_et);
		View exchange = activity.findViewById(R.id.skin_giftcard_exchange_btn);
		assertFalse(exchange.isEnabled());
		for (char c : "12345678".toCharArray()) {
			card.append(String.valueOf(c));
		}
		assertEquals("1234 5678 ", card.getText().toString());
		assertTrue(exchange.isEnabled());

		server.answer("1000118", "{\"statusCode\":0,\"msg\":\"兑换成功，获得600分钟\"}");
		exchange.performClick();
		String body = FakeServer.body(server.take("1000118"));
		assertTrue(body, body.contains("cardPassword=12345678") && body.contains("source=9"));
		FakeServer.waitFor(activity::isFinishing);
		assertTrue(ShadowToast.showedCustomToast("兑换成功，获得600分钟", R.id.toast_text));
	}

	@Test
	public void refusedCardShowsServerMessage() {
		GiftCardExchange activity = open();
		((EditText) activity.findViewById(R.id.skin_giftcard_exchange_et)).setText("0000 0000 0000 0000");
		server.answer("1000118", "{\"statusCode\":4,\"msg\":\"卡密错误\"}");
		activity.findViewById(R.id.skin_giftcard_exchange_btn).performClick();
		server.take("1000118");
		TextView hint = (TextView) activity.findViewById(R.id.skin_giftcard_exchange_tv2);
		FakeServer.waitFor(() -> "卡密错误".equals(hint.getText().toString()));
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void scannedCardNumberFillsTheField() {
		GiftCardExchange activity = open();
		activity.findViewById(R.id.skin_giftcard_exchange_scan_bg).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TransCamActivity.class.getName(), scan.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
				new Intent().putExtra("cardInfo", "1111222233334444"));
		assertEquals("1111 2222 3333 4444",
				((EditText) activity.findViewById(R.id.skin_giftcard_exchange_et)).getText().toString());
	}
}
