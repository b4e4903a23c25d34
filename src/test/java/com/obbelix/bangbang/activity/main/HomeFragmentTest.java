package com.obbelix.bangbang.activity.main;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.CoverActivityTest;
import com.obbelix.bangbang.activity.act.ActivityEntryActivity;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.model.ActivityEntry;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	@Rule
	public FakeServer server = new FakeServer();

	private ActivityController<ObbelixMainActivity> main;

	@After
	public void close() {
		main.pause().stop().destroy();
		UserSession.logout();
		UserSession.clearSession();
	}

	@Test
	public void dailySignInMarksTheDayAndOpensItsResultPage() {
		CoverActivityTest.logIn("u-sign");
		server.answer("1000122", "{\"statusCode\":0,\"score\":5,\"keepCount\":3,\"h5Title\":\"签到成功\",\"h5Url\":\""
				+ server.url() + "sign?day=3\"}");
		View home = openHome();
		TextView title = (TextView) home.findViewById(R.id.skin_sign_title);
		assertEquals("签到", title.getText().toString());

		home.findViewById(R.id.home_sign).performClick();
		server.take("1000122");
		FakeServer.waitFor(() -> "已签到".equals(title.getText().toString()));
		Intent page = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(ActivityEntryActivity.class.getName(), page.getComponent().getClassName());
		ActivityEntry entry = (ActivityEntry) page.getSerializableExtra("ActivityEntry");
		assertEquals("签到成功", entry.getTitle());
		assertEquals(server.url() + "sign?day=3", entry.getUrl());
	}

	@Test
	public void refusedSignInShowsTheServersMessage() {
		CoverActivityTest.logIn("u-refused");
		server.always("1000083", "{\"statusCode\":1}");
		server.answer("1000122", "{\"statusCode\":1,\"msg\":\"签到失败，请稍后再试\"}");
		View home = openHome();
		home.findViewById(R.id.home_sign).performClick();
		server.take("1000122");
		FakeServer.waitFor(() -> "签到失败，请稍后再试".equals(FakeServer.lastToast()));
		assertEquals("签到", ((TextView) home.findViewById(R.id.skin_sign_title)).getText().toString());
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}

	@Test
	public void activityEntryOpensItsWebPage() {
		server.answer("1000083", "{\"statusCode\":0,\"actId\":\"a1\",\"status\":\"1\",\"title\":\"开学季\",\"url\":\""
				+ server.url() + "act\",\"h5Url\":\"" + server.url() + "act?from=home\"}");
		View home = openHome();
		View entry = home.findViewById(R.id.skin_activity_container);
		WebView page = (WebView) home.findViewById(R.id.activity_expand_container2);
		assertEquals(View.GONE, entry.getVisibility());

		server.take("1000083");
		FakeServer.waitFor(() -> {
			FakeServer.idleFor(200);
			return shadowOf(page).getLastLoadedUrl() != null;
		});
		assertEquals(server.url() + "act?from=home", shadowOf(page).getLastLoadedUrl());
		assertEquals(View.VISIBLE, entry.getVisibility());
	}

	private View openHome() {
		main = Robolectric.buildActivity(ObbelixMainActivity.class, new Intent()).setup();
		return main.get().getSupportFragmentManager().findFragmentByTag("main_tab_0").getView();
	}
}
