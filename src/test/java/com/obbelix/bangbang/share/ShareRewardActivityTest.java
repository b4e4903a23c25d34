package com.obbelix.bangbang.share;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The reward form takes only a number the reward can go to, and tells the server's refusal. */
@RunWith(RobolectricTestRunner.class)
public class ShareRewardActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	private ActivityController<ShareRewardActivity> screen;

	@After
	public void close() {
		screen.destroy();
		UserSession.logout();
	}

	/** The form for a Qzone share's reward, for a user whose account has this phone number. */
	private ShareRewardActivity open(String phone) {
		UserProfile profile = new UserProfile();
		profile.setUid("u-reward");
		profile.setPhoneNo(phone);
		UserSession.setCurrentProfile(profile);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareRewardActivity.class)
				.putExtra("share_channel", "0");
		screen = Robolectric.buildActivity(ShareRewardActivity.class, intent).setup();
		return screen.get();
	}

	@Test
	public void invalidNumbersAreRefused() {
		ShareRewardActivity form = open("23800138000");
		View submit = form.findViewById(R.id.skin_btn_submit);
		EditText number = (EditText) form.findViewById(R.id.skin_edt_number);
		number.setText("01234567");
		assertFalse(submit.isEnabled());
		number.setText("1234");
		assertFalse(submit.isEnabled());
		number.setText("12345");
		assertTrue(submit.isEnabled());
		// the account's number is no mobile number
		form.findViewById(R.id.skin_tab_phone).performClick();
		assertEquals("238****8000", number.getText().toString());
		assertFalse(submit.isEnabled());
	}

	@Test
	public void accountWithoutPhoneFetchesIt() {
		ShareRewardActivity form = open(null);
		form.findViewById(R.id.skin_tab_phone).performClick();
		View getPhone = form.findViewById(R.id.skin_share_reward_get_phone);
		assertEquals(View.VISIBLE, getPhone.getVisibility());
		server.answer("1000014", "{\"statusCode\":0,\"uid\":\"u-reward\",\"phoneNo\":\"13912345678\"}");
		getPhone.performClick();
		EditText number = (EditText) form.findViewById(R.id.skin_edt_number);
		FakeServer.waitFor(() -> "139****5678".equals(number.getText().toString()));
		assertEquals(View.GONE, getPhone.getVisibility());
		assertTrue(form.findViewById(R.id.skin_btn_submit).isEnabled());
	}

	@Test
	public void refusedClaimShowsTheServersWordAndStays() {
		ShareRewardActivity form = open(null);
		((EditText) form.findViewById(R.id.skin_edt_number)).setText("12345678");
		server.answer("1000060", "{\"statusCode\":3,\"msg\":\"活动已结束\"}");
		form.findViewById(R.id.skin_btn_submit).performClick();
		Map<String, String> sent = FakeServer.form(server.take("1000060"));
		assertEquals("12345678", sent.get("qq"));
		assertEquals("1", sent.get("type"));
		assertEquals("0", sent.get("shareChannel"));
		FakeServer.waitFor(() -> "活动已结束".equals(FakeServer.lastToast()));
		assertFalse(form.isFinishing());
	}
}
