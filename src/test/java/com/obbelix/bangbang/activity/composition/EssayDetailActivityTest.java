package com.obbelix.bangbang.activity.composition;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.data.ClipBuilder;
import com.obbelix.bangbang.model.Clip;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading an essay and clipping one of its paragraphs.
 */
@RunWith(RobolectricTestRunner.class)
public class EssayDetailActivityTest {

	static final String ESSAY = "{\"statusCode\":0,\"id\":\"e1\",\"title\":\"春天来了\","
			+ "\"contents\":[{\"content\":\"冰雪融化了。\"},{\"content\":\"小草发芽了。\"}]}";

	@Rule
	public FakeServer server = new FakeServer();

	@Rule
	public Screens screens = new Screens();

	@Before
	public void logIn() {
		UserProfile profile = new UserProfile();
		profile.setUid("u8");
		UserSession.setCurrentProfile(profile);
		// the app's database outlives a test
		ClipBuilder.getInstance().deleteByType(2);
		AppSettings.setEssayDetailAddFavGuideFlag(false);
	}

	@After
	public void logOut() {
		UserSession.logout();
	}

	private ListView open() {
		server.answerWhen("", "essayId", "e1", ESSAY);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EssayDetailActivity.class)
				.putExtra("articalId", "e1").putExtra("articalTitle", "春天来了");
		EssayDetailActivity activity = screens.open(EssayDetailActivity.class, intent);
		ListView paragraphs = (ListView) activity.findViewById(R.id.essay_paragraph_list);
		FakeServer.waitFor(() -> paragraphs.getChildCount() == 2);
		return paragraphs;
	}

	/** Holds a finger on the paragraph until the long press; returns the menu it opens. */
	private static View longPress(ListView list, int position) {
		View row = list.getChildAt(position);
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0));
		FakeServer.idleFor(1000);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void clipAParagraph() {
		server.answerWhen("", "paragraph", "2", "{\"statusCode\":0,\"clipId\":\"k1\"}");
		ListView paragraphs = open();
		longPress(paragraphs, 1).findViewById(R.id.essay_menu_add).performClick();

		Map<String, String> form = FakeServer.form(server.take("", "paragraph", "2"));
		assertEquals("e1", form.get("essayId"));
		assertEquals("小草发芽了。", form.get("content"));
		FakeServer.waitFor(() -> "摘抄成功".equals(FakeServer.lastToast()));
		List<Clip> clips = ClipBuilder.getInstance().getParagraphClips();
		assertEquals(1, clips.size());
		assertEquals("k1", clips.get(0).getClipId());
		assertEquals("小草发芽了。", clips.get(0).getContents().get(0).getContent());

		View menu = longPress(paragraphs, 1);
		assertEquals(View.GONE, menu.findViewById(R.id.essay_menu_add).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.essay_menu_remove).getVisibility());
	}

	@Test
	public void refusedClipIsNotKept() {
		server.answerWhen("", "paragraph", "1", "{\"statusCode\":3,\"msg\":\"摘抄已满\"}");
		ListView paragraphs = open();
		longPress(paragraphs, 0).findViewById(R.id.essay_menu_add).performClick();
		FakeServer.waitFor(() -> "摘抄已满".equals(FakeServer.lastToast()));
		assertTrue(ClipBuilder.getInstance().getParagraphClips().isEmpty());
	}
}
