package com.obbelix.bangbang.activity.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.UploadUtil;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.live.LiveManager;
import com.obbelix.bangbang.model.LiveControlConfig;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.bangbang.service.UploadService;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.live.LiveMediaControl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live page opened with a question. The microphone hears sound unless a test says otherwise;
 * the media control server's pushes are made by calling its Notify* methods with the server's JSON.
 */
public abstract class LiveTestBase {

	@Rule
	public FakeServer server = new FakeServer();

	ActivityController<LiveActivity> controller;
	LiveActivity activity;

	@Before
	public void setUpLive() {
		controlServers("[\"control.example\"]");
		micReads(0x40);
	}

	@After
	public void tearDownLive() {
		if (controller != null) {
			controller.destroy();
		}
		ShadowAudioRecord.clearSource();
	}

	static void controlServers(String hosts) {
		AppSettings.saveLiveControlConfig(GsonHelper.getInstance().fromJson(
				"{\"hosts\":" + hosts + ",\"mediaIp\":\"media.example\",\"token\":\"t\"}", LiveControlConfig.class));
	}

	/** Every read of the microphone gives samples of this value; a negative value is a read error. */
	static void micReads(final int value) {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				for (int i = offset; i < offset + size; i++) {
					data[i] = (byte) (i % 2 == 0 ? value : 0);
				}
				return value < 0 ? value : size;
			}
		});
	}

	/** Opens the page as the search result page does for a photo question. */
	void open(int balance) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
				.putExtra("src", 0).putExtra("fid", "f1").putExtra("img_url", "http://img.example/q.jpg")
				.putExtra("balance", balance);
		controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
		activity = controller.get();
	}

	/** Opens the page; the microphone check passes and the question is sent. */
	void askPhotoQuestion(int balance) {
		open(balance);
		FakeServer.waitFor(() -> activity.orderId != null);
	}

	/** The server assigns a teacher; the voice channel comes up. */
	void teacherJoins() throws Exception {
		control().NotifyOrderResult(new JSONObject().put("code", 0).put("tcId", 7).put("orderNo", activity.orderId));
		FakeServer.waitFor(() -> status() == LiveManager.LiveStatus.LIVEING);
	}

	static LiveMediaControl control() {
		return ReflectionHelpers.getField(LiveManager.getInstance(), "mediaControl");
	}

	static LiveManager.LiveStatus status() {
		return LiveManager.getInstance().getStatus();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static View dialogView() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The texts of the message area and the bottom button. */
	String message() {
		return text(activity.messageView, R.id.live_message_top) + "|" + text(activity.messageView, R.id.live_message_bottom)
				+ "|" + (activity.bottomLayout.getVisibility() == View.VISIBLE ? activity.bottomButton.getText() : "");
	}

	/** Waits for the condition without running the main looper. */
	static void awaitOffMain(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}

	/** A photo is taken during the session and published: the publish page hands it back as it does. */
	void publishPhoto(String orderId) throws Exception {
		File photo = new File(activity.getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("liveOrderId", orderId);
		UploadImageTask task = UploadUtil.createUploadTask(UploadUtil.generateFileName(), "5",
				photo.getAbsolutePath(), ServerUrlHelper.getServerUrl("3000013"), params);
		controller.newIntent(new Intent(activity, LiveActivity.class).putExtra("upload_bean", task));
	}

	/** Runs the upload service the page started. */
	static void runUploadService() {
		Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
		Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
	}

	/** The upload states shown on the gallery pages. */
	List<String> pageStatuses() {
		List<String> shown = new ArrayList<String>();
		for (TextView status : shownStatusViews()) {
			shown.add(status.getText().toString());
		}
		return shown;
	}

	List<TextView> shownStatusViews() {
		FakeServer.idleFor(100);
		List<TextView> shown = new ArrayList<TextView>();
		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.live_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView status = (TextView) pager.getChildAt(i).findViewById(R.id.live_page_status);
			if (status.getVisibility() == View.VISIBLE) {
				shown.add(status);
			}
		}
		return shown;
	}
}
