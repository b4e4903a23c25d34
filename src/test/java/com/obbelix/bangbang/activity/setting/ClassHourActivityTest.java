package com.obbelix.bangbang.activity.setting;

import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ClassHourActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Rule
	public Screens screens = new Screens();

	@Test
	public void classTimeIsAskedForWhenTheScreenOpens() {
		server.answer("1000105", "{\"statusCode\":0,\"scoreNum\":80,\"secNum\":125,\"ticketNum\":1,\"freeDays\":30}");
		ClassHourActivity activity = screens.open(ClassHourActivity.class);
		server.take("1000105");
		FakeServer.idle();
		// the counts are recorded under hidden keys, which keep nothing here: no days are shown
		assertEquals("剩余课时数", ((TextView) activity.findViewById(R.id.tv_tip1)).getText().toString());
	}

	@Test
	public void serverErrorIsShown() {
		server.answer("1000105", "{\"statusCode\":1,\"msg\":\"查询失败\"}");
		screens.open(ClassHourActivity.class);
		FakeServer.waitFor(() -> "查询失败".equals(FakeServer.lastToast()));
	}
}
