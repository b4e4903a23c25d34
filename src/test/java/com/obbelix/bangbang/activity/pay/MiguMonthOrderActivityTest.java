package com.obbelix.bangbang.activity.pay;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.After;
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
import static org.robolectric.Shadows.shadowOf;

/** The monthly plan billed to the phone: ordering with an SMS code, and cancelling with the password. */
@RunWith(RobolectricTestRunner.class)
public class MiguMonthOrderActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@After
	public void restore() {
		UserSession.setCurrentProfile(null);
	}

	/** As the buy screen opens it for the picked goods. */
	MiguMonthOrderActivity openToPay() {
		UserProfile profile = new UserProfile();
		profile.setUid("u1");
		profile.setPayMsisdn("13800000000");
		UserSession.setCurrentProfile(profile);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiguMonthOrderActivity.class)
				.putExtra(MiguMonthOrderActivity.MIGU_TYPE_KEY, MiguMonthOrderActivity.MODE_PAY)
				.putExtra("goods_no", "109").putExtra("goods_price", 1500f);
		return Robolectric.buildActivity(MiguMonthOrderActivity.class, intent).setup().get();
	}

	/** As the "migucancellation" link opens it. */
	MiguMonthOrderActivity openToCancel() {
		server.answer("1000137", "{\"statusCode\":0,\"name\":\"学霸包月\",\"price\":1500,\"mark\":\"每月自动续订\"}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiguMonthOrderActivity.class)
				.putExtra(MiguMonthOrderActivity.MIGU_TYPE_KEY, MiguMonthOrderActivity.MODE_CANCEL)
				.putExtra("goods_no", "7");
		return Robolectric.buildActivity(MiguMonthOrderActivity.class, intent).setup().get();
	}

	static String text(MiguMonthOrderActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void orderWithSmsCodeOpensResult() {
		MiguMonthOrderActivity activity = openToPay();
		assertEquals("￥15.00", text(activity, R.id.skin_price));
		assertEquals("13800000000", text(activity, R.id.skin_edt_phone));

		server.answer("1000132", "{\"statusCode\":0}");
		activity.findViewById(R.id.skin_btn_send_veriy_code).performClick();
		assertTrue(FakeServer.body(server.take("1000132")).contains("phoneNo=13800000000"));
		FakeServer.waitFor(() -> text(activity, R.id.skin_btn_send_veriy_code).matches("\\d+"));
		assertFalse(activity.sendCodeButton.isEnabled());
		activity.countdownTimer.cancel();

		server.answer("1000103", "{\"statusCode\":0,\"orderId\":\"m1\"}");
		((EditText) activity.findViewById(R.id.skin_edt_verify_code)).setText("246810");
		activity.findViewById(R.id.skin_btn_submit).performClick();
		String body = FakeServer.body(server.take("1000103"));
		assertTrue(body, body.contains("payType=801") && body.contains("veriCode=246810") && body.contains("goodsNo=109"));
		FakeServer.waitFor(activity::isFinishing);
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(BuyClassPayResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("m1", result.getStringExtra("order_id"));
	}

	@Test
	public void refusedCodeRequestCanBeSentAgain() {
		MiguMonthOrderActivity activity = openToPay();
		server.answer("1000132", "{\"statusCode\":4,\"msg\":\"发送过于频繁\"}");
		activity.findViewById(R.id.skin_btn_send_veriy_code).performClick();
		server.take("1000132");
		FakeServer.waitFor(() -> ShadowToast.showedCustomToast("发送过于频繁", R.id.toast_text));
		assertTrue(activity.sendCodeButton.isEnabled());
	}

	@Test
	public void orderRefusedWithoutCodeAndServerRefusalShown() {
		MiguMonthOrderActivity activity = openToPay();
		activity.findViewById(R.id.skin_btn_submit).performClick();
		assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.error_verify_null), R.id.toast_text));
		assertTrue(server.find("1000103").isEmpty());

		server.answer("1000103", "{\"statusCode\":2,\"msg\":\"验证码错误\"}");
		((EditText) activity.findViewById(R.id.skin_edt_verify_code)).setText("000000");
		activity.findViewById(R.id.skin_btn_submit).performClick();
		server.take("1000103");
		FakeServer.waitFor(() -> ShadowToast.showedCustomToast("验证码错误", R.id.toast_text));
		assertFalse(activity.isFinishing());
		assertTrue(activity.submitButton.isEnabled());
	}

	@Test
	public void cancelNeedsTheStoredPassword() {
		AppSettings.setMiguMonthGoodsNo(7);
		MiguMonthOrderActivity activity = openToCancel();
		server.take("1000137");
		FakeServer.waitFor(() -> "学霸包月".equals(text(activity, R.id.skin_tv_goods_name)));
		assertEquals("每月自动续订", text(activity, R.id.skin_tv_goods_desc));

		// the password is stored under a hidden key, which keeps nothing here: none matches
		((EditText) activity.findViewById(R.id.skin_edt_password)).setText("135792");
		activity.findViewById(R.id.skin_btn_submit).performClick();
		assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.error_password), R.id.toast_text));
		assertTrue(server.find("1000133").isEmpty());
		assertEquals(7, AppSettings.getMiguMonthGoodsNo());
	}
}
