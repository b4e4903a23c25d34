package com.obbelix.bangbang.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.utils.AesCrypto;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static Activity openReset(String phone) {
		Intent intent = new Intent().putExtra("extra_phone_no", phone);
		return Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
	}

	private static void waitForVerifyStep(Activity reset) {
		FakeServer.waitFor(() -> reset.findViewById(R.id.verify_password_layout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void resetForgottenPasswordFromLogin() {
		server.answer("1000008", "{\"statusCode\":0}");
		server.answer("1000007", "{\"statusCode\":0}");
		Activity login = Robolectric.buildActivity(LoginRegisterActivity.class,
				new Intent().putExtra("fix_type", 1)).setup().get();
		type(login, R.id.login_username_et, "13800138000");
		type(login, R.id.login_passwd_et, "forgot1");
		login.findViewById(R.id.login_pw_miss_tv).performClick();
		Intent resetIntent = shadowOf(login).getNextStartedActivity();
		assertEquals(ResetPasswordActivity.class.getName(), resetIntent.getComponent().getClassName());

		Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class, resetIntent).setup().get();
		assertEquals("13800138000", ((TextView) reset.findViewById(R.id.resetpwd_username_et)).getText().toString());
		reset.findViewById(R.id.resetpwd_phone_arrow).performClick();
		assertEquals("13800138000", FakeServer.form(server.take("1000008")).get("phoneNo"));
		waitForVerifyStep(reset);
		type(reset, R.id.resetpwd_verify_et, "123456");
		type(reset, R.id.resetpwd_password_et, "fresh12");
		reset.findViewById(R.id.resetpwd_password_arrow).performClick();

		Map<String, String> form = FakeServer.form(server.take("1000007"));
		assertEquals("123456", form.get("veriCode"));
		assertEquals("13800138000", form.get("phoneNo"));
		assertEquals(AesCrypto.encryptSafely("fresh12"), form.get("password"));
		FakeServer.waitFor(reset::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());

		// back on the login page the old password is gone
		shadowOf(login).receiveResult(resetIntent, Activity.RESULT_OK, null);
		assertEquals("", ((TextView) login.findViewById(R.id.login_passwd_et)).getText().toString());
	}

	@Test
	public void resetRefusesBadInputAndShowsServerError() {
		Activity reset = openReset(null);
		type(reset, R.id.resetpwd_username_et, "1380013800");
		reset.findViewById(R.id.resetpwd_phone_arrow).performClick();
		assertEquals(reset.getString(R.string.error_invalid_phone), FakeServer.lastToast());

		server.answer("1000008", "{\"statusCode\":5,\"msg\":\"该手机号未注册\"}");
		type(reset, R.id.resetpwd_username_et, "13800138000");
		reset.findViewById(R.id.resetpwd_phone_arrow).performClick();
		FakeServer.waitFor(() -> "该手机号未注册".equals(FakeServer.lastToast()));
		assertEquals(View.GONE, reset.findViewById(R.id.verify_password_layout).getVisibility());

		server.answer("1000008", "{\"statusCode\":0}");
		reset.findViewById(R.id.resetpwd_phone_arrow).performClick();
		waitForVerifyStep(reset);
		type(reset, R.id.resetpwd_password_et, "fresh12");
		reset.findViewById(R.id.resetpwd_password_arrow).performClick();
		assertEquals(reset.getString(R.string.error_verify_null), FakeServer.lastToast());
		type(reset, R.id.resetpwd_verify_et, "123456");
		type(reset, R.id.resetpwd_password_et, "short");
		reset.findViewById(R.id.resetpwd_password_arrow).performClick();
		assertEquals(reset.getString(R.string.error_register_password), FakeServer.lastToast());
		assertEquals(0, server.find("1000007").size());
	}

	@Test
	public void backLeavesANewResetAfterAnEarlierOneStoppedAtTheCodeStep() {
		server.answer("1000008", "{\"statusCode\":0}");
		Activity first = openReset("13800138000");
		first.findViewById(R.id.resetpwd_phone_arrow).performClick();
		waitForVerifyStep(first);
		first.finish();

		Activity second = openReset(null);
		second.onBackPressed();
		assertTrue(second.isFinishing());
	}
}
