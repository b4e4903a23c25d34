package com.obbelix.bangbang.activity.camera;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.feed.FeedSearchActivity;
import com.obbelix.bangbang.activity.live.LiveActivity;
import com.obbelix.bangbang.activity.setting.SettingSystemActivity;
import com.obbelix.bangbang.data.SettingDao;
import com.obbelix.bangbang.data.UploadTaskDao;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.views.ObbelixDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crop screen's rules between the photo and its upload. */
@RunWith(RobolectricTestRunner.class)
public class ImagePublishActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	private final Application app = RuntimeEnvironment.getApplication();

	/** The database outlives a test in this JVM: each test starts with no blurred photo counted. */
	@Before
	public void noBlurredPhotoYet() {
		SettingDao.getInstance().deleteSetting("photo_blur_count");
	}

	/** The crop screen on a photo as the camera leaves it, loaded and ready to submit. */
	private ImagePublishActivity publish(Intent intent) throws Exception {
		return publish(intent, JpegCamera.photo(400, 600));
	}

	private ImagePublishActivity publish(Intent intent, byte[] jpeg) throws Exception {
		intent.setClass(app, ImagePublishActivity.class).putExtra("pic_url", JpegCamera.savedPhoto(jpeg));
		ImagePublishActivity publish = Robolectric.buildActivity(ImagePublishActivity.class, intent).setup().get();
		FakeServer.waitFor(publish.submitButton::isClickable);
		return publish;
	}

	/** The dialog shown once the photo check has answered. */
	static ObbelixDialog shownDialog() {
		FakeServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ObbelixDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		return (ObbelixDialog) ShadowDialog.getLatestDialog();
	}

	static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.obbelix_dialog_message)).getText().toString();
	}

	/** A blurred photo submitted on Wi-Fi and retaken. */
	private void retakeBlurredPhoto() throws Exception {
		CameraActivityTest.onWifi();
		ImagePublishActivity publish = publish(new Intent(), JpegCamera.blankPage(400, 600));
		publish.submitButton.performClick();
		ObbelixDialog offer = shownDialog();
		assertEquals(publish.getString(R.string.tips_rephoto_title), message(offer));
		offer.findViewById(R.id.obbelix_dialog_cancel).performClick();
	}

	private String nextScreen() {
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void blurredPhotoUploadedAnywayIsPublishedMarkedBlurred() throws Exception {
		CameraActivityTest.onWifi();
		ImagePublishActivity publish = publish(new Intent(), JpegCamera.blankPage(400, 600));
		publish.submitButton.performClick();
		shownDialog().findViewById(R.id.obbelix_dialog_confirm).performClick();
		FakeServer.waitFor(publish::isFinishing);
		Intent search = shadowOf(app).getNextStartedActivity();
		assertEquals(FeedSearchActivity.class.getName(), search.getComponent().getClassName());
		UploadImageTask task = UploadTaskDao.getInstance().findTask(search.getStringExtra("feed_id"));
		assertEquals("1", task.getParams().get("blur_value"));
	}

	@Test
	public void secondBlurredPhotoInARowSuggestsTheSystemCameraOnlyOnce() throws Exception {
		retakeBlurredPhoto();
		assertEquals(CameraActivity.class.getName(), nextScreen());
		retakeBlurredPhoto();
		ObbelixDialog suggestion = shownDialog();
		assertEquals(app.getString(R.string.tips_try_system_camera), message(suggestion));
		assertNull(shadowOf(app).getNextStartedActivity());
		suggestion.findViewById(R.id.obbelix_dialog_cancel).performClick();
		assertEquals(SettingSystemActivity.class.getName(), nextScreen());

		retakeBlurredPhoto();
		assertEquals(CameraActivity.class.getName(), nextScreen());
	}

	@Test
	public void publishedPhotoEndsARunOfBlurredOnes() throws Exception {
		retakeBlurredPhoto();
		ImagePublishActivity sharp = publish(new Intent());
		sharp.submitButton.performClick();
		FakeServer.waitFor(sharp::isFinishing);
		shadowOf(app).clearNextStartedActivities();
		retakeBlurredPhoto();
		assertEquals(CameraActivity.class.getName(), nextScreen());
	}

	@Test
	public void onMobileDataWithWifiOnlyUploadsTheQuestionWaitsAndSaysWhy() throws Exception {
		ImagePublishActivity publish = publish(new Intent());
		publish.submitButton.performClick();
		FakeServer.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(publish.getString(R.string.tips_wifi_title),
				((TextView) dialog.findViewById(R.id.obbelix_dialog_title)).getText().toString());
		assertFalse(publish.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void photoForALiveOrderGoesToTheLiveSessionForUpload() throws Exception {
		CameraActivityTest.onWifi();
		ImagePublishActivity publish = publish(new Intent().putExtra("live_order_id", "order-9"));
		publish.submitButton.performClick();
		FakeServer.waitFor(publish::isFinishing);
		Intent live = shadowOf(app).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
		UploadImageTask task = (UploadImageTask) live.getSerializableExtra("upload_bean");
		assertEquals(server.url() + "3000013", task.getUploadUrl());
		assertEquals("order-9", task.getParams().get("liveOrderId"));
	}

	@Test
	public void photoThatIsGoneSendsTheUserBackToTheCamera() {
		Intent intent = new Intent(app, ImagePublishActivity.class)
				.putExtra("pic_url", new java.io.File(app.getCacheDir(), "gone.jpg").getPath());
		ImagePublishActivity publish = Robolectric.buildActivity(ImagePublishActivity.class, intent).setup().get();
		FakeServer.waitFor(publish::isFinishing);
		assertEquals(publish.getString(R.string.error_invalid_image_path), FakeServer.lastToast());
		assertEquals(CameraActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
