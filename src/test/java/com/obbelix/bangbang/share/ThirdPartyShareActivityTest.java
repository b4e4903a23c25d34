package com.obbelix.bangbang.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.service.HeartBeatService;
import com.obbelix.bangbang.share.config.ShareConfigHolder;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share the app and earn the reward: a share to Qzone or Moments, once the server counts it, can be
 * claimed on the reward form.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyShareActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	private final List<ActivityController<?>> opened = new ArrayList<>();
	private ServiceController<HeartBeatService> heartBeat;

	@Before
	public void logIn() {
		UserProfile profile = new UserProfile();
		profile.setUid("u-share");
		profile.setPhoneNo("13800138000");
		UserSession.setCurrentProfile(profile);
	}

	@After
	public void close() throws Exception {
		for (ActivityController<?> screen : opened) {
			screen.destroy();
		}
		heartBeat.destroy();
		Field shareSwitch = HeartBeatService.class.getDeclaredField("shareSwitch");
		shareSwitch.setAccessible(true);
		shareSwitch.set(null, null);
		ShareSheets.reset();
		UserSession.logout();
	}

	/** The share screen, once the app has the server's reward settings (rewards on for both). */
	private ThirdPartyShareActivity open(int qzoneStatus, int timelineStatus) {
		server.answer("", "{\"statusCode\":0,\"qqOnline\":1,\"wxOnline\":1,\"qqText\":\"一起来学习\","
				+ "\"wxText\":\"一起来学习\",\"qzoneRewardStatus\":1,\"timelineRewardStatus\":1}");
		heartBeat = Robolectric.buildService(HeartBeatService.class).create();
		FakeServer.waitFor(() -> HeartBeatService.getShareSwitch() != null);
		server.answer("1000064", "{\"statusCode\":0,\"sinaWeiboStatus\":" + qzoneStatus
				+ ",\"wechatTimelineStatus\":" + timelineStatus + "}");
		ActivityController<ThirdPartyShareActivity> screen = Robolectric.buildActivity(ThirdPartyShareActivity.class).setup();
		opened.add(screen);
		server.take("1000064");
		FakeServer.idle();
		return screen.get();
	}

	private static View row(ThirdPartyShareActivity screen, int position) {
		FakeServer.idle();
		return ((ListView) screen.findViewById(R.id.skin_thirdparty_share_list_view)).getChildAt(position);
	}

	private static void tapRow(ThirdPartyShareActivity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.skin_thirdparty_share_list_view);
		list.performItemClick(row(screen, position), position, position);
		FakeServer.idle();
	}

	private <T extends Activity> T start(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		FakeServer.idle();
		return controller.get();
	}

	@Test
	public void shareToMomentsThenClaimTheRewardByPhone() {
		ShareSheets.install(ShareSheets.WECHAT);
		ThirdPartyShareActivity screen = open(0, 0);
		tapRow(screen, 3);
		server.answer("1000062", "{\"statusCode\":0}");
		// WeChat answers that the post went out (its answer comes back to the request the app left)
		ShareConfigHolder.getInstance().getSecondShare().getParams()
				.onShareSuccess(ShareConfigHolder.getInstance().getSecondShare().getPlatform(), -1, null);
		assertEquals("1", FakeServer.form(server.take("1000062")).get("shareChannel"));
		FakeServer.waitFor(() -> row(screen, 3).findViewById(R.id.skin_thirdparty_share_item_apply).getVisibility() == View.VISIBLE);
		assertEquals("微信朋友圈分享成功", FakeServer.lastToast());
		View apply = row(screen, 3).findViewById(R.id.skin_thirdparty_share_item_apply);

		apply.performClick();
		FakeServer.idle();
		ShadowActivity.IntentForResult claim = shadowOf(screen).getNextStartedActivityForResult();
		ShareRewardActivity form = start(ShareRewardActivity.class, claim.intent);
		form.findViewById(R.id.skin_tab_phone).performClick();
		assertEquals("138****8000", ((TextView) form.findViewById(R.id.skin_edt_number)).getText().toString());
		server.answer("1000060", "{\"statusCode\":0}");
		form.findViewById(R.id.skin_btn_submit).performClick();
		Map<String, String> sent = FakeServer.form(server.take("1000060"));
		assertEquals("1", sent.get("shareChannel"));
		assertEquals("0", sent.get("type"));
		FakeServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.obbelix_dialog_confirm).performClick();
		FakeServer.waitFor(form::isFinishing);

		ShadowActivity result = shadowOf(form);
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		shadowOf(screen).receiveResult(claim.intent, result.getResultCode(), result.getResultIntent());
		TextView claimed = (TextView) row(screen, 3).findViewById(R.id.skin_thirdparty_share_item_apply_text);
		assertEquals("已领取5元红包", claimed.getText().toString());
		assertEquals(View.VISIBLE, claimed.getVisibility());
	}

	@Test
	public void clientsAnswersAreShownOnTheList() {
		ThirdPartyShareActivity screen = open(2, 0);
		// a reward already claimed shows as such
		assertEquals("已领取5元红包", ((TextView) row(screen, 1).findViewById(R.id.skin_thirdparty_share_item_apply_text)).getText().toString());

		tapRow(screen, 2);
		assertEquals("没有检测到微信客户端", FakeServer.lastToast());

		ShareSheets.install(ShareSheets.QQ);
		tapRow(screen, 0);
		start(QQShareActivity.class, ShareSheets.started(QQShareActivity.class));
		assertEquals("QQ好友分享已取消", FakeServer.lastToast());
	}
}
