package com.obbelix.bangbang.activity.pay;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.views.BeatLoadingView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading the recharge terms from the buy screen. */
@RunWith(RobolectricTestRunner.class)
public class UserProtocolActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Test
	public void termsOpenFromBuyScreenAndReloadAfterError() {
		AppSettings.setClassHourMonthUrl(server.url() + "vips.html");
		AppSettings.setClassHourPeriodUrl(server.url() + "periods.html");
		BuyClassActivity buy = Robolectric.buildActivity(BuyClassActivity.class).setup().get();
		buy.findViewById(R.id.skin_user_procotol_text).performClick();
		Intent terms = shadowOf(buy).getNextStartedActivity();

		UserProtocolActivity activity = Robolectric.buildActivity(UserProtocolActivity.class, terms).setup().get();
		WebView page = (WebView) activity.findViewById(R.id.user_protocol_webView);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("migu/recharge-agreement.html"));
		TextView title = (TextView) activity.findViewById(R.id.skin_titlebar_title);
		assertEquals(activity.getString(R.string.activity_title_user_protocol), title.getText().toString());

		shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", shadowOf(page).getLastLoadedUrl());
		FakeServer.idle();
		assertEquals(View.GONE, page.getVisibility());
		((BeatLoadingView) activity.findViewById(R.id.user_protocol_loading)).performClick();
		assertEquals(View.VISIBLE, page.getVisibility());
	}

	@Test
	public void linkThatNoAppOpensLeavesTheTermsOpen() {
		UserProtocolActivity activity = Robolectric.buildActivity(UserProtocolActivity.class).setup().get();
		WebView page = (WebView) activity.findViewById(R.id.user_protocol_webView);
		shadowOf(activity.getApplication()).checkActivities(true);
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://dl/business"));
		assertFalse(activity.isFinishing());
	}
}
