package com.obbelix.bangbang.push;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.main.ObbelixMainActivity;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.data.MessageDao;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.testing.FakeServer;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A notice pushed while the app runs is kept as unread and counted on the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class UmengPushIntentServiceTest {

	@Rule
	public FakeServer server = new FakeServer();

	private ActivityController<ObbelixMainActivity> main;

	@Before
	public void start() {
		SkinManager.getInstance(RuntimeEnvironment.getApplication()).loadDefaultSkin(null);
		UserProfile profile = new UserProfile();
		profile.setUid("u-push");
		UserSession.setCurrentProfile(profile);
	}

	@After
	public void close() {
		main.pause().stop().destroy();
		MessageDao.getInstance().deleteMessage("n7");
		UserSession.logout();
	}

	/** Hands the message to the push agent as the push channel does, and runs the service it starts. */
	private static void push(String json) {
		assertTrue(PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliverMessage(json));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UmengPushIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(UmengPushIntentService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void pushedNoticeIsCountedAsUnread() {
		main = Robolectric.buildActivity(ObbelixMainActivity.class, new Intent().putExtra("tab_index", 3)).setup();
		TextView count = (TextView) main.get().findViewById(R.id.setting_message_count);
		assertEquals(View.GONE, count.getVisibility());

		// a message that is no notice is dropped
		push("维护通知");
		push("{\"noticeId\":\"n7\",\"title\":\"期末活动\",\"content\":\"分享领课时\",\"status\":0,\"createTime\":1500000000}");
		FakeServer.waitFor(() -> count.getVisibility() == View.VISIBLE);
		assertEquals("1", count.getText().toString());
		assertEquals("期末活动", MessageDao.getInstance().loadMessages().get(0).getTitle());
	}
}
