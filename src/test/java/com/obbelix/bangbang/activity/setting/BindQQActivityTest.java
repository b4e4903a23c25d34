package com.obbelix.bangbang.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.CoverActivityTest;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Binding a QQ number from 我的 (bind_status bind_qq), and unbinding it again. */
@RunWith(RobolectricTestRunner.class)
public class BindQQActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Rule
	public Screens screens = new Screens();

	@Before
	public void logIn() {
		CoverActivityTest.logIn("u-qq");
	}

	@After
	public void logOut() {
		UserSession.logout();
		UserSession.clearSession();
	}

	private BindQQActivity openBind() {
		return screens.open(BindQQActivity.class, new Intent().putExtra("bind_status", "bind_qq"));
	}

	@Test
	public void numberIsConfirmedThenBound() {
		BindQQActivity bind = openBind();
		((EditText) bind.findViewById(R.id.skin_bindqq_et)).setText("12345678");
		bind.findViewById(R.id.skin_bindqq_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("将要绑定的QQ号：12345678",
				((TextView) confirm.findViewById(R.id.obbelix_dialog_message)).getText().toString());

		server.answer("1000085", "{\"statusCode\":0}");
		confirm.findViewById(R.id.obbelix_dialog_confirm).performClick();
		assertEquals("12345678", FakeServer.form(server.take("1000085")).get("qq"));
		FakeServer.waitFor(bind::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		assertEquals("QQ号绑定成功", FakeServer.lastToast());
		assertEquals("12345678", UserSession.getCurrentProfile().getQq());
	}

	@Test
	public void emptyOrShortNumberIsRefused() {
		BindQQActivity bind = openBind();
		for (String qq : new String[] {"", "1234"}) {
			((EditText) bind.findViewById(R.id.skin_bindqq_et)).setText(qq);
			bind.findViewById(R.id.skin_bindqq_btn).performClick();
			assertEquals("请输入5到13位的QQ号", FakeServer.lastToast());
			assertNull(ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void refusedNumberShowsTheServerMessage() {
		BindQQActivity bind = openBind();
		((EditText) bind.findViewById(R.id.skin_bindqq_et)).setText("12345678");
		bind.findViewById(R.id.skin_bindqq_btn).performClick();
		server.answer("1000085", "{\"statusCode\":1,\"msg\":\"该QQ号已被绑定\"}");
		ShadowDialog.getLatestDialog().findViewById(R.id.obbelix_dialog_confirm).performClick();
		FakeServer.waitFor(() -> "该QQ号已被绑定".equals(FakeServer.lastToast()));
		assertFalse(bind.isFinishing());
		assertNull(UserSession.getCurrentProfile().getQq());
	}

	@Test
	public void boundNumberIsUnbound() {
		UserProfile profile = UserSession.getCurrentProfile();
		profile.setQq("12345678");
		UserSession.setCurrentProfile(profile);
		UnBindQQActivity unbind = screens.open(UnBindQQActivity.class);
		assertEquals("已绑定QQ号：12345678",
				((TextView) unbind.findViewById(R.id.skin_unbind_qq_text)).getText().toString());

		server.answer("1000085", "{\"statusCode\":0}");
		unbind.findViewById(R.id.unbindqq_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.obbelix_dialog_confirm).performClick();
		server.take("1000085");
		FakeServer.waitFor(unbind::isFinishing);
		assertEquals("QQ号已解绑", FakeServer.lastToast());
		assertNull(UserSession.getCurrentProfile().getQq());
		assertEquals(Activity.RESULT_OK, shadowOf(unbind).getResultCode());
	}
}
