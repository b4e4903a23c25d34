package com.obbelix.bangbang.activity.feed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.data.TestCenterDao;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.TestCenterBean;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obbelix.bangbang.activity.feed.FeedSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestCenterDetailListActivityTest {

	private static final long NOW = System.currentTimeMillis() / 1000;

	@Rule
	public FakeServer server = new FakeServer();

	@Before
	public void start() {
		signedIn("u-centre");
		collected("数学", "勾股定理", "<p>a²+b²=c²</p>", NOW);
		collected("物理", "牛顿第一定律", "<p>惯性</p>", NOW - 60);
	}

	@After
	public void end() {
		TestCenterDao.getInstance().deleteAllTestCenters();
		close();
	}

	private static void collected(String subject, String name, String content, long time) {
		TestCenterDao.getInstance().insertTestCenter(GsonHelper.getInstance().fromJson("{\"subject\":\"" + subject
				+ "\",\"pointName\":\"" + name + "\",\"content\":\"" + content + "\",\"timestamp\":" + time + "}",
				TestCenterBean.class));
	}

	/** The shown test centre page's text, once loaded. */
	private static String page(TestCenterDetailListActivity pages) {
		ViewPager pager = (ViewPager) pages.findViewById(R.id.container);
		FakeServer.waitFor(() -> pages.fragments.size() > pager.getCurrentItem()
				&& pages.fragments.get(pager.getCurrentItem()).getView() != null);
		WebView web = (WebView) pages.fragments.get(pager.getCurrentItem()).getView()
				.findViewById(R.id.feed_search_result_webview);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The collections screen's test centre page, and the detail pages opened from the named one. */
	private TestCenterDetailListActivity openFrom(CollectionListActivity collections, String name) {
		ExpandableListView list = (ExpandableListView) collections.testCenterFragment.getView()
				.findViewById(R.id.skin_feed_collection_list_view);
		waitForRow(list, name).findViewById(R.id.skin_list_layout).performClick();
		return open(TestCenterDetailListActivity.class, next(collections, TestCenterDetailListActivity.class));
	}

	@Test
	public void testCentresAreReadPageByPage() {
		CollectionListActivity collections = open(CollectionListActivity.class, null);
		((ViewPager) collections.findViewById(R.id.collection_pager)).setCurrentItem(1);
		TestCenterDetailListActivity pages = openFrom(collections, "牛顿第一定律");

		assertEquals("<p>惯性</p>", page(pages));
		((ViewPager) pages.findViewById(R.id.container)).setCurrentItem(0);
		assertEquals("<p>a²+b²=c²</p>", page(pages));
	}

	@Test
	public void aCancelledTestCentreLeavesThePagesAndTheList() {
		CollectionListActivity collections = open(CollectionListActivity.class, null);
		TestCenterDetailListActivity pages = openFrom(collections, "勾股定理");
		page(pages);
		server.answerWhen("", "pointName", "勾股定理", "{\"statusCode\":0}");

		pages.findViewById(R.id.skin_titlebar_menu).performClick();
		assertEquals("0", FakeServer.form(server.take("", "pointName", "勾股定理")).get("modifiedAs"));
		FakeServer.waitFor(() -> pages.testCenters.size() == 1);
		assertEquals("<p>惯性</p>", page(pages));
		assertFalse(TestCenterDao.getInstance().hasTestCenter("数学", "勾股定理"));
		View list = collections.testCenterFragment.getView();
		FakeServer.waitFor(() -> !has(list, "勾股定理"));
		assertTrue(has(list, "牛顿第一定律"));
	}
}
