package com.obbelix.bangbang.activity.setting;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;
import com.obbelix.bangbang.views.FlowExpandableListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConvertDetailActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Rule
	public Screens screens = new Screens();

	/** Items first.. of the points history, newest first: the first two in May, the rest in April. */
	private static String page(int first, int count) {
		StringBuilder items = new StringBuilder();
		for (int i = first; i < first + count; i++) {
			items.append(i == first ? "" : ",").append("{\"title\":\"兑换").append(i).append("\",\"score\":-10,\"createTime\":")
					.append(i < 2 ? 1715760000L - i : 1713168000L - i).append('}');
		}
		return "{\"statusCode\":0,\"list\":[" + items + "]}";
	}

	@Test
	public void historyIsGroupedByMonthAndPagedOn() {
		server.answerWhen("", "page", "1", page(0, 10));
		server.answerWhen("", "page", "2", page(10, 3));
		ConvertDetailActivity detail = screens.open(ConvertDetailActivity.class);
		FlowExpandableListView list = detail.findViewById(R.id.convert_detail_list);
		FakeServer.waitFor(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter months = list.getExpandableListAdapter();
		assertEquals(2, months.getGroupCount());
		assertEquals("2024年5月", months.getGroup(0));
		View first = months.getChildView(0, 0, false, null, list);
		assertEquals("兑换0", ((TextView) first.findViewById(R.id.convert_detail_title)).getText().toString());
		assertEquals("-10", ((TextView) first.findViewById(R.id.convert_detail_score)).getText().toString());

		// scrolling to the end loads the next page, the last as it holds fewer than 10
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight() / 2);
		}
		server.take("", "page", "2");
		FakeServer.waitFor(() -> months.getChildrenCount(1) == 11);
		assertEquals("已经全部加载完了", ((TextView) detail.findViewById(R.id.load_more_text)).getText().toString());
	}

	@Test
	public void emptyHistoryIsSaid() {
		server.answer("", "{\"statusCode\":0,\"list\":[]}");
		ConvertDetailActivity detail = screens.open(ConvertDetailActivity.class);
		FakeServer.waitFor(() -> detail.findViewById(R.id.convert_detail_list).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.convert_detail_loading_layout).getVisibility());
		assertEquals("暂无积分", ((TextView) detail.findViewById(R.id.skin_beat_loading_text)).getText().toString());
	}
}
