package com.obbelix.bangbang.activity.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CardCouponsActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Rule
	public Screens screens = new Screens();

	@Test
	public void couponsAreListedWithTheirClassTimeAndState() {
		server.answer("1000119", "{\"statusCode\":0,\"cards\":["
				+ "{\"title\":\"新人礼券\",\"description\":\"注册赠送\",\"status\":0,\"startTime\":1715760000,\"endTime\":1718438400,\"duration\":1800},"
				+ "{\"title\":\"分享礼券\",\"description\":\"分享赠送\",\"status\":2,\"startTime\":1715760000,\"endTime\":1718438400,\"duration\":600}]}");
		CardCouponsActivity activity = screens.open(CardCouponsActivity.class);
		ListView list = activity.findViewById(R.id.card_list);
		FakeServer.waitFor(() -> list.getAdapter().getCount() == 2);

		View usable = list.getAdapter().getView(0, null, list);
		assertEquals("新人礼券", text(usable, R.id.card_coupons_title));
		assertEquals("30分钟", text(usable, R.id.card_coupons_duration));
		assertEquals("可使用", text(usable, R.id.card_coupons_status));
		assertTrue(usable.isEnabled());
		View expired = list.getAdapter().getView(1, null, list);
		assertEquals("10分钟", text(expired, R.id.card_coupons_duration));
		assertEquals("已过期", text(expired, R.id.card_coupons_status));
		assertFalse(expired.isEnabled());
		assertEquals(View.GONE, activity.findViewById(R.id.no_card_layout).getVisibility());
	}

	@Test
	public void noCouponsShowsTheEmptyPage() {
		server.answer("1000119", "{\"statusCode\":0,\"cards\":[]}");
		CardCouponsActivity activity = screens.open(CardCouponsActivity.class);
		server.take("1000119");
		FakeServer.waitFor(() -> activity.findViewById(R.id.no_card_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.card_list).getVisibility());
	}

	@Test
	public void serverErrorIsShown() {
		server.answer("1000119", "{\"statusCode\":1,\"msg\":\"查询失败\"}");
		screens.open(CardCouponsActivity.class);
		FakeServer.waitFor(() -> "查询失败".equals(FakeServer.lastToast()));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
