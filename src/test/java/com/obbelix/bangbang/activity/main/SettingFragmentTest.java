package com.obbelix.bangbang.activity.main;

import android.content.Intent;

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
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.share.ThirdPartyShareActivity;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 我的: each row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

	@Rule
	public FakeServer server = new FakeServer();

	private ActivityController<ObbelixMainActivity> controller;

	private String slot;

	@After
	public void close() {
		controller.pause().stop().destroy();
		UserSession.logout();
		UserSession.clearSession();
		ServerUrlHelper.saveValue("", slot);
	}

	@Test
	public void eachRowOpensItsScreen() {
		slot = ServerUrlHelper.loadValue("");
		CoverActivityTest.logIn("u-tab");
		// the tab shows the score recorded under a hidden key, one slot in the stand-in
		AppSettings.recordInt(0);
		controller = Robolectric.buildActivity(ObbelixMainActivity.class).setup();
		ObbelixMainActivity main = controller.get();
		main.findViewById(R.id.skin_main_tab_setting).performClick();
		FakeServer.idle();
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

		// with a QQ number bound, the QQ row unbinds it
		UserProfile profile = UserSession.getCurrentProfile();
		profile.setQq("12345678");
		UserSession.setCurrentProfile(profile);
		main.findViewById(R.id.skin_setting_qq).performClick();
		assertEquals(UnBindQQActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
