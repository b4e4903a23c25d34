package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.data.CommentDao;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.Comment;
import com.obbelix.bangbang.model.Share;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static com.obbelix.bangbang.activity.feed.FeedSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareSocialDetailActivityTest {

	private static final String QUESTION = "{\"statusCode\":0,\"id\":\"s-1\",\"text\":\"求第二问\",\"comments\":["
			+ "{\"sid\":\"s-1\",\"aid\":\"c-1\",\"nickname\":\"小红\",\"message\":\"先画辅助线\"}%s]}";

	@Rule
	public FakeServer server = new FakeServer();

	private ShareSocialDetailActivity screen;
	private ListView comments;

	@Before
	public void openQuestion() {
		signedIn("u-comment");
		server.answerWhen("", "sid", "s-1", String.format(QUESTION, ""));
		Share share = GsonHelper.getInstance().fromJson(ShareActivityTest.share("1", 0, "小明"), Share.class);
		screen = open(ShareSocialDetailActivity.class, new Intent().putExtra("share_bean", share));
		comments = (ListView) screen.findViewById(R.id.share_social_comment_list);
		waitForRow(comments, "先画辅助线");
	}

	@After
	public void end() {
		for (Comment pending : CommentDao.getInstance().findAllBySid("s-1")) {
			CommentDao.getInstance().deleteByAid(pending.getAid());
		}
		close();
	}

	private void write(String text) {
		screen.findViewById(R.id.share_social_comment_button).performClick();
		((EditText) screen.findViewById(R.id.share_social_comment_edit)).setText(text);
		screen.findViewById(R.id.share_social_comment_send).performClick();
	}

	@Test
	public void theQuestionShowsItsCommentsAndTakesANewOne() {
		assertTrue(has(screen.findViewById(R.id.share_social_text), "求第二问"));

		server.answerWhen("", "text", "用勾股定理", "{\"statusCode\":0}");
		server.answerWhen("", "sid", "s-1", String.format(QUESTION,
				",{\"sid\":\"s-1\",\"aid\":\"c-2\",\"nickname\":\"小明\",\"message\":\"用勾股定理\"}"));
		write("用勾股定理");
		assertEquals("s-1", FakeServer.form(server.take("", "text", "用勾股定理")).get("sid"));
		waitForRow(comments, "用勾股定理");
		assertTrue(has(comments, "先画辅助线"));
	}

	@Test
	public void anEmptyCommentIsRefused() {
		write("  ");
		assertEquals("请写点评论或者拍一张图片", FakeServer.lastToast());
		assertTrue(server.find("", "text", "").isEmpty());
	}

	@Test
	public void aCommentWithAPictureIsKeptAndUploaded() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "comment.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// the camera's crop screen hands the picture back by broadcast
		LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("com.obbelix.bangbang.broadcast.share_comment_img")
				.putExtra("crop_completed_img_path", picture.getPath()));
		FakeServer.idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.share_social_comment_img).getVisibility());

		write("看图");
		Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		UploadImageTask task = GsonHelper.getInstance().fromJson(
				upload.getStringExtra("com.obbelix.bangbang.upload.extra_upload"), UploadImageTask.class);
		assertEquals(picture.getPath(), task.getImagePath());
		Comment kept = CommentDao.getInstance().findAllBySid("s-1").get(0);
		assertEquals("看图", kept.getMessage());
		View row = waitForRow(comments, "看图");
		assertEquals(View.VISIBLE, row.findViewById(R.id.share_social_comment_item_uploading_layout).getVisibility());
	}
}
