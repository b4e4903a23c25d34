package com.obbelix.bangbang.activity;

import android.content.Intent;
import android.net.Uri;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.act.ActiveActivity;
import com.obbelix.bangbang.activity.act.ActivityEntryActivity;
import com.obbelix.bangbang.activity.composition.CompositionActivity;
import com.obbelix.bangbang.activity.main.ObbelixMainActivity;
import com.obbelix.bangbang.activity.pay.BuyClassActivity;
import com.obbelix.bangbang.activity.pay.MiguMonthOrderActivity;
import com.obbelix.bangbang.activity.setting.CardCouponsActivity;
import com.obbelix.bangbang.activity.setting.ClassHourActivity;
import com.obbelix.bangbang.activity.setting.ContactInviteActivity;
import com.obbelix.bangbang.activity.setting.CreditMallActivity;
import com.obbelix.bangbang.activity.setting.MessageActivity;
import com.obbelix.bangbang.model.ActivityEntry;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonInvokerActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	private final List<ActivityController<ObbelixMainActivity>> mains = new ArrayList<>();

	@After
	public void close() {
		for (ActivityController<ObbelixMainActivity> main : mains) {
			main.pause().stop().destroy();
		}
	}

	@Test
	public void eachViewOpensItsScreen() {
		openMain(new Intent());
		Object[][] links = {
				{"home", ObbelixMainActivity.class},
				{"exercise", ObbelixMainActivity.class},
				{"composition", CompositionActivity.class},
				{"invite", ContactInviteActivity.class},
				{"attend", ObbelixMainActivity.class},
				{"keshi", ClassHourActivity.class},
				{"activity&actId=a1&status=1&title=t&url=http%3A%2F%2Fa.cn%2Fp", ActivityEntryActivity.class},
				{"kaquan", CardCouponsActivity.class},
				{"jifen&redirect_url=mall", CreditMallActivity.class},
				{"notice", MessageActivity.class},
				{"actList", ActiveActivity.class},
				{"purchase", BuyClassActivity.class},
				{"migucancellation&miguNO=109", MiguMonthOrderActivity.class},
		};
		for (Object[] link : links) {
			Intent next = follow("migu://xuebajun?view=" + link[0]);
			assertEquals((String) link[0], ((Class<?>) link[1]).getName(), next.getComponent().getClassName());
			String view = ((String) link[0]).split("&")[0];
			if (view.equals("exercise")) {
				assertEquals(1, next.getIntExtra("tab_index", 0));
			} else if (view.equals("activity")) {
				assertEquals("http://a.cn/p", ((ActivityEntry) next.getSerializableExtra("ActivityEntry")).getUrl());
			} else if (view.equals("jifen")) {
				assertEquals("mall", next.getStringExtra("redirect_url"));
			} else if (view.equals("migucancellation")) {
				assertEquals(MiguMonthOrderActivity.MODE_CANCEL, next.getIntExtra(MiguMonthOrderActivity.MIGU_TYPE_KEY, -1));
				assertEquals("109", next.getStringExtra("goods_no"));
			}
		}
	}

	@Test
	public void linkWhileTheAppIsClosedOpensItsTabAfterTheSplash() {
		assertFalse("a main screen of an earlier test is still open", ObbelixMainActivity.isRunning);
		assertEquals(CoverActivity.class.getName(),
				follow("migu://xuebajun?view=exercise").getComponent().getClassName());

		// the splash opens the main screen, which then follows the stored link
		ObbelixMainActivity first = openMain(new Intent());
		FakeServer.idle();
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(ObbelixMainActivity.class.getName(), next.getComponent().getClassName());
		ObbelixMainActivity main = openMain(next);
		assertTrue(main.findViewById(R.id.skin_main_tab_exercise).isSelected());
		assertFalse(main.findViewById(R.id.skin_main_tab_home).isSelected());
	}

	@Test
	public void searchLinkWithoutAFileOpensTheSplash() {
		assertEquals(CoverActivity.class.getName(),
				follow("migu://xuebajun?view=search").getComponent().getClassName());
	}

	private ObbelixMainActivity openMain(Intent intent) {
		ActivityController<ObbelixMainActivity> main = Robolectric.buildActivity(ObbelixMainActivity.class, intent).setup();
		mains.add(main);
		return main.get();
	}

	/** Opens the link as the browser does and gives the screen it starts. */
	private static Intent follow(String link) {
		CommonInvokerActivity invoker = Robolectric.buildActivity(CommonInvokerActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
		assertTrue(invoker.isFinishing());
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
