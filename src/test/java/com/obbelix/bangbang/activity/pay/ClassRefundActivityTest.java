package com.obbelix.bangbang.activity.pay;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.views.BeatLoadingView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking for a refund of class hours and seeing which hours can be refunded. */
@RunWith(RobolectricTestRunner.class)
public class ClassRefundActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	static final String REASONS = "{\"statusCode\":0,\"argsData\":{\"refundReasonList\":"
			+ "[{\"id\":\"3\",\"text\":\"不想用了\"},{\"id\":\"9\",\"text\":\"其他原因\"}]}}";

	ClassRefundActivity open(String detail) {
		server.answer("1000116", detail);
		server.answer("1000092", REASONS);
		ClassRefundActivity activity = Robolectric.buildActivity(ClassRefundActivity.class).setup().get();
		server.take("1000116");
		server.take("1000092");
		FakeServer.waitFor(() -> activity.showLayout.getVisibility() == View.VISIBLE);
		return activity;
	}

	/** The submit button sits in the reason list's footer. */
	static View submit(ClassRefundActivity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.back_reason_list)).getAdapter();
		return adapter.getView(adapter.getCount() - 1, null, null).findViewById(R.id.submit);
	}

	@Test
	public void refundAskedAndDetailShown() throws Exception {
		ClassRefundActivity activity = open("{\"statusCode\":0,\"refundable\":true,\"amount\":\"30.00\","
				+ "\"refundableTotalNum\":1200,\"refundableList\":[{\"secNum\":600,\"reasonType\":1,"
				+ "\"timestamp\":1500000000},{\"secNum\":600,\"reasonType\":2,\"timestamp\":1500003600}],"
				+ "\"unrefundTotalNum\":300,\"unrefundList\":[{\"secNum\":300,\"reasonType\":3,\"timestamp\":1490000000}]}");
		assertEquals("30.00", ((TextView) activity.findViewById(R.id.amount)).getText().toString());
		assertEquals(2, activity.refundReasons.size());

		activity.findViewById(R.id.part1).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		RefundDetailActivity shown = Robolectric.buildActivity(RefundDetailActivity.class, detail).setup().get();
		// a heading and the row of each group: what can't be refunded first
		ListView rows = (ListView) shown.findViewById(R.id.refund_list);
		assertEquals(5, rows.getAdapter().getCount());
		View firstRow = rows.getAdapter().getView(1, null, rows);
		assertEquals(View.VISIBLE, firstRow.findViewById(R.id.child_layout).getVisibility());

		((ListView) activity.findViewById(R.id.back_reason_list)).performItemClick(null, 0, 0);
		server.answer("1000117", "{\"statusCode\":0,\"refundText\":\"7个工作日内退回\"}");
		submit(activity).performClick();
		assertTrue(URLDecoder.decode(FakeServer.body(server.take("1000117")), "UTF-8").contains("&reasonId=[3]&"));
		FakeServer.waitFor(() -> activity.dialog != null && activity.dialog.isShowing());
		TextView message = (TextView) activity.dialog.findViewById(R.id.obbelix_dialog_message);
		assertTrue(message.getText().toString().contains("7个工作日内退回"));
	}

	@Test
	public void notRefundableSendsNothing() {
		ClassRefundActivity activity = open("{\"statusCode\":0,\"refundable\":false,\"amount\":\"30.00\"}");
		assertEquals("0", ((TextView) activity.findViewById(R.id.amount)).getText().toString());
		assertTrue(activity.refundReasons.isEmpty());
		submit(activity).performClick();
		activity.findViewById(R.id.part1).performClick();
		assertTrue(ShadowToast.showedCustomToast("没有可退记录哦", R.id.toast_text));
		FakeServer.idleFor(1000);
		assertTrue(server.find("1000117").isEmpty());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void detailErrorOffersReload() {
		server.answer("1000116", "{\"statusCode\":1,\"msg\":\"系统繁忙\"}");
		ClassRefundActivity activity = Robolectric.buildActivity(ClassRefundActivity.class).setup().get();
		server.take("1000116");
		BeatLoadingView loading = (BeatLoadingView) activity.findViewById(R.id.feed_list_loading);
		TextView state = (TextView) loading.findViewById(R.id.skin_beat_loading_text);
		FakeServer.waitFor(() -> activity.getString(R.string.setting_active_no_network).equals(state.getText().toString()));
		loading.performClick();
		FakeServer.waitFor(() -> server.find("1000116").size() == 2);
	}
}
