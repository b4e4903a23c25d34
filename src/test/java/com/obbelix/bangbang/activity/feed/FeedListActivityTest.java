package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.data.FeedDetailDao;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.FeedDetail;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.views.ObbelixDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.obbelix.bangbang.activity.feed.FeedSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedListActivityTest {

	private static final long NOW = System.currentTimeMillis() / 1000;

	@Rule
	public FakeServer server = new FakeServer();

	@Before
	public void start() {
		signedIn("u-history");
	}

	@After
	public void end() {
		FeedDetailDao.getInstance().deleteByUid();
		close();
	}

	/** A question asked so many days ago, as the search screen keeps it. */
	static void asked(String feedId, String text, int daysAgo) {
		FeedDetail detail = GsonHelper.getInstance().fromJson("{\"feedId\":\"" + feedId + "\",\"text\":\"" + text
				+ "\",\"createTime\":\"" + (NOW - daysAgo * 86400L) + "\",\"answers\":[{\"id\":\"a-" + feedId
				+ "\",\"question\":\"" + text + "\",\"answer\":\"<p>答案</p>\"}]}", FeedDetail.class);
		FeedDetailDao.getInstance().insert(detail);
	}

	private static ExpandableListView list(FeedListActivity history) {
		return (ExpandableListView) history.findViewById(R.id.feed_list_refresh_view)
				.findViewById(android.R.id.list);
	}

	/** A question typed into the search screen and answered there. */
	private void typed(String text) {
		server.answerWhen("", "text", text, "{\"statusCode\":0,\"answers\":[{\"id\":\"a-" + text + "\",\"question\":\"" + text
				+ "\",\"answer\":\"<p>答案</p>\"}]}");
		FeedSearchActivity search = openOffWindow(FeedSearchActivity.class, new Intent().putExtra("feed_keywords", text));
		server.take("", "text", text);
		FakeServer.waitFor(() -> search.currentFeed != null);
	}

	@Test
	public void historyShowsTheQuestionsByDayAndOpensOne() {
		asked("f-old", "昨天问的题", 1);
		typed("刚问的题");
		typed("又问的题");
		FeedListActivity history = open(FeedListActivity.class, null);
		ExpandableListView list = list(history);

		waitForRow(list, "刚问的题");
		assertNotNull(row(list, "又问的题"));
		assertNotNull(row(list, "昨天"));
		// only the newest day is open
		assertNull(row(list, "昨天问的题"));
		assertEquals(View.VISIBLE, history.findViewById(R.id.skin_titlebar_menu).getVisibility());

		tapRow(list, "刚问的题");
		Intent search = next(history, FeedSearchActivity.class);
		assertTrue(search.getBooleanExtra("from_history", false));
		assertEquals("刚问的题", search.getStringExtra("feed_keywords"));
		FeedSearchActivity again = openOffWindow(FeedSearchActivity.class, search);
		assertEquals("<p>答案</p>", again.currentFeed.getAnswers().get(0).getAnswer());
	}

	@Test
	public void aHeldQuestionIsDeletedFromHistory() {
		asked("f-keep", "留着的题", 0);
		asked("f-drop", "要删的题", 0);
		FeedListActivity history = open(FeedListActivity.class, null);
		ExpandableListView list = list(history);

		waitForRow(list, "要删的题").performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.obbelix_dialog_confirm).performClick();
		FakeServer.waitFor(() -> row(list, "要删的题") == null);
		assertNotNull(row(list, "留着的题"));
		assertNull(FeedDetailDao.getInstance().findByUidAndFeedId("f-drop"));
	}

	@Test
	public void clearingHistoryLeavesItEmptyWithoutTheMenu() {
		asked("f-one", "一道题", 0);
		FeedListActivity history = open(FeedListActivity.class, null);
		waitForRow(list(history), "一道题");

		history.findViewById(R.id.skin_titlebar_menu).performClick();
		ObbelixDialog dialog = (ObbelixDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.obbelix_dialog_confirm).performClick();
		View empty = history.findViewById(R.id.feed_list_loading);
		FakeServer.waitFor(() -> has(empty, "还没有提问过，快去提问！"));
		assertEquals(View.INVISIBLE, history.findViewById(R.id.skin_titlebar_menu).getVisibility());
		assertEquals(0, FeedDetailDao.getInstance().countByUid());
	}

	@Test
	public void pullingUpLoadsTheQuestionsPastTheFirstPage() {
		for (int i = 1; i <= 21; i++) {
			asked("f" + i, "第" + i + "题", 0);
		}
		FeedListActivity history = open(FeedListActivity.class, null);
		FeedListFragment page = (FeedListFragment) history.currentFragment;
		FakeServer.waitFor(() -> page.feeds.size() == 20);
		assertEquals(View.VISIBLE, page.footerView.getVisibility());

		page.refreshView.setRefreshing();
		FakeServer.waitFor(() -> page.feeds.size() == 21);
		assertEquals("f1", page.feeds.get(20).getFeedId());
	}
}
