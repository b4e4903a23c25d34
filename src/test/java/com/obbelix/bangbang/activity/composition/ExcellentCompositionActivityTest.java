package com.obbelix.bangbang.activity.composition;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing excellent essays: categories, a category's essays page by page, one essay opened.
 */
@RunWith(RobolectricTestRunner.class)
public class ExcellentCompositionActivityTest {

	static final String CATEGORIES = "{\"statusCode\":0,\"list\":[{\"catId\":\"c1\",\"catName\":\"写人\","
			+ "\"children\":[{\"catId\":\"c11\",\"catName\":\"写老师\"},{\"catId\":\"c12\",\"catName\":\"写妈妈\"}]}]}";

	@Rule
	public FakeServer server = new FakeServer();

	@Rule
	public Screens screens = new Screens();

	/** A page of essays, ids from+1 .. from+count. */
	static String essays(int from, int count) {
		StringBuilder list = new StringBuilder();
		for (int i = from + 1; i <= from + count; i++) {
			list.append(list.length() > 0 ? "," : "").append("{\"id\":\"e").append(i)
					.append("\",\"title\":\"作文").append(i).append("\",\"summary\":\"摘要")
					.append(i).append("\",\"wordCount\":400}");
		}
		return "{\"statusCode\":0,\"list\":[" + list + "]}";
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Scrolls the list to its end, as the user's finger does; the list loads more there. */
	static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
	}

	private ExcellentCompositionListActivity openCategory() {
		server.answer("", CATEGORIES);
		screens.open(CompositionActivity.class)
				.findViewById(R.id.composition_excellent_entry).performClick();
		ExcellentCompositionActivity categories = screens.open(ExcellentCompositionActivity.class, nextStarted());
		GridView grid = (GridView) categories.findViewById(R.id.skin_category_grid);
		FakeServer.waitFor(() -> grid.getAdapter() != null);
		assertEquals("写人", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
		FakeServer.idleFor(1000);
		grid.performItemClick(null, 0, 0);
		return screens.open(ExcellentCompositionListActivity.class, nextStarted());
	}

	@Test
	public void browseCategoryPageByPageAndOpenEssay() {
		server.answer("1000096", essays(0, 10)).answer("1000096", essays(10, 3));
		ExcellentCompositionListActivity activity = openCategory();
		ListView list = (ListView) activity.findViewById(R.id.skin_composition_listview);
		Map<String, String> first = FakeServer.form(server.take("1000096"));
		assertEquals("c1", first.get("catId"));
		assertEquals("1", first.get("page"));
		assertEquals("10", first.get("limit"));
		FakeServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);

		scrollToEnd(list);
		FakeServer.waitFor(() -> server.find("1000096").size() == 2);
		assertEquals("2", FakeServer.form(server.find("1000096").get(1)).get("page"));
		FakeServer.waitFor(() -> list.getAdapter().getCount() == 14);

		FakeServer.idleFor(1000);
		list.performItemClick(null, 12, 12);
		Intent detail = nextStarted();
		assertEquals(EssayDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("e13", detail.getStringExtra("articalId"));
		assertEquals("作文13", detail.getStringExtra("articalTitle"));
	}

	@Test
	public void choosingAChildCategoryReloadsFromPageOne() {
		server.answer("1000096", essays(0, 10)).answer("1000096", essays(10, 10))
				.answer("1000096", essays(50, 2)).answer("1000096", essays(0, 0));
		ExcellentCompositionListActivity activity = openCategory();
		ListView list = (ListView) activity.findViewById(R.id.skin_composition_listview);
		FakeServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		scrollToEnd(list);
		FakeServer.waitFor(() -> list.getAdapter().getCount() == 21);

		FakeServer.idleFor(1000);
		TextView button = (TextView) activity.findViewById(R.id.skin_btn_category);
		button.performClick();
		GridView children = (GridView) activity.findViewById(R.id.skin_category_grid);
		assertEquals(View.VISIBLE, children.getVisibility());
		children.performItemClick(null, 2, 2);
		assertEquals("1", FakeServer.form(server.take("1000096", "catId", "c12")).get("page"));
		assertEquals("写妈妈", button.getText().toString());
		FakeServer.waitFor(() -> list.getAdapter().getCount() == 3);
	}

	@Test
	public void failuresShowTheServerMessageOrARetry() {
		server.answer("", "{\"statusCode\":1,\"msg\":\"目录维护中\"}");
		ExcellentCompositionActivity activity = screens.open(ExcellentCompositionActivity.class);
		server.take("");
		FakeServer.waitFor(() -> "目录维护中".equals(FakeServer.lastToast()));
		GridView grid = (GridView) activity.findViewById(R.id.skin_category_grid);
		assertNull(grid.getAdapter());

		server.answer("1000096", new MockResponse().setResponseCode(500)).answer("1000096", essays(0, 1))
				.answer("1000096", essays(0, 0));
		ExcellentCompositionListActivity list = openCategory();
		BeatLoadingView loading = (BeatLoadingView) list.findViewById(R.id.loading_view);
		TextView text = (TextView) loading.findViewById(R.id.skin_beat_loading_text);
		FakeServer.waitFor(() -> "网络好像不太好呀，点我刷新".equals(text.getText().toString()));
		loading.performClick();
		ListView listView = (ListView) list.findViewById(R.id.skin_composition_listview);
		FakeServer.waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 2);
		assertEquals(View.GONE, loading.getVisibility());
	}
}
