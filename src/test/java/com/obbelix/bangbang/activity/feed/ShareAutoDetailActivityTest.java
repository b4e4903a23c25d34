package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.image.GsonHelper;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareAutoDetailActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	private ShareAutoDetailActivity screen;
	private View like;
	private TextView likes;

	/** A classmate's shared answer, opened from the class share list, liked by three. */
	@Before
	public void openAnswer() {
		signedIn("u-like");
		server.answerWhen("", "aid", "a-2", "{\"statusCode\":0,\"question\":\"<p>1+1=?</p>\",\"answer\":\"<p>2</p>\","
				+ "\"likeCount\":3,\"liked\":0,\"subject\":\"10\"}");
		Share share = GsonHelper.getInstance().fromJson(ShareActivityTest.share("2", 1, "小红"), Share.class);
		screen = open(ShareAutoDetailActivity.class, new Intent().putExtra("share_bean", share));
		like = screen.findViewById(R.id.share_auto_like_layout);
		likes = (TextView) screen.findViewById(R.id.share_auto_like_count);
		FakeServer.waitFor(like::isEnabled);
	}

	@After
	public void end() {
		FeedCollectDao.getInstance().deleteByUid();
		close();
	}

	@Test
	public void theAnswerShowsAndIsLiked() {
		assertEquals("<p>1+1=?</p><hr/><p>2</p>", shadowOf((android.webkit.WebView) screen.findViewById(
				R.id.share_auto_content)).getLastLoadDataWithBaseURL().data);
		assertEquals("3", likes.getText().toString());

		server.answerWhen("", "aid", "a-2", "{\"statusCode\":0}");
		like.performClick();
		FakeServer.waitFor(() -> "4".equals(likes.getText().toString()));
		assertFalse(like.isEnabled());
		assertTrue(screen.findViewById(R.id.share_auto_like_icon).isSelected());
	}

	@Test
	public void aRefusedLikeLeavesTheCount() {
		server.answerWhen("", "aid", "a-2", "{\"statusCode\":2,\"msg\":\"已经喜欢过了\"}");
		like.performClick();
		FakeServer.waitFor(() -> "已经喜欢过了".equals(FakeServer.lastToast()));
		assertEquals("3", likes.getText().toString());
		assertTrue(like.isEnabled());
	}

	@Test
	public void theAnswerIsCollectedAndCollectedNoMore() {
		View collect = screen.findViewById(R.id.share_auto_collect_layout);
		View star = screen.findViewById(R.id.share_auto_collect_icon);
		server.answerWhen("", "subject", "10", "{\"statusCode\":0,\"favId\":\"fav-a2\",\"createTime\":1}");
		collect.performClick();
		FakeServer.waitFor(star::isSelected);
		assertEquals("收藏成功", FakeServer.lastToast());
		assertEquals("fav-a2", FeedCollectDao.getInstance().findByAid("a-2").getFavId());

		server.answerWhen("", "favId", "fav-a2", "{\"statusCode\":0}");
		collect.performClick();
		FakeServer.waitFor(() -> !star.isSelected());
		assertNull(FeedCollectDao.getInstance().findByAid("a-2"));
	}
}
