package com.obbelix.bangbang.activity.main;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.CoverActivityTest;
import com.obbelix.bangbang.activity.setting.AboutActivity;
import com.obbelix.bangbang.activity.setting.BindQQActivity;
import com.obbelix.bangbang.activity.setting.CardCouponsActivity;
import com.obbelix.bangbang.activity.setting.ClassHourActivity;
import com.obbelix.bangbang.activity.setting.CreditMallActivity;
import com.obbelix.bangbang.activity.setting.MessageActivity;
import com.obbelix.bangbang.activity.setting.OpinionCallbackActivity;
import com.obbelix.bangbang.activity.setting.SettingSystemActivity;
import com.obbelix.bangbang.activity.setting.SettingThemeActivity;
import com.obbelix.bangbang.activity.setting.UnBindQQActivity;
import com.obbelix.bangbang.activity.user.PasswordEditActivity;
import com.obbelix.bangbang.activity.user.UserProfileActivity;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.share.ThirdPartyShareActivity;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的: the score, the rows' screens, and the profile as the other screens leave it. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Rule
	public Screens screens = new Screens();

	private ActivityController<ObbelixMainActivity> controller;

	@After
	public void close() {
		controller.pause().stop().destroy();
		UserSession.logout();
		UserSession.clearSession();
	}

	private ObbelixMainActivity openTab(String uid) {
		CoverActivityTest.logIn(uid);
		controller = Robolectric.buildActivity(ObbelixMainActivity.class).setup();
		ObbelixMainActivity main = controller.get();
		main.findViewById(R.id.skin_main_tab_setting).performClick();
		FakeServer.idle();
		return main;
	}

	@Test
	public void scoreIsShownAndEachRowOpensItsScreen() {
		server.always("1000105", "{\"statusCode\":0,\"scoreNum\":80,\"secNum\":125,\"ticketNum\":1,\"freeDays\":30}");
		ObbelixMainActivity main = openTab("u-tab");
		TextView score = main.findViewById(R.id.skin_setting_score_num);
		FakeServer.waitFor(() -> "80".equals(score.getText().toString()));
		int[] rows = {R.id.skin_setting_user, R.id.skin_setting_score, R.id.skin_setting_sec,
				R.id.skin_setting_ticket, R.id.skin_setting_message, R.id.skin_setting_theme,
				R.id.skin_setting_share, R.id.skin_setting_qq, R.id.skin_setting_password,
				R.id.skin_setting_feedback, R.id.skin_setting_system, R.id.skin_setting_about};
		Class<?>[] screens = {UserProfileActivity.class, CreditMallActivity.class, ClassHourActivity.class,
				CardCouponsActivity.class, MessageActivity.class, SettingThemeActivity.class,
				ThirdPartyShareActivity.class, BindQQActivity.class, PasswordEditActivity.class,
				OpinionCallbackActivity.class, SettingSystemActivity.class, AboutActivity.class};
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void qqRowShowsTheNumberBoundOrUnbound() {
		ObbelixMainActivity main = openTab("u-qq");
		TextView qq = main.findViewById(R.id.skin_setting_qq_text);
		assertEquals("未绑定", qq.getText().toString());

		main.findViewById(R.id.skin_setting_qq).performClick();
		BindQQActivity bind = screens.open(BindQQActivity.class, shadowOf(main).getNextStartedActivity());
		controller.pause();
		((EditText) bind.findViewById(R.id.skin_bindqq_et)).setText("1122334455");
		bind.findViewById(R.id.skin_bindqq_btn).performClick();
		server.answer("1000085", "{\"statusCode\":0}");
		ShadowDialog.getLatestDialog().findViewById(R.id.obbelix_dialog_confirm).performClick();
		server.take("1000085");
		FakeServer.waitFor(bind::isFinishing);
		controller.resume();
		assertEquals("1122334455", qq.getText().toString());

		// with a QQ number bound, the QQ row unbinds it
		main.findViewById(R.id.skin_setting_qq).performClick();
		UnBindQQActivity unbind = screens.open(UnBindQQActivity.class, shadowOf(main).getNextStartedActivity());
		controller.pause();
		server.answer("1000085", "{\"statusCode\":0}");
		unbind.findViewById(R.id.unbindqq_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.obbelix_dialog_confirm).performClick();
		server.take("1000085");
		FakeServer.waitFor(unbind::isFinishing);
		controller.resume();
		assertEquals("未绑定", qq.getText().toString());
	}
}
