package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.share.BottomShareDialog;
import com.obbelix.bangbang.share.QQShareActivity;
import com.obbelix.bangbang.share.ShareSheets;
import com.obbelix.bangbang.share.model.ShareItem;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An answer with a red envelope: opening it offers to share the envelope through the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class FeedRedEnvelopeShareTest {

	@Rule
	public FakeServer server = new FakeServer();

	private ActivityController<FeedSearchActivity> answers;
	private ActivityController<QQShareActivity> qq;

	@After
	public void close() {
		if (qq != null) {
			qq.destroy();
		}
		answers.pause().stop().destroy();
		ShareSheets.reset();
	}

	@Test
	public void envelopeOfAnAnswerIsSharedToQzone() {
		ShareSheets.install(ShareSheets.QQ);
		server.answer("", "{\"statusCode\":0,\"answers\":[{\"id\":\"a1\",\"question\":\"鸡兔同笼\",\"answer\":\"<p>鸡23只</p>\"}]}");
		server.answer("1000123", "{\"statusCode\":0,\"shareItem\":{\"title\":\"抢Q币红包\",\"content\":\"一起来抢\","
				+ "\"url\":\"http://envelope.example/p?id=5\"}}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedSearchActivity.class)
				.putExtra("feed_keywords", "鸡兔同笼");
		server.hold();
		answers = Robolectric.buildActivity(FeedSearchActivity.class, intent).setup();
		server.release();
		ViewGroup envelope = (ViewGroup) answers.get().findViewById(R.id.feed_red_envelope);
		server.take("1000123");
		FakeServer.waitForTicking(() -> envelope.getVisibility() == View.VISIBLE);

		// the closed envelope opens; the opened one shows the big envelope with its share button
		envelope.getChildAt(0).performClick();
		envelope.getChildAt(1).performClick();
		answers.get().findViewById(R.id.red_envelope_share).performClick();
		BottomShareDialog sheet = (BottomShareDialog) ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("QQ好友", "QQ空间", "微信好友", "微信朋友圈"), ShareSheets.channels(sheet));
		// each channel's link tells the server where the envelope was shared
		GridView grid = (GridView) sheet.findViewById(R.id.skin_share_dialog_grid);
		assertEquals("http://envelope.example/p?id=5&type=4", ((ShareItem) grid.getAdapter().getItem(1)).getShareURL());

		ShareSheets.tap(sheet, "QQ空间");
		qq = ShareSheets.open(QQShareActivity.class);
		assertTrue(qq.getIntent().getBooleanExtra("share_to_qzone", false));
		FakeServer.idle();
		assertEquals("QQ空间分享已取消", FakeServer.lastToast());
		assertFalse(sheet.isShowing());
	}
}
