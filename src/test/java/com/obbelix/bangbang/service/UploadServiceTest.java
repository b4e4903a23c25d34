package com.obbelix.bangbang.service;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.feed.FeedSearchActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.UploadUtil;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.data.FeedDetailDao;
import com.obbelix.bangbang.data.UploadTaskDao;
import com.obbelix.bangbang.model.FeedDetail;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

	@Rule
	public FakeServer server = new FakeServer();

	/**
	 * A question photo waiting to upload, as the publish screen leaves it, and the search screen
	 * opened on it; the upload it starts runs in UploadService, its answer held until the test
	 * releases the server.
	 */
	private FeedSearchActivity uploadQuestion(String taskId) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File photo = new File(app.getCacheDir(), taskId);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write("JPEG-PHOTO".getBytes());
		}
		UploadImageTask task = UploadUtil.createUploadTask(taskId, UserSession.getUserId(), photo.getPath(),
				ServerUrlHelper.getServerUrl("1000033"), Collections.singletonMap("photoType", "1"));
		UploadTaskDao.getInstance().insert(task);
		FeedDetail placeholder = new FeedDetail();
		placeholder.setFeedId(taskId);
		placeholder.setImg(photo.getPath());
		FeedDetailDao.getInstance().insert(placeholder);

		FeedSearchActivity screen = Robolectric.buildActivity(FeedSearchActivity.class,
				new Intent().putExtra("feed_id", taskId)).setup().get();
		Intent upload = shadowOf(app).getNextStartedService();
		server.hold();
		Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
		return screen;
	}

	@Test
	public void uploadedQuestionsAnswersReachTheSearchScreen() throws Exception {
		server.answer("1000033", "{\"statusCode\":0,\"fid\":\"f7\",\"questions\":"
				+ "[{\"id\":\"a1\",\"question\":\"1+1=?\",\"answer\":\"2\"}]}");

		FeedSearchActivity screen = uploadQuestion("t-ok");

		String sent = FakeServer.body(server.take("1000033"));
		assertTrue(sent.contains("JPEG-PHOTO"));
		assertTrue(sent.contains("name=\"photoType\""));
		server.release();
		FakeServer.waitForTicking(() -> screen.findViewById(R.id.feed_result_layout).getVisibility() == View.VISIBLE);
		assertEquals("2", FeedDetailDao.getInstance().findByUidAndFeedId("f7").getAnswers().get(0).getAnswer());
		assertNull(UploadTaskDao.getInstance().findTask("t-ok"));
	}

	@Test
	public void failedUploadIsKeptForRetryAndTheScreenSaysSo() throws Exception {
		server.answer("1000033", new MockResponse().setResponseCode(500));

		FeedSearchActivity screen = uploadQuestion("t-fail");

		server.take("1000033");
		server.release();
		TextView tip = (TextView) screen.findViewById(R.id.feed_tip_text);
		FakeServer.waitForTicking(() -> screen.getString(R.string.feed_reset_to_upload).equals(tip.getText().toString()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.feed_retry_layout).getVisibility());
		assertEquals("-2", UploadTaskDao.getInstance().findTask("t-fail").getStatus());
		assertFalse(UploadService.isUploading("t-fail"));
	}

	@Test
	public void tappedQuestionPhotoIsShownFittedToTheScreen() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "question.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		FeedDetail placeholder = new FeedDetail();
		placeholder.setFeedId("t-photo");
		placeholder.setImg(photo.getPath());
		FeedDetailDao.getInstance().insert(placeholder);
		FeedSearchActivity screen = Robolectric.buildActivity(FeedSearchActivity.class,
				new Intent().putExtra("feed_id", "t-photo")).setup().get();

		screen.findViewById(R.id.feed_search_image).performClick();
		ImageView image = (ImageView) ((ViewGroup) screen.findViewById(R.id.feed_image_view)).getChildAt(0);
		RectF shown = new RectF(0, 0, 200, 100);
		FakeServer.waitForTicking(() -> image.getWidth() > 0);
		image.getImageMatrix().mapRect(shown);
		assertTrue(shown.width() > 0);
	}
}
