package com.obbelix.bangbang.activity.feed;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Searching a typed question. */
@RunWith(RobolectricTestRunner.class)
public class TextSearchActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The question typed and the search pressed; returns the result screen it opens, its request
	 * held unanswered until the test releases the server.
	 */
	private FeedSearchActivity search(String question) {
		TextSearchActivity typing = Robolectric.buildActivity(TextSearchActivity.class).setup().get();
		((EditText) typing.findViewById(R.id.skin_edt_text_search)).setText(question);
		typing.findViewById(R.id.skin_titlebar_menu).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		server.hold();
		return Robolectric.buildActivity(FeedSearchActivity.class, next).setup().get();
	}

	private static String title(FeedSearchActivity screen) {
		return ((TextView) screen.findViewById(R.id.skin_titlebar_title)).getText().toString();
	}

	/** The first answer page's web view under the view. */
	private static WebView firstPage(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView page = firstPage(((ViewGroup) view).getChildAt(i));
			if (page != null) {
				return page;
			}
		}
		return null;
	}

	@Test
	public void typedQuestionIsSearchedAndItsAnswersShown() {
		server.answer("", "{\"statusCode\":0,\"answers\":["
				+ "{\"id\":\"a1\",\"question\":\"鸡兔同笼\",\"answer\":\"<p>鸡23只</p>\"},"
				+ "{\"id\":\"a2\",\"question\":\"鸡兔同笼问题\",\"answer\":\"<p>兔12只</p>\"}]}");
		FeedSearchActivity screen = search("鸡兔同笼，共35个头");

		assertEquals("鸡兔同笼，共35个头", FakeServer.form(server.take("")).get("text"));
		server.release();
		FakeServer.waitForTicking(() -> screen.findViewById(R.id.feed_result_layout).getVisibility() == View.VISIBLE);
		assertEquals("答案1/2", title(screen));
		ViewPager pages = (ViewPager) screen.findViewById(R.id.feed_answer_pager);
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals("<p>鸡23只</p>", shadowOf(firstPage(pages)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void answerIsShownAgainWhenTheSystemMakesTheScreenAgain() {
		String answers = "{\"statusCode\":0,\"answers\":[{\"id\":\"a1\",\"question\":\"鸡兔同笼\",\"answer\":\"<p>鸡23只</p>\"}]}";
		server.answer("", answers).answer("", answers);
		TextSearchActivity typing = Robolectric.buildActivity(TextSearchActivity.class).setup().get();
		((EditText) typing.findViewById(R.id.skin_edt_text_search)).setText("鸡兔同笼");
		typing.findViewById(R.id.skin_titlebar_menu).performClick();
		server.hold();
		ActivityController<FeedSearchActivity> screen = Robolectric.buildActivity(FeedSearchActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		server.release();
		FakeServer.waitForTicking(() -> screen.get().findViewById(R.id.feed_result_layout).getVisibility() == View.VISIBLE);

		server.hold();
		screen.recreate();
		server.release();
		ViewPager pages = (ViewPager) screen.get().findViewById(R.id.feed_answer_pager);
		FakeServer.waitForTicking(() -> screen.get().findViewById(R.id.feed_result_layout).getVisibility() == View.VISIBLE);
		assertEquals("<p>鸡23只</p>", shadowOf(firstPage(pages)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void blankQuestionCannotBeSearched() {
		TextSearchActivity typing = Robolectric.buildActivity(TextSearchActivity.class).setup().get();
		((EditText) typing.findViewById(R.id.skin_edt_text_search)).setText("   ");
		View search = typing.findViewById(R.id.skin_titlebar_menu);
		assertFalse(search.isEnabled());
		search.performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void serverRefusalShowsItsMessageAndTheFailurePage() {
		server.answer("", "{\"statusCode\":3,\"msg\":\"今天的搜题次数用完了\"}");
		FeedSearchActivity screen = search("1+1");
		server.release();

		FakeServer.waitForTicking(() -> screen.findViewById(R.id.feed_fail_layout).getVisibility() == View.VISIBLE);
		assertEquals("今天的搜题次数用完了", FakeServer.lastToast());
		assertEquals(screen.getString(R.string.feed_search_title), title(screen));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.feed_retry_layout).getVisibility());
	}
}
