package com.obbelix.bangbang.activity.pay;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The list of class-hour purchases, grouped by month. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRecordActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Test
	public void recordsListedByMonth() {
		server.answerWhen("", "page", "1", "{\"statusCode\":0,\"records\":[{\"goodsName\":\"10课时\",\"goodsPrice\":2000,"
				+ "\"createTime\":1500000000},{\"goodsName\":\"包月\",\"goodsPrice\":1500,\"createTime\":1490000000}]}");
		server.answerWhen("", "page", "2", "{\"statusCode\":0,\"records\":[]}");
		PurchaseRecordActivity activity = Robolectric.buildActivity(PurchaseRecordActivity.class).setup().get();
		assertEquals("12", FakeServer.form(server.take("", "page", "1")).get("pageSize"));
		FakeServer.waitFor(() -> activity.listView.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.emptyView.getVisibility());
		ExpandableListView list = activity.listView;
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		assertEquals("10课时", ((TextView) row.findViewById(R.id.purchase_record_name)).getText().toString());
		assertEquals("￥20.00", ((TextView) row.findViewById(R.id.purchase_record_price)).getText().toString());
		// the end of the list is in sight, so the next page is asked for
		server.take("", "page", "2");
	}

	@Test
	public void noRecordsShowsEmptyState() {
		server.answerWhen("", "page", "1", "{\"statusCode\":0,\"records\":[]}");
		PurchaseRecordActivity activity = Robolectric.buildActivity(PurchaseRecordActivity.class).setup().get();
		server.take("", "page", "1");
		TextView state = (TextView) activity.loadingView.findViewById(R.id.skin_beat_loading_text);
		FakeServer.waitFor(() -> state.getText().toString().startsWith("还没有购买记录"));
		assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
		assertEquals(View.GONE, activity.listView.getVisibility());
	}
}
