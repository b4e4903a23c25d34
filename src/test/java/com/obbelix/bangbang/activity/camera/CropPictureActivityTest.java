package com.obbelix.bangbang.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cmread.xueba.R;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropPictureActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Test
	public void galleryPictureIsCroppedToASquareAndHandedBack() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(JpegCamera.photo(800, 600));
		}
		CropPictureActivity crop = Robolectric.buildActivity(CropPictureActivity.class,
				new Intent().putExtra("pic_url", picture.getPath())).setup().get();
		FakeServer.waitFor(() -> crop.loaded);
		crop.findViewById(R.id.edit_opt_rotate).performClick();
		crop.findViewById(R.id.skin_edit_opt_submit).performClick();

		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent()
				.getStringExtra("crop_completed_img_path"));
		assertTrue(cropped.getWidth() > 0);
		assertTrue(Math.abs(cropped.getWidth() - cropped.getHeight()) <= 1);
	}
}
