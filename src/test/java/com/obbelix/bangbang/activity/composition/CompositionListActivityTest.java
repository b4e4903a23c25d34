package com.obbelix.bangbang.activity.composition;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;
import com.obbelix.bangbang.views.BeatLoadingView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import static com.obbelix.bangbang.activity.composition.ExcellentCompositionActivityTest.essays;
import static com.obbelix.bangbang.activity.composition.ExcellentCompositionActivityTest.nextStarted;
import static com.obbelix.bangbang.activity.composition.ExcellentCompositionActivityTest.scrollToEnd;
import static org.junit.Assert.assertEquals;

/**
 * The essay list: a keyword's essays page by page, narrowed by style and grade.
 */
@RunWith(RobolectricTestRunner.class)
public class CompositionListActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Rule
	public Screens screens = new Screens();

	private CompositionListActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompositionListActivity.class)
				.putExtra("keyword", "春天");
		return screens.open(CompositionListActivity.class, intent);
	}

	/** Number of essays the list shows (the search bar's spacer and the footers are no essays). */
	private static int essaysShown(ListView list) {
		return list.getAdapter() == null ? -1
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static Map<String, String> request(FakeServer server, int n) {
		FakeServer.waitFor(() -> server.find("").size() > n);
		return FakeServer.form(server.find("").get(n));
	}

	@Test
	public void filterByStyleStartsAgainFromPageOne() {
		server.answer("", essays(0, 10)).answer("", essays(10, 10)).answer("", essays(100, 2))
				.answer("", essays(0, 0));
		CompositionListActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.skin_composition_listview);
		Map<String, String> first = request(server, 0);
		assertEquals("春天", first.get("keyword"));
		assertEquals("1", first.get("page"));
		assertEquals("", first.get("type"));
		FakeServer.waitFor(() -> essaysShown(list) == 10);
		scrollToEnd(list);
		assertEquals("2", request(server, 1).get("page"));
		FakeServer.waitFor(() -> essaysShown(list) == 20);

		TextView type = (TextView) activity.findViewById(R.id.skin_btn_type);
		type.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.category_panel).getVisibility());
		ListView styles = (ListView) activity.findViewById(R.id.filter_list);
		styles.performItemClick(null, 2, 2);
		Map<String, String> filtered = request(server, 2);
		assertEquals("说明文", filtered.get("type"));
		assertEquals("春天", filtered.get("keyword"));
		assertEquals("1", filtered.get("page"));
		assertEquals("说明文", type.getText().toString());
		FakeServer.waitFor(() -> essaysShown(list) == 2);

		FakeServer.idleFor(1000);
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
		assertEquals("e102", nextStarted().getStringExtra("articalId"));
	}

	@Test
	public void failedNextPageWaitsForTheUserToScrollBack() {
		server.answer("", essays(0, 10)).answer("", new MockResponse().setResponseCode(500))
				.answer("", essays(10, 2));
		ListView list = (ListView) open().findViewById(R.id.skin_composition_listview);
		FakeServer.waitFor(() -> essaysShown(list) == 10);
		scrollToEnd(list);
		assertEquals("2", request(server, 1).get("page"));
		View footer = list.findViewById(R.id.load_more_text);
		FakeServer.waitFor(() -> footer.getVisibility() == View.GONE);
		// the list lays out again at its end: no new load starts by itself
		FakeServer.idleFor(1000);
		assertEquals(View.GONE, footer.getVisibility());
		assertEquals(2, server.find("").size());

		// the user's finger pulls the list down a little and pushes it back to its end
		long t = SystemClock.uptimeMillis();
		int[][] drag = {{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 100},
				{MotionEvent.ACTION_UP, 100}};
		for (int i = 0; i < drag.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, drag[i][0], 100, drag[i][1], 0));
		}
		assertEquals("2", request(server, 2).get("page"));
		FakeServer.waitFor(() -> essaysShown(list) == 12);
	}

	@Test
	public void chosenGradeIsKeptForTheNextVisit() {
		server.always("", essays(0, 3));
		CompositionListActivity activity = open();
		activity.findViewById(R.id.skin_btn_grade).performClick();
		((ListView) activity.findViewById(R.id.filter_list)).performItemClick(null, 7, 7);
		assertEquals("1", FakeServer.form(server.take("", "grade", "初一")).get("page"));

		TextView grade = (TextView) open().findViewById(R.id.skin_btn_grade);
		assertEquals("初一", grade.getText().toString());
	}

	@Test
	public void failedFirstPageShowsNothingFound() {
		server.answer("", new MockResponse().setResponseCode(500));
		CompositionListActivity activity = open();
		BeatLoadingView loading = (BeatLoadingView) activity.findViewById(R.id.loading_view);
		TextView text = (TextView) loading.findViewById(R.id.skin_beat_loading_text);
		FakeServer.waitFor(() -> "没找到，换个关键词再试试吧".equals(text.getText().toString()));
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.skin_composition_listview).getVisibility());
	}
}
