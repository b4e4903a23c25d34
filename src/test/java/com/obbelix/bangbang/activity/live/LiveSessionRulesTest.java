package com.obbelix.bangbang.activity.live;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.live.LiveManager;
import com.obbelix.bangbang.model.QuestBean;
import com.obbelix.bangbang.testing.FakeServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules a live session rests on: the microphone check, errors, time limits, retries. */
@RunWith(RobolectricTestRunner.class)
public class LiveSessionRulesTest extends LiveTestBase {

	@Test
	public void brokenMicrophoneShowsTheGuideAndIsCheckedAgainAfterIt() {
		micReads(-3);
		open(600);
		FakeServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog guide = ShadowDialog.getLatestDialog();
		String url = shadowOf((WebView) guide.findViewById(R.id.obbelix_webview_dialog_webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.url() + "h5/audioAuth.html?brand="));
		assertNull(LiveManager.getInstance());

		micReads(0x40);
		guide.dismiss();
		FakeServer.waitFor(() -> activity.orderId != null);
	}

	@Test
	public void noControlServerShowsTheErrorAndBackCloses() {
		controlServers("[]");
		open(600);
		FakeServer.waitFor(() -> message().endsWith("返回"));
		assertEquals("答疑异常中断，请稍后再试|错误码：-114|返回", message());

		activity.bottomButton.performClick();
		FakeServer.waitFor(() -> activity.isFinishing());
	}

	@Test
	public void noTeacherWithinTwoMinutesCancelsTheOrder() {
		askPhotoQuestion(600);
		FakeServer.idleFor(115000);
		assertEquals(LiveManager.LiveStatus.TC_WAIT, status());
		assertTrue(text(activity.messageView, R.id.live_message_pass_time).matches("已等待 01:5\\d"));
		FakeServer.idleFor(6000);
		FakeServer.waitFor(() -> message().endsWith("返回"));
		assertEquals("暂时没有老师接单，请稍后再试|错误码：2001|返回", message());
		assertEquals(LiveManager.LiveStatus.CANCEL, status());
	}

	@Test
	public void teacherCancelsAndTheStudentAsksAgain() throws Exception {
		askPhotoQuestion(600);
		String first = activity.orderId;
		control().NotifyTcCancelOrder(new JSONObject().put("orderNo", first).put("reason", 1));
		FakeServer.waitFor(() -> message().endsWith("重新提问"));
		assertEquals("额，还不支持该科目||重新提问", message());

		activity.bottomButton.performClick();
		FakeServer.idleFor(1000);
		FakeServer.waitFor(() -> activity.orderId != null && !first.equals(activity.orderId));
		assertEquals(LiveManager.LiveStatus.TC_WAIT, status());
		assertEquals(1, activity.images.size());
	}

	@Test
	public void teacherFailsAndAnotherIsSoughtAtOnce() throws Exception {
		askPhotoQuestion(600);
		String first = activity.orderId;
		control().NotifyTcCancelOrder(new JSONObject().put("orderNo", first).put("reason", 3));
		FakeServer.waitFor(() -> "老师已取消答疑".equals(text(activity.messageView, R.id.live_message_top)));
		FakeServer.idleFor(1000);
		FakeServer.waitFor(() -> activity.orderId != null && !first.equals(activity.orderId));
	}

	@Test
	public void teacherEndsTheSessionAndTheResultIsShown() throws Exception {
		askPhotoQuestion(600);
		teacherJoins();
		control().NotifyTcEndExplain(new JSONObject().put("code", 0).put("orderNo", activity.orderId)
				.put("explainTime", 75).put("score", 3));
		FakeServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("本次答疑1分15秒，获得3积分", text(dialogView(), R.id.obbelix_dialog_message));
		assertEquals(LiveManager.LiveStatus.END, status());
	}

	@Test
	public void sessionEndsWhenTheBalanceRunsOut() throws Exception {
		askPhotoQuestion(1);
		teacherJoins();
		FakeServer.waitFor(() -> {
			FakeServer.idleFor(200);
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
		});
		assertEquals("答疑结束", text(dialogView(), R.id.obbelix_dialog_title));
		assertEquals(LiveManager.LiveStatus.END, status());
	}

	@Test
	public void failedPhotoUploadOffersARetry() throws Exception {
		askPhotoQuestion(600);
		teacherJoins();
		publishPhoto(activity.orderId);
		server.answer("3000013", "{\"statusCode\":1,\"msg\":\"图片太大\"}");
		runUploadService();
		FakeServer.waitFor(() -> activity.images.get(1).getStatus() == 1);
		assertEquals(Arrays.asList("上传失败，点击重试"), pageStatuses());
		assertEquals("图片太大", FakeServer.lastToast());

		shownStatusViews().get(0).performClick();
		FakeServer.idle();
		assertEquals(Arrays.asList("正在上传 0%"), pageStatuses());
		server.answer("3000013", "{\"statusCode\":0,\"imageUrl\":\"http://img.example/added.jpg\"}");
		runUploadService();
		FakeServer.waitFor(() -> activity.images.get(1).getProgress() == 100);
	}

	@Test
	public void exerciseQuestionShowsItsStemAfterARetry() throws Exception {
		server.answer("live/getStem", "{\"statusCode\":1}");
		server.answer("live/getStem", "{\"statusCode\":0,\"imgUrl\":\"http://img.example/stem.jpg\",\"content\":\"求x的值\"}");
		QuestBean question = GsonHelper.getInstance().fromJson("{\"aid\":\"a1\"}", QuestBean.class);
		controller = Robolectric.buildActivity(LiveActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				LiveActivity.class).putExtra("src", 2).putExtra("subject", 3).putExtra("question", question).putExtra("balance", 600)).setup();
		activity = controller.get();
		FakeServer.waitFor(() -> activity.orderId != null);
		Map<String, String> sent = FakeServer.form(server.take("live/getStem"));
		assertEquals("3", sent.get("subjectId"));
		assertEquals("a1", sent.get("aid"));
		FakeServer.waitFor(() -> activity.images.get(0).getStatus() == 1);
		teacherJoins();
		assertEquals(Arrays.asList("题目加载失败，点击重试"), pageStatuses());

		shownStatusViews().get(0).performClick();
		FakeServer.waitFor(() -> activity.images.get(0).getType() == 6);
		assertEquals(Collections.emptyList(), pageStatuses());
		assertEquals("求x的值", text(activity.findViewById(R.id.live_viewpager), R.id.live_page_text));
	}

	@Test
	public void cancelWhileWaitingClosesWithoutFeedback() {
		AppSettings.setLiveCancelFeedBack(1);
		askPhotoQuestion(600);
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("取消答疑？", text(dialogView(), R.id.obbelix_dialog_title));
		dialogView().findViewById(R.id.obbelix_dialog_confirm).performClick();
		FakeServer.waitFor(() -> activity.isFinishing());
		assertEquals(LiveManager.LiveStatus.CANCEL, status());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void atMostTenPicturesASession() throws Exception {
		askPhotoQuestion(600);
		teacherJoins();
		for (int i = 1; i < 10; i++) {
			publishPhoto(activity.orderId);
		}
		activity.findViewById(R.id.live_buttom_camera).performClick();
		assertEquals("本次答疑的问题已达上限", FakeServer.lastToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void lostControlServerIsLoggedInAgain() throws Exception {
		askPhotoQuestion(600);
		teacherJoins();
		control().OnDisconnect(new JSONObject().put("code", -1));
		assertEquals(LiveManager.LiveStatus.DISCONNECT, status());
		FakeServer.waitFor(() -> "网络连接已断开，正在重连…".equals(activity.connectionStatusText.getText().toString()));
		FakeServer.idleFor(3000);
		FakeServer.waitFor(() -> status() == LiveManager.LiveStatus.LIVEING);
		FakeServer.idleFor(3000);
		assertEquals(View.GONE, activity.connectionStatusText.getVisibility());
	}
}
