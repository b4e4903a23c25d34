package com.obbelix.bangbang.activity.live;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.camera.CameraActivity;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.live.LiveManager;
import com.obbelix.bangbang.testing.FakeServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest extends LiveTestBase {

	@Test
	public void questionWithoutItsPictureClosesThePage() {
		ActivityController<LiveActivity> page = Robolectric.buildActivity(LiveActivity.class,
				new Intent().putExtra("src", 0).putExtra("fid", "f1")).create();
		assertTrue(page.get().isFinishing());
		page.destroy();
	}

	@Test
	public void askTeacherTalkAndSeeResult() throws Exception {
		open(600);
		FakeServer.waitFor(() -> activity.orderId != null);
		assertEquals("问题发送中，一大波老师正在赶来", text(activity.messageView, R.id.live_message_top));
		// the waiting timer starts as the question goes out, which may come a moment after the order
		FakeServer.waitFor(() -> "已等待 00:00".equals(text(activity.messageView, R.id.live_message_pass_time)));
		FakeServer.idleFor(2000);
		assertTrue(text(activity.messageView, R.id.live_message_content).matches("已将问题推送给\\d+位老师"));
		assertEquals("已等待 00:02", text(activity.messageView, R.id.live_message_pass_time));

		control().NotifyGrabOrder(new JSONObject().put("code", 0).put("teacherId", 7).put("orderNo", activity.orderId));
		FakeServer.waitFor(() -> text(activity.messageView, R.id.live_message_content).startsWith("老师已接单，正在连接"));
		teacherJoins();
		assertEquals(View.VISIBLE, activity.galleryLayout.getVisibility());
		assertEquals(View.VISIBLE, activity.drawView.getVisibility());
		// the timer counts the real time since the voice came up
		FakeServer.waitFor(() -> {
			FakeServer.idleFor(200);
			return !"00:00".equals(activity.timeCountText.getText().toString());
		});
		assertTrue(activity.timeCountText.getText().toString().matches("00:0[1-9]"));

		activity.findViewById(R.id.live_panel_folder).performClick();
		activity.findViewById(R.id.live_buttom_cancel).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("真的要结束答疑吗？", text(dialogView(), R.id.obbelix_dialog_title));
		confirm.findViewById(R.id.obbelix_dialog_confirm).performClick();
		FakeServer.waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
		assertEquals("答疑结束", text(dialogView(), R.id.obbelix_dialog_title));
		assertTrue(text(dialogView(), R.id.obbelix_dialog_message).matches("本次答疑0分[1-9]\\d*秒，获得0积分"));

		dialogView().findViewById(R.id.obbelix_dialog_confirm).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rewardForWaitingPushedByTheServerIsShown() throws Exception {
		askPhotoQuestion(600);
		control().NotifySystem(new JSONObject().put("type", 1).put("msg", new JSONObject().put("statusCode", 0)
				.put("rewardForWait", new JSONObject().put("popupTime", 0).put("popupTitle", "耐心等待有奖励")
						.put("popupContent", "送你一张答疑券").put("popupButton", "知道了")).toString()));
		FakeServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("耐心等待有奖励|送你一张答疑券", text(dialogView(), R.id.obbelix_dialog_title) + "|" + text(dialogView(), R.id.obbelix_dialog_message));
	}

	@Test
	public void photoAddedDuringSessionUploadsAndShows() throws Exception {
		askPhotoQuestion(600);
		teacherJoins();
		activity.findViewById(R.id.live_panel_folder).performClick();
		activity.findViewById(R.id.live_buttom_camera).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals(activity.orderId, camera.getStringExtra("live_order_id"));

		publishPhoto(camera.getStringExtra("live_order_id"));
		assertEquals(2, activity.images.size());
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.live_viewpager)).getCurrentItem());
		assertEquals(Arrays.asList("正在上传 0%"), pageStatuses());

		server.answer("3000013", "{\"statusCode\":0,\"imageUrl\":\"http://img.example/added.jpg\"}");
		runUploadService();
		assertTrue(FakeServer.body(server.take("3000013")).contains(activity.orderId));
		FakeServer.waitFor(() -> activity.images.get(1).getProgress() == 100);
		assertEquals(Collections.emptyList(), pageStatuses());
	}

	@Test
	public void cancelAfterTeacherAssignedAsksForFeedback() throws Exception {
		AppSettings.setLiveCancelFeedBack(1);
		askPhotoQuestion(600);
		control().NotifyOrderResult(new JSONObject().put("code", 0).put("tcId", 7).put("orderNo", activity.orderId));
		FakeServer.waitFor(() -> status() == LiveManager.LiveStatus.TC_LINKED);
		String orderId = activity.orderId;

		activity.findViewById(R.id.live_buttom_cancel).performClick();
		assertEquals("取消答疑？", text(dialogView(), R.id.obbelix_dialog_title));
		dialogView().findViewById(R.id.obbelix_dialog_confirm).performClick();
		// the voice channel would go on coming up on the main looper: the cancel is answered first
		awaitOffMain(() -> status() == LiveManager.LiveStatus.CANCEL);
		FakeServer.waitFor(() -> activity.isFinishing());
		Intent feedback = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveSTCancelActivity.class.getName(), feedback.getComponent().getClassName());
		assertEquals(7, feedback.getIntExtra("live_teacherid", 0));
		assertEquals(orderId, feedback.getStringExtra("live_orderid"));

		server.answer("live/cancelFeedback", "{\"statusCode\":0}");
		LiveSTCancelActivity page = Robolectric.buildActivity(LiveSTCancelActivity.class, feedback).setup().get();
		((RadioGroup) page.findViewById(R.id.live_cancel_reasons)).getChildAt(1).performClick();
		page.findViewById(R.id.live_cancel_submit).performClick();
		Map<String, String> sent = FakeServer.form(server.take("live/cancelFeedback"));
		assertEquals(orderId, sent.get("orderId"));
		assertEquals("7", sent.get("teacherId"));
		assertEquals("老师不合适", sent.get("reason"));
		FakeServer.waitFor(() -> page.isFinishing());
		assertEquals("感谢你的反馈", FakeServer.lastToast());
	}

	@Test
	public void phoneCallPausesAndResumesTheSession() throws Exception {
		askPhotoQuestion(600);
		teacherJoins();
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		TextView prompt = (TextView) activity.findViewById(R.id.live_prompt_message);

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		FakeServer.waitFor(() -> status() == LiveManager.LiveStatus.PAUSE);
		FakeServer.waitFor(() -> "答疑已暂停，通话结束后继续".equals(prompt.getText().toString()));
		assertEquals(View.VISIBLE, prompt.getVisibility());

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		FakeServer.waitFor(() -> status() == LiveManager.LiveStatus.LIVEING);
		FakeServer.waitFor(() -> prompt.getVisibility() == View.GONE);
	}

	@Test
	public void networkIsCheckedWhenTheSessionStarts() {
		controlServers("[\"127.0.0.1\"]");
		askPhotoQuestion(600);
		FakeServer.waitFor(() -> LiveManager.getInstance().getLiveLog().getLogs().contains("end check media control"));
		String log = LiveManager.getInstance().getLiveLog().getLogs();
		assertTrue(log.indexOf("start check media control") < log.indexOf("end check media control"));
		// the system ping probed the media control server three times and timed the answers
		assertTrue(log, Pattern.compile("\"type\":\"MediaControl\",\"address\":\"127.0.0.1\",\"count\":3,"
				+ "\"minTime\":\\d+,\"maxTime\":\\d+,\"averageTime\":\\d+,\"timeoutCount\":0").matcher(log).find());
	}
}
