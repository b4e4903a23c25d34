package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.data.ShareDao;
import com.obbelix.bangbang.model.Share;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	static final long NOW = System.currentTimeMillis() / 1000;

	static final String CLASS_OF_12 = "{\"statusCode\":0,\"memberCount\":12,\"members\":[]}";

	@Rule
	public FakeServer server = new FakeServer();

	@Before
	public void start() {
		signedIn("u-share");
	}

	@After
	public void end() {
		ShareDao.getInstance().deleteAllShares();
		close();
	}

	/** A classmate's question for help (type 0) or shared answer (type 1), as the list sends it. */
	static String share(String id, int type, String nickName) {
		return "{\"sid\":\"s-" + id + "\",\"aid\":\"a-" + id + "\",\"type\":" + type + ",\"nickName\":\"" + nickName
				+ "\",\"text\":\"" + nickName + "的题\",\"img\":\"q.jpg\",\"question\":\"<p>1+1=?</p>\","
				+ "\"subject\":\"10\",\"createTime\":" + NOW + "}";
	}

	static String list(String... shares) {
		return "{\"statusCode\":0,\"list\":[" + String.join(",", shares) + "]}";
	}

	private static ExpandableListView shares(ShareActivity screen) {
		return (ExpandableListView) screen.findViewById(R.id.share_list_view).findViewById(android.R.id.list);
	}

	/** The share screen of a class big enough to share, showing the questions for help. */
	private ShareActivity openShares(String helpList) {
		server.answer("", CLASS_OF_12);
		server.answerWhen("", "type", "0", helpList);
		return open(ShareActivity.class, null);
	}

	/** A finger pulling the view down (or up) by far more than the refresh header's height. */
	private static void pull(View view, int direction) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = direction > 0 ? 5 : view.getHeight() - 5;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 0; i < 40; i++) {
			y += 20 * direction;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void classSharesAreListedWithTheirCountsAndOpen() {
		server.answerWhen("", "sids", "s-1", "{\"statusCode\":0,\"list\":[{\"sid\":\"s-1\",\"count\":5}]}");
		ShareActivity screen = openShares(list(share("1", 0, "小明")));
		ExpandableListView list = shares(screen);
		View help = waitForRow(list, "小明");
		FakeServer.waitFor(() -> has(help, "5"));
		assertNotNull(row(list, "共1题"));
		help.findViewById(R.id.share_item_body).performClick();
		FakeServer.idle();
		Share asked = (Share) next(screen, ShareSocialDetailActivity.class).getSerializableExtra("share_bean");
		assertEquals("s-1", asked.getSid());

		server.answerWhen("", "type", "1", list(share("2", 1, "小红")));
		server.answerWhen("", "aids", "a-2", "{\"statusCode\":0,\"list\":[{\"aid\":\"a-2\",\"count\":4}]}");
		screen.findViewById(R.id.share_tab_auto).performClick();
		View answer = waitForRow(list, "小红的题");
		FakeServer.waitFor(() -> has(answer, "4"));
		assertNull(row(list, "小明"));

		answer.findViewById(R.id.share_item_body).performClick();
		FakeServer.idle();
		Share opened = (Share) next(screen, ShareAutoDetailActivity.class).getSerializableExtra("share_bean");
		assertEquals("a-2", opened.getAid());
	}

	@Test
	public void answersAfterOneWithoutALikeCountStillGetTheirs() {
		server.answerWhen("", "sids", "s-1", "{\"statusCode\":0,\"list\":[]}");
		ShareActivity screen = openShares(list(share("1", 0, "小明")));
		ExpandableListView list = shares(screen);
		waitForRow(list, "小明");
		server.answerWhen("", "type", "1", list(share("2", 1, "小红"), share("3", 1, "小刚"), share("4", 1, "小丽")));
		server.answerWhen("", "aids", "a-2,a-3,a-4",
				"{\"statusCode\":0,\"list\":[{\"aid\":\"a-2\",\"count\":4},{\"aid\":\"a-4\",\"count\":6}]}");
		screen.findViewById(R.id.share_tab_auto).performClick();
		waitForRow(list, "小丽的题");
		FakeServer.waitFor(() -> has(row(list, "小红的题"), "4"));
		assertTrue(has(row(list, "小丽的题"), "6"));
	}

	@Test
	public void anAnswerSharedToTheClassReloadsTheAnswers() {
		server.answerWhen("", "sids", "s-1", "{\"statusCode\":0,\"list\":[]}");
		ShareActivity screen = openShares(list(share("1", 0, "小明")));
		waitForRow(shares(screen), "小明");
		server.answerWhen("", "answerId", "a-9", "{\"statusCode\":0}");
		server.answerWhen("", "type", "1", list(share("9", 1, "我")));
		server.answerWhen("", "aids", "a-9", "{\"statusCode\":0,\"list\":[]}");
		ShareSubjectDialogActivity dialog = open(ShareSubjectDialogActivity.class, new Intent()
				.putExtra("feed_id", "f-9").putExtra("answer_id", "a-9").putExtra("subject", "10"));
		GridView subjects = (GridView) dialog.findViewById(R.id.share_subject_grid);
		subjects.performItemClick(subjects.getChildAt(8), 8, 8);
		dialog.findViewById(R.id.share_subject_submit).performClick();

		assertEquals("9", FakeServer.form(server.take("", "answerId", "a-9")).get("subject"));
		FakeServer.waitFor(dialog::isFinishing);
		assertEquals("分享成功", FakeServer.lastToast());
		server.take("", "type", "1");
		FakeServer.waitFor(() -> screen.autoShares.size() == 1);
	}

	@Test
	public void pullingDownReloadsTheList() {
		ShareActivity screen = openShares(list(share("1", 0, "小明")));
		ExpandableListView list = shares(screen);
		waitForRow(list, "小明");

		server.answerWhen("", "type", "0", list(share("3", 0, "小刚"), share("1", 0, "小明")));
		pull(screen.pullListView, 1);
		waitForRow(list, "小刚");
		assertFalse(screen.pullListView.j());
		assertNotNull(row(list, "共2题"));
	}

	@Test
	public void pullingUpLoadsTheOlderShares() {
		ShareActivity screen = openShares(list(share("1", 0, "小明")));
		ExpandableListView list = shares(screen);
		waitForRow(list, "小明");

		server.answerWhen("", "sid", "s-1", list(share("0", 0, "小丽")));
		pull(screen.pullListView, -1);
		waitForRow(list, "小丽");
		assertEquals("0", FakeServer.form(server.take("", "sid", "s-1")).get("type"));
		assertEquals("s-0", screen.socialShares.get(1).getSid());
	}

	@Test
	public void aRefusedListShowsTheServersMessage() {
		ShareActivity screen = openShares("{\"statusCode\":4,\"msg\":\"班级不存在\"}");
		FakeServer.waitFor(() -> "班级不存在".equals(FakeServer.lastToast()));
		assertEquals(0, shares(screen).getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void aSmallClassIsAskedToInviteClassmates() {
		server.answer("", "{\"statusCode\":0,\"memberCount\":7,\"members\":[]}");
		ShareActivity screen = open(ShareActivity.class, null);
		View invite = screen.findViewById(R.id.share_invite_layout);
		FakeServer.waitFor(() -> invite.getVisibility() == View.VISIBLE);
		assertEquals("7/10", ((TextView) screen.findViewById(R.id.share_member_count)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.share_list_layout).getVisibility());
		assertTrue(server.find("", "type", "0").isEmpty());
	}
}
