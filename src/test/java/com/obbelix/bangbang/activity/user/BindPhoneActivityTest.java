package com.obbelix.bangbang.activity.user;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.cmread.xueba.R;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.utils.AesCrypto;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Test
	public void wrongPasswordOrBadPhoneGoesNoFurther() {
		Activity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		bind.findViewById(R.id.bind_phone_next).performClick();
		assertEquals(bind.getString(R.string.error_password_null), FakeServer.lastToast());

		server.answerWhen("", "password", AesCrypto.encryptSafely("wrong12"), "{\"statusCode\":0,\"checkResult\":0}");
		((EditText) bind.findViewById(R.id.bind_phone_password_et)).setText("wrong12");
		bind.findViewById(R.id.bind_phone_next).performClick();
		FakeServer.waitFor(() -> bind.getString(R.string.tips_password_erroe).equals(FakeServer.lastToast()));
		assertEquals(View.GONE, bind.findViewById(R.id.bind_phone_phone_layout).getVisibility());
		// without a checked password, submitting sends nothing
		((EditText) bind.findViewById(R.id.bind_phone_phone_et)).setText("13700137000");
		((EditText) bind.findViewById(R.id.bind_phone_code_et)).setText("2468");
		bind.findViewById(R.id.bind_phone_submit).performClick();

		server.answerWhen("", "password", AesCrypto.encryptSafely("wrong12"), "{\"statusCode\":0,\"checkResult\":1}");
		bind.findViewById(R.id.bind_phone_next).performClick();
		FakeServer.waitFor(() -> bind.findViewById(R.id.bind_phone_phone_layout).getVisibility() == View.VISIBLE);
		((EditText) bind.findViewById(R.id.bind_phone_phone_et)).setText("1370013700");
		bind.findViewById(R.id.bind_phone_send_code).performClick();
		assertEquals(bind.getString(R.string.error_invalid_phone), FakeServer.lastToast());
		assertEquals("neither the submit nor the code went out", 2, server.find("").size());
		assertTrue(bind.findViewById(R.id.bind_phone_send_code).isEnabled());
	}
}
