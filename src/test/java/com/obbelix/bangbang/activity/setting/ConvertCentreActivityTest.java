package com.obbelix.bangbang.activity.setting;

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
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConvertCentreActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Rule
	public Screens screens = new Screens();

	@After
	public void restore() {
		UserSession.logout();
		UserSession.clearSession();
	}

	private ConvertCentreActivity openWithQq(String qq) {
		CoverActivityTest.logIn("u-convert");
		UserProfile profile = UserSession.getCurrentProfile();
		profile.setQq(qq);
		UserSession.setCurrentProfile(profile);
		return screens.open(ConvertCentreActivity.class);
	}

	private static void type(String amount) {
		EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.convert_input);
		input.setText(amount);
		ShadowDialog.getLatestDialog().findViewById(R.id.obbelix_dialog_confirm).performClick();
	}

	@Test
	public void pointsAreConvertedToTheBoundQq() {
		ConvertCentreActivity centre = openWithQq("12345678");
		// the score is recorded under a hidden key, which keeps nothing here
		TextView score = centre.findViewById(R.id.skin_convert_centre_score);
		assertEquals("0", score.getText().toString());

		server.answer("", "{\"statusCode\":0,\"msg\":\"兑换成功\"}");
		centre.findViewById(R.id.skin_convert_centre_btn).performClick();
		type("30");
		Map<String, String> form = FakeServer.form(server.take(""));
		assertEquals("30", form.get("count"));
		assertEquals("12345678", form.get("qq"));
		FakeServer.waitFor(() -> "兑换成功".equals(FakeServer.lastToast()));
		FakeServer.idleFor(500);
		assertEquals("0", score.getText().toString());

		// the menu shows the points history
		centre.findViewById(R.id.skin_titlebar_menu).performClick();
		assertEquals(ConvertDetailActivity.class.getName(),
				shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void amountOutsideOneTo65535IsRefused() {
		ConvertCentreActivity centre = openWithQq("12345678");
		centre.findViewById(R.id.skin_convert_centre_btn).performClick();
		for (String amount : new String[] {"", "0", "65536"}) {
			type(amount);
			assertEquals("请输入1到65535之间的数字", FakeServer.lastToast());
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		}
		FakeServer.idleFor(500);
		assertEquals(0, server.find("").size());
		assertEquals("0", ((TextView) centre.findViewById(R.id.skin_convert_centre_score)).getText().toString());
	}

	@Test
	public void withoutAQqNumberTheBindScreenOpens() {
		ConvertCentreActivity centre = openWithQq(null);
		centre.findViewById(R.id.skin_convert_centre_btn).performClick();
		Intent next = shadowOf(centre).getNextStartedActivity();
		assertEquals(BindQQActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("bind_qq_convert", next.getStringExtra("bind_status"));
	}
}
