package com.obbelix.bangbang.activity.composition;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;
import com.obbelix.bangbang.views.AutoTextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obbelix.bangbang.activity.composition.ExcellentCompositionActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Searching essays from the search page: typed keyword, hot tag, suggestion; empty input refused.
 */
@RunWith(RobolectricTestRunner.class)
public class EssaySearchActivityTest {

	static final String TAGS = "{\"statusCode\":0,\"tags\":[{\"name\":\"春天\"},{\"name\":\"我的妈妈\"}]}";

	@Rule
	public FakeServer server = new FakeServer();

	@Rule
	public Screens screens = new Screens();

	private EssaySearchActivity open() {
		server.always("", TAGS);
		EssaySearchActivity activity = screens.open(EssaySearchActivity.class);
		activity.findViewById(R.id.search_action).performClick();
		return activity;
	}

	private static void assertListOpenedFor(String keyword) {
		Intent list = nextStarted();
		assertEquals(CompositionListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(keyword, list.getStringExtra("keyword"));
	}

	@Test
	public void typedKeywordOpensTheListAndIsRemembered() {
		EssaySearchActivity activity = open();
		((AutoTextView) activity.findViewById(R.id.search_input)).setText(" 秋天的雨 ");
		activity.findViewById(R.id.skin_btn_search).performClick();
		assertListOpenedFor("秋天的雨");
		ListView history = (ListView) activity.findViewById(R.id.search_history_list);
		assertEquals("秋天的雨", history.getAdapter().getItem(0));
	}

	@Test
	public void hotTagSearchesForTheTag() {
		server.answer("", TAGS);
		EssaySearchActivity activity = screens.open(EssaySearchActivity.class);
		GridView tags = (GridView) activity.findViewById(R.id.hot_tag_grid);
		FakeServer.waitFor(() -> tags.getChildCount() == 2);
		tags.getChildAt(1).performClick();
		assertListOpenedFor("我的妈妈");
	}

	@Test
	public void suggestionsFollowTheTypingAndOneCanBePicked() {
		server.always("1000019", "{\"statusCode\":0,\"suggests\":[{\"text\":\"春天来了\"},{\"text\":\"春天的校园\"}]}");
		EssaySearchActivity activity = open();
		AutoTextView input = (AutoTextView) activity.findViewById(R.id.search_input);
		input.performClick();
		input.setText("春天");
		assertEquals("春天", FakeServer.form(server.take("1000019")).get("keywords"));
		FakeServer.waitFor(() -> input.isPopupShowing() && input.getAdapter().getCount() == 2);
		assertEquals("春天的校园", input.getAdapter().getItem(1));

		input.setListSelection(1);
		input.performCompletion();
		assertListOpenedFor("春天的校园");
	}

	@Test
	public void emptySearchIsRefused() {
		EssaySearchActivity activity = open();
		((AutoTextView) activity.findViewById(R.id.search_input)).setText("   ");
		activity.findViewById(R.id.skin_btn_search).performClick();
		assertEquals("请输入要搜索的内容", FakeServer.lastToast());
		assertNull(nextStarted());
		assertTrue(CompositionListActivity.getSearchHistory().isEmpty());
	}
}
