package com.obbelix.bangbang.activity.camera;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.cmread.xueba.R;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A favourite's photo (take_carema_from 2) on its way to the upload. */
@RunWith(RobolectricTestRunner.class)
public class ImagePublishRotateActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	private final Application app = RuntimeEnvironment.getApplication();

	private ImagePublishRotateActivity favourite() throws Exception {
		Intent intent = new Intent(app, ImagePublishRotateActivity.class).putExtra("take_carema_from", 2)
				.putExtra("pic_url", JpegCamera.savedPhoto(JpegCamera.photo(400, 600)));
		ImagePublishRotateActivity publish = Robolectric.buildActivity(ImagePublishRotateActivity.class, intent)
				.setup().get();
		FakeServer.waitFor(publish.submitButton::isClickable);
		return publish;
	}

	@Test
	public void favouriteWithoutASubjectIsRefused() throws Exception {
		ImagePublishRotateActivity publish = favourite();
		publish.submitButton.performClick();
		assertEquals(publish.getString(R.string.error_subject_unselected), FakeServer.lastToast());
		assertNull(shadowOf(app).getNextStartedService());
		assertFalse(publish.isFinishing());
	}

	@Test
	public void favouriteIsUploadedUnderTheChosenSubject() throws Exception {
		ImagePublishRotateActivity publish = favourite();
		ViewGroup subjects = (ViewGroup) ((ViewGroup) publish.findViewById(R.id.subject_slideview)).getChildAt(0);
		subjects.getChildAt(1).performClick();
		publish.submitButton.performClick();
		Intent upload = shadowOf(app).getNextStartedService();
		UploadImageTask task = GsonHelper.getInstance().fromJson(
				upload.getStringExtra("com.obbelix.bangbang.upload.extra_upload"), UploadImageTask.class);
		assertEquals(ServerUrlHelper.getPortFallbackUrl("1000035"), task.getUploadUrl());
		assertEquals(subjects.getChildAt(1).getTag(), task.getParams().get("subject"));
		assertEquals(publish.uploadTaskId, task.getTaskId());
	}
}
