package com.obbelix.bangbang.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.CoverActivityTest;
import com.obbelix.bangbang.activity.setting.SettingThemeActivity;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.push.UmengPushIntentService;
import com.obbelix.bangbang.service.HeartBeatService;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.testing.FakeServer;
import com.umeng.message.PushMessageService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ObbelixMainActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	@Before
	public void start() {
		SkinManager.getInstance(RuntimeEnvironment.getApplication()).loadDefaultSkin(null);
	}

	@After
	public void close() {
		for (ActivityController<? extends Activity> controller : opened) {
			controller.pause().stop().destroy();
		}
		UserSession.logout();
		UserSession.clearSession();
		SkinManager.getInstance(RuntimeEnvironment.getApplication()).loadDefaultSkin(null);
	}

	@Test
	public void theFourTabsSwitch() {
		ObbelixMainActivity main = open(ObbelixMainActivity.class, new Intent());
		int[] tabs = {R.id.skin_main_tab_home, R.id.skin_main_tab_exercise, R.id.skin_main_tab_more,
				R.id.skin_main_tab_setting};
		Class<?>[] pages = {HomeFragment.class, ExerciseFragment.class, MoreFragment.class, SettingFragment.class};
		for (int i = tabs.length - 1; i >= 0; i--) {
			main.findViewById(tabs[i]).performClick();
			FakeServer.idle();
			for (int j = 0; j < tabs.length; j++) {
				assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
				Fragment page = main.getSupportFragmentManager().findFragmentByTag("main_tab_" + j);
				assertEquals(i == j, page != null && page.isVisible());
				assertTrue(page == null || pages[j].isInstance(page));
			}
		}
	}

	@Test
	public void redPointAndMessageCountFollowTheServer() {
		CoverActivityTest.logIn("u-red");
		server.always("", "{\"statusCode\":0,\"nickName\":\"小明\"}");
		server.answer("1000059", "{\"statusCode\":0,\"commentCount\":2}");
		ObbelixMainActivity main = open(ObbelixMainActivity.class, new Intent());
		View moreRedPoint = main.findViewById(R.id.main_more_red_point);
		TextView messageCount = (TextView) main.findViewById(R.id.main_message_count);
		assertEquals(View.GONE, moreRedPoint.getVisibility());
		assertEquals(View.GONE, messageCount.getVisibility());

		// the user info starts the tip fetching, whose answer counts new comments
		FakeServer.waitFor(() -> shadowOf(main).peekNextStartedService() != null);
		Robolectric.buildService(HeartBeatService.class, shadowOf(main).getNextStartedService())
				.create().startCommand(0, 1);
		server.take("1000059");
		FakeServer.waitFor(() -> moreRedPoint.getVisibility() == View.VISIBLE);

		// a notice pushed by the server counts as unread
		Intent push = new Intent(main, UmengPushIntentService.class).putExtra(PushMessageService.EXTRA_MESSAGE,
				"{\"noticeId\":\"n1\",\"title\":\"通知\",\"content\":\"新活动\",\"status\":0}");
		Robolectric.buildService(UmengPushIntentService.class, push).create().startCommand(0, 1);
		FakeServer.waitFor(() -> messageCount.getVisibility() == View.VISIBLE);
		assertEquals("1", messageCount.getText().toString());
	}

	@Test
	public void chosenSkinIsAppliedToTheScreensThatSupportSkins() throws Exception {
		// a theme already downloaded, which paints the home tab red
		SkinManager skins = SkinManager.getInstance(RuntimeEnvironment.getApplication());
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(skins.getSkinPath("t1", 1)));
		zip.putNextEntry(new ZipEntry("skin.json"));
		zip.write("{\"views\":{\"skin_main_tab_home\":{\"background\":\"#FF0000\"}}}".getBytes("UTF-8"));
		zip.close();
		server.always("", "{\"statusCode\":0,\"themes\":[{\"id\":\"t1\",\"name\":\"红色\",\"version\":1},"
				+ "{\"id\":\"default_migu\",\"name\":\"默认\",\"version\":1}]}");
		ObbelixMainActivity main = open(ObbelixMainActivity.class, new Intent());
		View homeTab = main.findViewById(R.id.skin_main_tab_home);
		Drawable layoutBackground = homeTab.getBackground();
		assertTrue(!(layoutBackground instanceof ColorDrawable));

		main.findViewById(R.id.skin_main_tab_setting).performClick();
		FakeServer.idle();
		main.mainFragment.getView().findViewById(R.id.skin_setting_theme).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingThemeActivity.class.getName(), next.getComponent().getClassName());
		SettingThemeActivity themes = open(SettingThemeActivity.class, next);
		FakeServer.waitFor(() -> themes.findViewById(R.id.skin_theme_item_opt) != null);
		themes.findViewById(R.id.skin_theme_item_opt).performClick();
		FakeServer.idle();

		assertEquals(0xFFFF0000, ((ColorDrawable) homeTab.getBackground()).getColor());
		assertTrue(homeTab.isSelected());

		// back to the default theme, the open screen's tab looks as on a fresh start
		ViewGroup list = (ViewGroup) themes.findViewById(R.id.setting_theme_list);
		list.getChildAt(1).findViewById(R.id.skin_theme_item_opt).performClick();
		FakeServer.idle();
		assertSame(layoutBackground, homeTab.getBackground());
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		return controller.get();
	}
}
