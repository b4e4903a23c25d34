package com.obbelix.bangbang.activity.pay;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.views.CommHtmlView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying class hours: the goods pages, the terms box and the two ways to pay for oneself. */
@RunWith(RobolectricTestRunner.class)
public class BuyClassActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@After
	public void signOut() {
		UserSession.setCurrentProfile(null);
	}

	/** Opens the buy screen; the page urls come from the server's config (1000134). */
	BuyClassActivity open() {
		server.answer("1000134", "{\"statusCode\":0,\"params\":{\"monthUrl\":\"" + server.url()
				+ "vips.html\",\"periodsUrl\":\"" + server.url() + "periods.html\"}}");
		BuyClassActivity activity = Robolectric.buildActivity(BuyClassActivity.class).setup().get();
		server.take("1000134");
		FakeServer.waitFor(() -> activity.currentFragment != null && activity.currentFragment.getView() != null);
		return activity;
	}

	/** What the goods page does when the user taps a goods: window.obbelix.onGoodsSelected(...). */
	static void pickGoods(BuyClassFragment fragment, String goodsNo, String name, float price) throws Exception {
		CommHtmlView page = (CommHtmlView) fragment.getView().findViewById(R.id.good_webview);
		Object bridge = shadowOf(page).getJavascriptInterface("obbelix");
		Method select = bridge.getClass().getMethod("onGoodsSelected", String.class, String.class, float.class);
		select.setAccessible(true);
		select.invoke(bridge, goodsNo, name, price);
		FakeServer.idle();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void goodsPagePickedThenPhoneBillOrderOpens() throws Exception {
		UserProfile profile = new UserProfile();
		profile.setUid("u1");
		profile.setPayMsisdn("13800000000");
		UserSession.setCurrentProfile(profile);
		BuyClassActivity activity = open();
		CommHtmlView page = (CommHtmlView) activity.currentFragment.getView().findViewById(R.id.good_webview);
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.url() + "vips.html?"));
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		FakeServer.idle();
		assertEquals(View.VISIBLE, page.getVisibility());

		pickGoods(activity.currentFragment, "109", "包月", 1500f);
		activity.findViewById(R.id.skin_buy_class_btn_self_pay).performClick();

		Intent order = nextStarted();
		assertEquals(MiguMonthOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(MiguMonthOrderActivity.MODE_PAY, order.getIntExtra(MiguMonthOrderActivity.MIGU_TYPE_KEY, -1));
		assertEquals("109", order.getStringExtra("goods_no"));
		assertEquals(1500f, order.getFloatExtra("goods_price", 0), 0);
	}

	@Test
	public void appPayEndsUnpaid() throws Exception {
		BuyClassActivity activity = open();
		((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
		FakeServer.idle();
		assertEquals(1, activity.userType);
		pickGoods(activity.currentFragment, "101", "10课时", 2000f);
		activity.findViewById(R.id.skin_buy_class_btn_self_pay).performClick();
		server.answer("", "{\"statusCode\":0,\"payInfo\":\"signed-order\",\"orderNo\":\"o1\"}");
		// no WeChat app here, so no WeChat pay
		assertEquals(View.GONE, activity.dialog.findViewById(R.id.buy_class_dialog_pay_wx_layout).getVisibility());
		activity.dialog.findViewById(R.id.buy_class_dialog_pay_ali_layout).performClick();

		String body = FakeServer.body(server.take(""));
		assertTrue(body, body.contains("payType=101") && body.contains("goodsNo=101") && body.contains("source=5"));
		FakeServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(nextStarted());
		assertEquals(0, AppSettings.getMiguMonthGoodsNo());
	}

	@Test
	public void phoneBillNeedsAPayNumber() {
		UserProfile profile = new UserProfile();
		profile.setUid("u2");
		UserSession.setCurrentProfile(profile);
		BuyClassActivity activity = open();
		activity.currentFragment.onGoodsSelected("109", "包月", 1500f);
		activity.findViewById(R.id.skin_buy_class_btn_self_pay).performClick();
		assertNull(nextStarted());
		assertTrue(activity.dialog.isShowing());
		TextView title = (TextView) activity.dialog.findViewById(R.id.obbelix_dialog_title);
		assertEquals(activity.getString(R.string.tips_migu_pay_title), title.getText().toString());
	}

	@Test
	public void payRefusedWithoutTermsOrGoods() {
		BuyClassActivity activity = open();
		activity.findViewById(R.id.skin_buy_class_btn_self_pay).performClick();
		activity.findViewById(R.id.skin_buy_class_btn_parent_pay).performClick();
		assertNull(nextStarted());
		assertNull(activity.dialog);

		activity.currentFragment.onGoodsSelected("109", "包月", 1500f);
		((CheckBox) activity.findViewById(R.id.skin_user_procotol_checkbox)).setChecked(false);
		activity.findViewById(R.id.skin_buy_class_btn_parent_pay).performClick();
		assertNull(nextStarted());
	}

	@Test
	public void subscriberCannotOrderTheMonthlyPlanAgain() {
		AppSettings.setMiguMonthGoodsNo(7);
		BuyClassActivity activity = open();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());
		pager.setCurrentItem(0);
		FakeServer.idle();
		assertEquals(View.GONE, activity.findViewById(R.id.bottom_layout).getVisibility());
	}

	@Test
	public void noPageUrlsClosesTheScreen() {
		server.answer("1000134", "{\"statusCode\":0,\"params\":{}}");
		BuyClassActivity activity = Robolectric.buildActivity(BuyClassActivity.class).setup().get();
		server.take("1000134");
		FakeServer.waitFor(activity::isFinishing);
	}
}
