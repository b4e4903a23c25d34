package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.ClassPropertyCache;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.data.TestCenterDao;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.FeedCollect;
import com.obbelix.bangbang.model.FeedDetail;
import com.obbelix.bangbang.model.TestCenterBean;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obbelix.bangbang.activity.feed.FeedSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionListActivityTest {

	private static final long NOW = System.currentTimeMillis() / 1000;

	@Rule
	public FakeServer server = new FakeServer();

	@Before
	public void start() {
		signedIn("u-collect");
	}

	@After
	public void end() {
		AppSettings.setCollectionChosenSubject(0, "u-collect");
		TestCenterDao.getInstance().deleteAllTestCenters();
		FeedCollectDao.getInstance().deleteByUid();
		close();
	}

	private static ExpandableListView collections(CollectionListActivity screen) {
		return (ExpandableListView) screen.collectFragment.getView().findViewById(R.id.skin_feed_collection_list_view);
	}

	/** An answer collected earlier, kept as the search screen keeps it. */
	private static void collected(String favId, String subject, String question) {
		FeedCollectDao.getInstance().insert(GsonHelper.getInstance().fromJson("{\"favId\":\"" + favId
				+ "\",\"createTime\":" + NOW + ",\"aid\":\"a-" + favId + "\",\"type\":1,\"subject\":\"" + subject + "\","
				+ "\"question\":\"" + question + "\",\"answer\":\"<p>答案</p>\"}", FeedCollect.class));
	}

	@Test
	public void aCollectedAnswerIsListedAndOpens() {
		FeedDetail feed = GsonHelper.getInstance().fromJson("{\"feedId\":\"f-c\",\"subject\":\"10\",\"answers\":[{\"id\":\"a-c\","
				+ "\"question\":\"勾股定理是什么\",\"answer\":\"<p>a²+b²=c²</p>\"}]}", FeedDetail.class);
		ClassPropertyCache.getProperties(FeedSearchActivity.class).put("feed_detail", feed);
		server.answerWhen("", "aid", "a-c", "{\"statusCode\":0,\"favId\":\"fav-c\",\"createTime\":" + NOW + "}");
		FeedSearchActivity answer = openOffWindow(FeedSearchActivity.class, new Intent().putExtra("from_history", true));
		View collect = answer.findViewById(R.id.skin_titlebar_menu2);
		collect.performClick();
		FakeServer.waitFor(collect::isSelected);
		assertEquals("收藏成功", FakeServer.lastToast());
		assertEquals("f-c", FakeServer.form(server.take("", "aid", "a-c")).get("fid"));

		CollectionListActivity list = open(CollectionListActivity.class, null);
		View row = waitForRow(collections(list), "勾股定理是什么");
		assertTrue(has(row, "数学"));
		row.findViewById(R.id.skin_list_layout).performClick();
		FeedCollectDetailActivity detail = open(FeedCollectDetailActivity.class, next(list, FeedCollectDetailActivity.class));
		WebView page = (WebView) detail.findViewById(R.id.feed_collect_detail_webview);
		FakeServer.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("勾股定理是什么") && html.contains("<p>a²+b²=c²</p>"));
	}

	@Test
	public void aChosenSubjectFiltersBothPages() {
		collected("fav-phy", "9", "物理的收藏");
		collected("fav-math", "10", "数学的收藏");
		TestCenterDao.getInstance().insertTestCenter(GsonHelper.getInstance().fromJson(
				"{\"subject\":\"数学\",\"pointName\":\"勾股定理\",\"timestamp\":" + NOW + "}", TestCenterBean.class));
		TestCenterDao.getInstance().insertTestCenter(GsonHelper.getInstance().fromJson(
				"{\"subject\":\"物理\",\"pointName\":\"惯性\",\"timestamp\":" + NOW + "}", TestCenterBean.class));
		CollectionListActivity list = open(CollectionListActivity.class, null);
		ExpandableListView rows = collections(list);
		View centres = list.testCenterFragment.getView();
		waitForRow(rows, "数学的收藏");
		FakeServer.waitFor(() -> has(centres, "勾股定理"));

		list.findViewById(R.id.skin_titlebar_menu).performClick();
		GridView subjects = (GridView) list.findViewById(R.id.collection_subject_grid);
		// 物理 is the ninth subject
		subjects.performItemClick(subjects.getChildAt(8), 8, 8);
		FakeServer.waitFor(() -> row(rows, "数学的收藏") == null && !has(centres, "勾股定理"));
		assertNotNull(row(rows, "物理的收藏"));
		assertTrue(has(centres, "惯性"));
	}

	@Test
	public void aCancelledCollectionLeavesTheList() {
		collected("fav-keep", "9", "留着的收藏");
		collected("fav-drop", "9", "不要的收藏");
		CollectionListActivity list = open(CollectionListActivity.class, null);
		ExpandableListView rows = collections(list);
		server.answerWhen("", "favId", "fav-drop", "{\"statusCode\":0}");

		waitForRow(rows, "不要的收藏").findViewById(R.id.skin_list_layout).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.skin_feed_collection_item_popup_remove).performClick();
		FakeServer.waitFor(() -> row(rows, "不要的收藏") == null);
		assertNotNull(row(rows, "留着的收藏"));
		assertNull(FeedCollectDao.getInstance().findByFavId("fav-drop"));
	}

	@Test
	public void aCancelTheServerRefusesKeepsTheCollection() {
		collected("fav-kept", "9", "删不掉的收藏");
		CollectionListActivity list = open(CollectionListActivity.class, null);
		ExpandableListView rows = collections(list);
		server.answerWhen("", "favId", "fav-kept", "{\"statusCode\":3,\"msg\":\"收藏不存在\"}");

		waitForRow(rows, "删不掉的收藏").findViewById(R.id.skin_list_layout).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.skin_feed_collection_item_popup_remove).performClick();
		FakeServer.waitFor(() -> "收藏不存在".equals(FakeServer.lastToast()));
		assertNotNull(row(rows, "删不掉的收藏"));
		assertNotNull(FeedCollectDao.getInstance().findByFavId("fav-kept"));
	}
}
