package com.cmcc.migupaysdk.chargemigu;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cmcc.migupaysdk.PayServer;
import com.cmcc.migupaysdk.activity.ChargeMiguMoneyActivity;
import com.cmcc.migupaysdk.activity.MiGuChargePaySuccessActivity;
import com.cmcc.migupaysdk.activity.MyMiGuActivity;
import com.cmcc.migupaysdk.util.ResourceUtil;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Migu wallet: entered after the pay server vouches for the token, showing the coin balance. */
@RunWith(RobolectricTestRunner.class)
public class InvokeMyMiguTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Rule
	public PayServer pay = new PayServer();

	void enter() {
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		new InvokeMyMigu(page, "token-1", "pass-1", "13800000000", 1, pay.host()).goToMyMigu();
		String body = pay.take("/user/checkToken.do");
		assertTrue(body, body.contains("<token>token-1</token>") && body.contains("<nonce>"));
	}

	static String text(Activity activity, String name) {
		return ((TextView) activity.findViewById(ResourceUtil.getId(activity, name))).getText().toString();
	}

	@Test
	public void walletOpensWithBalance() {
		pay.reply("/user/checkToken.do", "code", "200");
		enter();
		FakeServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent wallet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyMiGuActivity.class.getName(), wallet.getComponent().getClassName());

		pay.reply("/user/queryMiguMoney.do", "code", "200", "coin", "1500", "cicoin", "1000", "icoin", "500");
		pay.reply("/user/queryPayInfo.do", "code", "200", "isPayPassword", "true");
		MyMiGuActivity shown = Robolectric.buildActivity(MyMiGuActivity.class, wallet).setup().get();
		FakeServer.waitFor(() -> text(shown, "tv_total_migu").equals("1,500"));
		assertEquals("500", text(shown, "tv_donate_migu"));
		FakeServer.waitFor(() -> text(shown, "btn_key_manage")
				.equals(shown.getString(ResourceUtil.getStringId(shown, "setpassword_title"))));

		shown.findViewById(ResourceUtil.getId(shown, "btn_charge")).performClick();
		Intent charge = shadowOf(shown).getNextStartedActivity();
		assertEquals(ChargeMiguMoneyActivity.class.getName(), charge.getComponent().getClassName());
		assertEquals("pass-1", charge.getStringExtra("passId"));
	}

	@Test
	public void replayedNonceIsRefused() {
		pay.reply("/user/checkToken.do", "code", "200", "nonce", "an-old-nonce");
		enter();
		FakeServer.waitFor(() -> ShadowToast.showedToast("验签失败"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void chargeSuccessShowsEveryCoinBought() {
		Intent done = new Intent(RuntimeEnvironment.getApplication(), MiGuChargePaySuccessActivity.class)
				.putExtra("passId", "pass-1").putExtra("chargeAmount", String.valueOf((double) 29 / 100));
		Activity shown = Robolectric.buildActivity(MiGuChargePaySuccessActivity.class, done).setup().get();
		assertEquals("29", text(shown, "tv_charge_migu_num"));
	}
}
