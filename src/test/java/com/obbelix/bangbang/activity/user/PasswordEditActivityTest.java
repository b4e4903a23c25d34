package com.obbelix.bangbang.activity.user;

import android.app.Activity;
import android.widget.EditText;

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
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PasswordEditActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	private static Activity fill(String oldPassword, String newPassword, String confirm) {
		Activity activity = Robolectric.buildActivity(PasswordEditActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.skin_password_edit_oldpassword_et)).setText(oldPassword);
		((EditText) activity.findViewById(R.id.skin_password_edit_newpassword_et)).setText(newPassword);
		((EditText) activity.findViewById(R.id.skin_password_edit_comfirm_newpassword_et)).setText(confirm);
		activity.findViewById(R.id.skin_password_edit_submit_btn).performClick();
		return activity;
	}

	@Test
	public void changePassword() {
		server.answer("1000017", "{\"statusCode\":0}");
		Activity activity = fill("old1234", "new1234", "new1234");

		Map<String, String> form = FakeServer.form(server.take("1000017"));
		assertEquals(AesCrypto.encryptSafely("old1234"), form.get("oldPassword"));
		assertEquals(AesCrypto.encryptSafely("new1234"), form.get("newPassword"));
		FakeServer.waitFor(activity::isFinishing);
		assertEquals(activity.getString(R.string.password_update_success), FakeServer.lastToast());
	}

	@Test
	public void mismatchIsRefusedAndServerErrorShown() {
		Activity activity = fill("old1234", "new1234", "new12345");
		assertEquals(activity.getString(R.string.error_mismatch_two_psw), FakeServer.lastToast());
		assertEquals(0, server.find("1000017").size());

		server.answer("1000017", "{\"statusCode\":1,\"msg\":\"原密码错误\"}");
		((EditText) activity.findViewById(R.id.skin_password_edit_comfirm_newpassword_et)).setText("new1234");
		activity.findViewById(R.id.skin_password_edit_submit_btn).performClick();
		FakeServer.waitFor(() -> "原密码错误".equals(FakeServer.lastToast()));
		assertFalse(activity.isFinishing());
	}
}
