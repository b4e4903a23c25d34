package com.obbelix.bangbang.activity.camera;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.ShareConfig;
import com.obbelix.bangbang.data.SettingDao;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCamera.class)
public class CameraRotateActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Test
	public void commentPhotoTakenWithThePhoneTurnedIsKeptUpright() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(SensorManager.class));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		// the sensor's picture comes landscape, as phone cameras give it
		JpegCamera.install(JpegCamera.photo(600, 400));
		CameraRotateActivity camera = Robolectric.buildActivity(CameraRotateActivity.class,
				new Intent().putExtra("take_carema_from", 1)).setup().get();
		JpegCamera.createSurface(camera.cameraView);
		FakeServer.idle();
		// the phone is held on its side, to shoot a landscape page
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
				new float[] {-9.8f, 0, 0}).build());
		camera.findViewById(R.id.camera_shutter).performClick();
		JpegCamera.focused(true);
		FakeServer.waitFor(camera::isFinishing);
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(90, edit.getIntExtra("picture_rotate_degree", 0));

		ImagePublishRotateActivity publish = Robolectric.buildActivity(ImagePublishRotateActivity.class, edit)
				.setup().get();
		FakeServer.waitFor(publish.submitButton::isClickable);
		publish.submitButton.performClick();
		FakeServer.waitFor(publish::isFinishing);
		String saved = SettingDao.getInstance().getSetting(ShareConfig.shareCommentPicKey).getValue();
		Bitmap comment = BitmapFactory.decodeFile(saved);
		assertTrue(comment.getWidth() > comment.getHeight());
	}
}
