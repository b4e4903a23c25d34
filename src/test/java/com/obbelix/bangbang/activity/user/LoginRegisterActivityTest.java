package com.obbelix.bangbang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.main.ObbelixMainActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.utils.AesCrypto;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterActivityTest {

	private static final String PROFILE = "{\"statusCode\":0,\"uid\":\"u42\",\"nickName\":\"小明\",\"phoneNo\":\"13800138000\"}";

	@Rule
	public FakeServer server = new FakeServer();

	/**
	 * As after the splash screen's first request: the device's session key is the one value stored.
	 * In this build it shares its blank (hidden) key with the stored login, so the login page finds
	 * it as the stored user name.
	 */
	@Before
	public void sessionKeyStored() {
		UserSession.clearSession();
		ServerUrlHelper.getSessionKey();
	}

	private Activity open(int fixType) {
		Intent intent = new Intent().putExtra("fix_type", fixType);
		return Robolectric.buildActivity(LoginRegisterActivity.class, intent).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static void assertOpened(Activity activity, Class<?> screen) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
	}

	@Test
	public void logInWithPhoneAndPassword() {
		server.answer("1000010", PROFILE);
		Activity activity = open(1);
		type(activity, R.id.login_username_et, "13800138000");
		type(activity, R.id.login_passwd_et, "secret1");
		click(activity, R.id.login_password_arrow);

		Map<String, String> form = FakeServer.form(server.take("1000010"));
		assertEquals("13800138000", form.get("userName"));
		assertEquals("the password goes encrypted", AesCrypto.encryptSafely("secret1"), form.get("password"));
		FakeServer.waitFor(activity::isFinishing);
		assertOpened(activity, ObbelixMainActivity.class);
		assertEquals("u42", UserSession.getCurrentProfile().getUid());
		// every request names the device by its 32-hex key, before the login and after it
		assertTrue(form.get("deviceId").matches("[0-9a-f]{32}"));
		assertEquals(form.get("deviceId"), ServerUrlHelper.getSessionKey());
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		server.answer("1000010", "{\"statusCode\":1,\"msg\":\"密码错误，请重新输入\"}");
		Activity activity = open(1);
		type(activity, R.id.login_username_et, "13800138000");
		type(activity, R.id.login_passwd_et, "wrong12");
		click(activity, R.id.login_password_arrow);

		server.take("1000010");
		FakeServer.waitFor(() -> "密码错误，请重新输入".equals(FakeServer.lastToast()));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void loginRefusesBadInputBeforeAnyRequest() {
		Activity activity = open(1);
		type(activity, R.id.login_username_et, "");
		click(activity, R.id.login_password_arrow);
		assertEquals(activity.getString(R.string.error_invalid_phone_null), FakeServer.lastToast());
		type(activity, R.id.login_username_et, "13800138000");
		type(activity, R.id.login_passwd_et, "12345");
		click(activity, R.id.login_password_arrow);
		assertEquals(activity.getString(R.string.error_password), FakeServer.lastToast());
		assertEquals(0, server.find("1000010").size());
	}

	@Test
	public void registerWithSmsCode() {
		server.answer("1000009", "{\"statusCode\":0}");
		server.answer("1000013", "{\"statusCode\":0,\"uid\":\"u7\"}");
		server.answer("1000010", PROFILE);
		Activity activity = open(0);
		type(activity, R.id.register_username_et, "13900139000");
		click(activity, R.id.register_phone_arrow);

		assertEquals("13900139000", FakeServer.form(server.take("1000009")).get("phoneNo"));
		FakeServer.waitFor(() -> activity.findViewById(R.id.verify_password_layout).getVisibility() == View.VISIBLE);
		type(activity, R.id.register_verify_et, "4321");
		type(activity, R.id.register_password_et, "newpass1");
		click(activity, R.id.register_password_arrow);

		Map<String, String> form = FakeServer.form(server.take("1000013"));
		assertEquals("4321", form.get("veriCode"));
		assertEquals("13900139000", form.get("userName"));
		assertEquals(AesCrypto.encryptSafely("newpass1"), form.get("password"));
		// the new account logs in at once
		assertEquals("13900139000", FakeServer.form(server.take("1000010")).get("userName"));
		FakeServer.waitFor(activity::isFinishing);
		assertOpened(activity, ObbelixMainActivity.class);
	}

	@Test
	public void registerRefusesEmptyOrShortFieldsBeforeAnyRequest() {
		Activity activity = open(0);
		click(activity, R.id.register_phone_arrow);
		assertEquals(activity.getString(R.string.error_invalid_phone_null), FakeServer.lastToast());
		type(activity, R.id.register_username_et, "1390013900");
		click(activity, R.id.register_phone_arrow);
		assertEquals(activity.getString(R.string.error_invalid_phone), FakeServer.lastToast());

		server.answer("1000009", "{\"statusCode\":0}");
		type(activity, R.id.register_username_et, "13900139000");
		click(activity, R.id.register_phone_arrow);
		FakeServer.waitFor(() -> activity.findViewById(R.id.verify_password_layout).getVisibility() == View.VISIBLE);
		type(activity, R.id.register_password_et, "newpass1");
		click(activity, R.id.register_password_arrow);
		assertEquals(activity.getString(R.string.error_verify_null), FakeServer.lastToast());
		type(activity, R.id.register_verify_et, "4321");
		type(activity, R.id.register_password_et, "12345");
		click(activity, R.id.register_password_arrow);
		assertEquals(activity.getString(R.string.error_register_password), FakeServer.lastToast());
		assertEquals(1, server.find("1000009").size());
		assertEquals(0, server.find("1000013").size());
	}

	@Test
	public void registeredNumberGoesToLoginPage() {
		server.answer("1000009", "{\"statusCode\":3,\"msg\":\"已注册\"}");
		Activity activity = open(0);
		type(activity, R.id.register_username_et, "13900139000");
		click(activity, R.id.register_phone_arrow);

		FakeServer.waitFor(() -> activity.findViewById(R.id.login_passwd_et) != null
				&& activity.findViewById(R.id.login_passwd_et).isShown());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_tip_tv).getVisibility());
	}
}
