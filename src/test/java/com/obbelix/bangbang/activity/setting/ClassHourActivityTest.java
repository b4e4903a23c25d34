package com.obbelix.bangbang.activity.setting;

import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;

import org.junit.After;
import org.junit.Before;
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

	/**
	 * The counts are kept under hidden keys, one slot in the stand-in: the screen reads a number
	 * from it before its request answers. The slot is put back after.
	 */
	private String slot;

	@Before
	public void keepSlot() {
		slot = ServerUrlHelper.loadValue("");
		AppSettings.recordInt(0);
	}

	@After
	public void restore() {
		ServerUrlHelper.saveValue("", slot);
	}

	@Test
	public void remainingDaysOfClassTimeAreShown() {
		server.answer("1000105", "{\"statusCode\":0,\"scoreNum\":80,\"secNum\":125,\"ticketNum\":1,\"freeDays\":30}");
		ClassHourActivity activity = screens.open(ClassHourActivity.class);
		TextView value = activity.findViewById(R.id.tv_value1);
		FakeServer.waitFor(() -> "30天".equals(value.getText().toString()));
		assertEquals("剩余课时", ((TextView) activity.findViewById(R.id.tv_tip1)).getText().toString());
	}

	@Test
	public void serverErrorIsShown() {
		server.answer("1000105", "{\"statusCode\":1,\"msg\":\"查询失败\"}");
		screens.open(ClassHourActivity.class);
		FakeServer.waitFor(() -> "查询失败".equals(FakeServer.lastToast()));
	}
}
