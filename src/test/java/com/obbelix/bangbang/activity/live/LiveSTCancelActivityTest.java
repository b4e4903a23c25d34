package com.obbelix.bangbang.activity.live;

import android.content.Intent;
import android.widget.RadioGroup;

import com.cmread.xueba.R;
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

@RunWith(RobolectricTestRunner.class)
public class LiveSTCancelActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	private LiveSTCancelActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveSTCancelActivity.class)
				.putExtra("live_uid", "5").putExtra("live_teacherid", 7).putExtra("live_orderid", "9001");
		return Robolectric.buildActivity(LiveSTCancelActivity.class, intent).setup().get();
	}

	@Test
	public void aReasonMustBeChosen() {
		LiveSTCancelActivity page = open();
		page.findViewById(R.id.live_cancel_submit).performClick();
		FakeServer.idleFor(1000);
		assertEquals("请选择取消的原因", FakeServer.lastToast());
		assertTrue(server.find("live/cancelFeedback").isEmpty());
	}

	@Test
	public void aRefusedFeedbackShowsWhyAndStays() {
		server.answer("live/cancelFeedback", "{\"statusCode\":1,\"msg\":\"订单不存在\"}");
		LiveSTCancelActivity page = open();
		((RadioGroup) page.findViewById(R.id.live_cancel_reasons)).getChildAt(0).performClick();
		page.findViewById(R.id.live_cancel_submit).performClick();
		server.take("live/cancelFeedback");
		FakeServer.waitFor(() -> "订单不存在".equals(FakeServer.lastToast()));
		assertFalse(page.isFinishing());
	}
}
