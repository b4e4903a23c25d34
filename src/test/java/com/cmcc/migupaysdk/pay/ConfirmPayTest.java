package com.cmcc.migupaysdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cmcc.migupaysdk.PayResultIntent;
import com.cmcc.migupaysdk.PayServer;
import com.cmcc.migupaysdk.activity.MiguMoneyPayFailureActivity;
import com.cmcc.migupaysdk.activity.PayTypeActivity;
import com.cmcc.migupaysdk.util.AESUtil;
import com.cmcc.migupaysdk.util.ResourceUtil;
import com.jungly.gridpasswordview.GridPasswordView;
import com.obbelix.bangbang.activity.pay.BuyClassPayResultActivity;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay SDK's checkout: the order asked of the pay server, the choice of payment, the result. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPayTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Rule
	public PayServer pay = new PayServer();

	static final String ORDER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><transactionId>t-9</transactionId>"
			+ "<producatInfo>10课时</producatInfo><totalPrice>1990</totalPrice></request>";

	/** Asks the pay server for the order, as a page hands the SDK its order XML, and waits for the next screen. */
	static Intent checkout(PayServer pay) {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		new ConfirmPay(page, pay.host(), ORDER).goToPay();
		assertTrue(pay.take("/pay/ask-for.html").endsWith("&nav=sdk"));
		FakeServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static View view(Activity activity, String name) {
		return activity.findViewById(ResourceUtil.getId(activity, name));
	}

	static String text(Activity activity, String name) {
		return ((TextView) view(activity, name)).getText().toString();
	}

	@Test
	public void checkoutOpensAndEndsUnpaid() {
		pay.reply("/pay/ask-for.html", "code", "200", "orderId", "ord-1");
		Intent choose = checkout(pay);
		assertEquals(PayTypeActivity.class.getName(), choose.getComponent().getClassName());
		PayTypeActivity screen = Robolectric.buildActivity(PayTypeActivity.class, choose).setup().get();
		assertEquals("10课时", text(screen, "tv_goods_name"));
		assertEquals("19.90", text(screen, "tv_pay_sum"));

		pay.reply("/pay/confirm/other.html", "code", "200", "sdkAddr", "alipay-order");
		view(screen, "bt_goToPay").performClick();
		String confirm = pay.take("/pay/confirm/other.html");
		assertTrue(confirm, confirm.contains("action=alipay") && confirm.contains("orderId=ord-1"));
		FakeServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PayResultIntent.ACTION_PAY_RESULT, result.getAction());
		String xml = result.getStringExtra("payresult");
		assertTrue(xml, xml.contains("<orderResult>2</orderResult>") && xml.contains("<code>6001</code>"));

		// the app's result screen closes on an unpaid result without asking for the order
		BuyClassPayResultActivity shown = Robolectric.buildActivity(BuyClassPayResultActivity.class,
				result.setClass(RuntimeEnvironment.getApplication(), BuyClassPayResultActivity.class)).setup().get();
		assertTrue(shown.isFinishing());
		assertTrue(server.find("1000136").isEmpty());
	}

	@Test
	public void forgedReplyIsRefused() {
		pay.reply("/pay/ask-for.html", "code", "200", "orderId", "ord-1", "sign", "0123456789abcdef0123456789abcdef");
		Intent result = checkout(pay);
		assertEquals(PayResultIntent.ACTION_PAY_RESULT, result.getAction());
		String xml = result.getStringExtra("payresult");
		assertTrue(xml, xml.contains("<orderResult>0</orderResult>"));
	}

	@Test
	public void miguCoinsNeedBalanceAndTheRightPassword() throws Exception {
		String passid = AESUtil.encrypt("pass-1".getBytes("UTF-8"), "YOUR_AES_KEY_16B");
		pay.reply("/pay/ask-for.html", "code", "200", "orderId", "ord-2", "passid", passid, "phoneNo", "13800000000",
				"isPasswdExsit", "true", "isPasswdRequired", "true", "canUseCount", "100", "toUseCount", "1990",
				"totalCount", "100");
		PayTypeActivity poor = Robolectric.buildActivity(PayTypeActivity.class, checkout(pay)).setup().get();
		view(poor, "ll_migu_money_pay").performClick();
		assertEquals(View.GONE, view(poor, "ll_password").getVisibility());
		assertEquals(poor.getString(ResourceUtil.getStringId(poor, "charge_migu_money")), text(poor, "btn_migu_money_pay"));
		assertFalse(view(poor, "bt_goToPay").isEnabled());

		pay.reply("/pay/ask-for.html", "code", "200", "orderId", "ord-3", "passid", passid, "phoneNo", "13800000000",
				"isPasswdExsit", "true", "isPasswdRequired", "true", "canUseCount", "5000", "toUseCount", "1990",
				"totalCount", "5000");
		PayTypeActivity screen = Robolectric.buildActivity(PayTypeActivity.class, checkout(pay)).setup().get();
		GridPasswordView password = (GridPasswordView) view(screen, "gv_password_input");
		pay.reply("/user/validatePayPassword.do", "code", "9102", "message", "密码错误");
		password.setPassword("123456");
		FakeServer.waitFor(() -> text(screen, "tv_password_status")
				.equals(screen.getString(ResourceUtil.getStringId(screen, "payactivity_password_error"))));
		assertFalse(view(screen, "bt_goToPay").isEnabled());

		pay.reply("/user/validatePayPassword.do", "code", "200");
		password.setPassword("654321");
		FakeServer.waitFor(() -> view(screen, "bt_goToPay").isEnabled());
		// a reply that does not carry back this request's nonce is refused
		pay.reply("/pay/confirm/migumoney.html", "code", "200", "nonce", "replayed-nonce");
		view(screen, "bt_goToPay").performClick();
		pay.take("/pay/confirm/migumoney.html");
		FakeServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(MiguMoneyPayFailureActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
