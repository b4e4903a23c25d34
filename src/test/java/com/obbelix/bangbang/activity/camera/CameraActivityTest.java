package com.obbelix.bangbang.activity.camera;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.feed.FeedSearchActivity;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.bangbang.service.UploadService;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.views.ObbelixDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JpegCamera.class, TurningBitmap.class})
public class CameraActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	private final Application app = RuntimeEnvironment.getApplication();

	static void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The camera screen with its preview running and the shutter pressed. */
	private CameraActivity shoot(byte[] jpeg) {
		JpegCamera.install(jpeg);
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
		JpegCamera.createSurface(camera.cameraController);
		FakeServer.idle();
		View shutter = camera.findViewById(R.id.camera_shutter);
		assertTrue(shutter.isEnabled());
		shutter.performClick();
		return camera;
	}

	@Test
	public void photoIsTakenCroppedRotatedPublishedAndAnswered() {
		onWifi();
		CameraActivity camera = shoot(JpegCamera.photo(400, 600));
		JpegCamera.focused(true);
		FakeServer.waitFor(camera::isFinishing);
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(1, edit.getIntExtra("pic_type", 0));

		ImagePublishActivity publish = Robolectric.buildActivity(ImagePublishActivity.class, edit).setup().get();
		View submit = publish.findViewById(R.id.skin_edit_opt_submit);
		FakeServer.waitFor(submit::isClickable);
		publish.findViewById(R.id.edit_opt_rotate).performClick();
		submit.performClick();
		FakeServer.waitFor(publish::isFinishing);
		Intent search = shadowOf(app).getNextStartedActivity();
		assertEquals(FeedSearchActivity.class.getName(), search.getComponent().getClassName());

		FeedSearchActivity answers = Robolectric.buildActivity(FeedSearchActivity.class, search).setup().get();
		Intent upload = shadowOf(app).getNextStartedService();
		UploadImageTask task = GsonHelper.getInstance().fromJson(
				upload.getStringExtra("com.obbelix.bangbang.upload.extra_upload"), UploadImageTask.class);
		// the portrait page, turned a quarter, goes up as a landscape crop
		Bitmap sent = BitmapFactory.decodeFile(task.getImagePath());
		assertTrue(sent.getWidth() > sent.getHeight());
		server.answer("1000033", "{\"statusCode\":0,\"fid\":\"f1\",\"questions\":["
				+ "{\"id\":\"a1\",\"question\":\"1+1=?\",\"answer\":\"<p>2</p>\"},"
				+ "{\"id\":\"a2\",\"question\":\"2+2=?\",\"answer\":\"<p>4</p>\"}]}");
		server.hold();
		Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
		assertTrue(FakeServer.body(server.take("1000033")).contains("name=\"photoType\""));
		server.release();

		FakeServer.waitForTicking(() -> answers.findViewById(R.id.feed_result_layout).getVisibility() == View.VISIBLE);
		assertEquals("答案1/2", ((TextView) answers.findViewById(R.id.skin_titlebar_title)).getText().toString());
		assertEquals(2, ((ViewPager) answers.findViewById(R.id.feed_answer_pager)).getAdapter().getCount());
	}

	@Test
	public void blurredPhotoIsCaughtAndARetakeOffered() {
		onWifi();
		CameraActivity camera = shoot(JpegCamera.blankPage(400, 600));
		JpegCamera.focused(true);
		FakeServer.waitFor(camera::isFinishing);
		ImagePublishActivity publish = Robolectric.buildActivity(ImagePublishActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		FakeServer.waitFor(publish.submitButton::isClickable);
		publish.submitButton.performClick();
		ObbelixDialog offer = ImagePublishActivityTest.shownDialog();
		assertEquals(publish.getString(R.string.tips_rephoto_title), ImagePublishActivityTest.message(offer));
		offer.findViewById(R.id.obbelix_dialog_cancel).performClick();
		assertTrue(publish.isFinishing());
		assertEquals(CameraActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void focusThatFailsIsRetriedAndTheThirdFailureStillTakesThePicture() {
		CameraActivity camera = shoot(JpegCamera.photo(400, 600));
		JpegCamera.focused(false);
		JpegCamera.focused(false);
		FakeServer.idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		JpegCamera.focused(false);
		FakeServer.waitFor(camera::isFinishing);
		assertEquals(ImagePublishActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
