package com.obbelix.bangbang.activity.main;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.setting.ContactInviteActivity;
import com.obbelix.bangbang.activity.setting.InviteActivity;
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

/** 更多: the invitations start here. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

	@Rule
	public FakeServer server = new FakeServer();

	private ActivityController<ObbelixMainActivity> controller;

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	@Test
	public void invitationsOpenFromTheMoreTab() {
		controller = Robolectric.buildActivity(ObbelixMainActivity.class).setup();
		ObbelixMainActivity main = controller.get();
		main.findViewById(R.id.skin_main_tab_more).performClick();
		FakeServer.idle();
		main.findViewById(R.id.skin_more_invite).performClick();
		assertEquals(InviteActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.skin_more_contact_invite).performClick();
		assertEquals(ContactInviteActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
