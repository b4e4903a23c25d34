package com.obbelix.bangbang.activity.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.obbelix.bangbang.common.CacheDirs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The camera device for a test: Robolectric's camera with one back camera, whose picture is the
 * JPEG the test gives (Robolectric's own hands the picture callback no bytes). The system's part,
 * creating the preview surface and ending a focus, is done by the test.
 */
@Implements(Camera.class)
public class JpegCamera extends ShadowCamera {

	private static byte[] picture;
	private static Camera.AutoFocusCallback focusing;

	/** Robolectric's would forget a focus asked for again from within the answer to the last. */
	@Implementation
	protected void autoFocus(Camera.AutoFocusCallback callback) {
		focusing = callback;
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		if (shutter != null) {
			shutter.onShutter();
		}
		jpeg.onPictureTaken(picture, null);
	}

	/** One camera, at the back and turned 90 degrees as phone cameras are, that takes this JPEG. */
	static void install(byte[] jpeg) {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		picture = jpeg;
	}

	/** The system creates the preview surface of a CameraView (its first child). */
	static void createSurface(ViewGroup cameraView) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) cameraView.getChildAt(0))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/** The running focus ends. */
	static void focused(boolean success) {
		Camera.AutoFocusCallback callback = focusing;
		focusing = null;
		callback.onAutoFocus(success, null);
	}

	/** A sharp JPEG photo of a page with writing: lines of dark strokes of several lengths. */
	static byte[] photo(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		Canvas canvas = new Canvas(bitmap);
		Paint ink = new Paint();
		ink.setColor(Color.DKGRAY);
		for (int y = 20; y + 8 < height; y += 24) {
			for (int x = 10, word = y; x + 10 < width; x += word % 37 + 16, word += 7) {
				canvas.drawRect(x, y, Math.min(width - 10, x + word % 29 + 8), y + 8, ink);
			}
		}
		return jpeg(bitmap);
	}

	/** A JPEG photo of a blank white page: nothing in it is sharp. */
	static byte[] blankPage(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		return jpeg(bitmap);
	}

	private static byte[] jpeg(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** The bytes saved where the camera screens leave their photo; returns the path. */
	static String savedPhoto(byte[] bytes) throws IOException {
		String path = CacheDirs.getCameraTempPath(RuntimeEnvironment.getApplication());
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(bytes);
		}
		return path;
	}
}
