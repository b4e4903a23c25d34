package com.obbelix.bangbang.activity.exercise;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.main.ExerciseFragment;
import com.obbelix.bangbang.common.ClassPropertyCache;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.views.AnswerListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps of the exercise screens as a user takes them: the pass grid of a chapter, a pass
 * opened from it, an option tapped, a grid cell tapped.
 */
public class ExerciseSteps {

	static final String PASSES = "{\"statusCode\":0,\"passList\":[{\"passId\":1,\"index\":1,\"starCount\":0},"
			+ "{\"passId\":2,\"index\":2,\"starCount\":0}]}";

	static final String SINGLE_CHOICE = "{\"statusCode\":0,\"domain\":\"http://127.0.0.1/\",\"style\":\"<style></style>\","
			+ "\"livable\":true,\"questList\":["
			+ "{\"aid\":\"q1\",\"type\":1,\"question\":\"1+1=?\",\"correctAnswerIdx\":1,"
			+ "\"answerList\":[{\"index\":0,\"content\":\"1\"},{\"index\":1,\"content\":\"2\"},{\"index\":2,\"content\":\"3\"}],"
			+ "\"resolve\":{\"content\":\"一加一等于二\"}},"
			+ "{\"aid\":\"q2\",\"type\":1,\"question\":\"2+2=?\",\"correctAnswerIdx\":2,"
			+ "\"answerList\":[{\"index\":0,\"content\":\"2\"},{\"index\":1,\"content\":\"3\"},{\"index\":2,\"content\":\"4\"}]}]}";

	/** A pass of one article (type 2 reading, 3 cloze) with two questions on it. */
	static String article(int type) {
		return "{\"statusCode\":0,\"domain\":\"http://127.0.0.1/\",\"style\":\"\",\"questList\":["
				+ "{\"aid\":\"t" + type + "\",\"type\":" + type + ",\"article\":{\"content\":\"<p>Tom ___ a cat. It ___ milk.</p>\"},"
				+ "\"questionList\":["
				+ "{\"question\":\"1\",\"correctAnswerIdx\":0,\"analysis\":\"主语单数\","
				+ "\"answerList\":[{\"index\":0,\"content\":\"has\",\"text\":\"has\"},{\"index\":1,\"content\":\"have\",\"text\":\"have\"}]},"
				+ "{\"question\":\"2\",\"correctAnswerIdx\":1,"
				+ "\"answerList\":[{\"index\":0,\"content\":\"drink\",\"text\":\"drink\"},{\"index\":1,\"content\":\"drinks\",\"text\":\"drinks\"}]}]}]}";
	}

	private static final List<ActivityController<?>> opened = new ArrayList<>();

	/** Opens a screen as the intent starts it; close() ends it with the test. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
		opened.add(controller);
		return controller.setup().get();
	}

	/** Ends the screens a test opened, so their receivers hear nothing of the next test. */
	public static void close() {
		for (ActivityController<?> controller : opened) {
			controller.pause().stop().destroy();
		}
		opened.clear();
	}

	/** The app after the splash: the stored skin (the default one on a first start) loaded. */
	public static void started() {
		SkinManager.getInstance(RuntimeEnvironment.getApplication()).loadDefaultSkin(null);
	}

	/** The pass grid of chapter s7 as the chapter list opens it, with PASSES shown. */
	static ExercisePassActivity openGrid(FakeServer server) {
		ExerciseFragment.ChapterInfo chapter = new ExerciseFragment.ChapterInfo();
		chapter.sectionName = "第1章 集合";
		chapter.subjectId = 2;
		chapter.termId = 1;
		chapter.materialId = "m3";
		chapter.sectionId = "s7";
		ClassPropertyCache.getProperties(ExercisePassActivity.class).put("params_chapter_info", chapter);
		server.answer("1000077", PASSES);
		ExercisePassActivity grid = open(ExercisePassActivity.class, null);
		AdapterView<?> cells = (AdapterView<?>) grid.findViewById(R.id.pass_list);
		FakeServer.waitFor(() -> cells.getChildCount() == 2);
		return grid;
	}

	/** Taps the first pass of the grid and opens it with the quest list given. */
	static PassDisplayActivity openPass(FakeServer server, ExercisePassActivity grid, String quests) {
		PassDisplayActivity pass = startPass(server, grid, quests);
		server.take("1000078");
		FakeServer.waitFor(() -> pass.fragment != null && pass.fragment.getView() != null);
		return pass;
	}

	/** Taps the grid's first pass, whose quest request the server answers with quests. */
	static PassDisplayActivity startPass(FakeServer server, ExercisePassActivity grid, String quests) {
		server.answer("1000078", quests);
		tapCell(grid.findViewById(R.id.pass_list), 0);
		return open(PassDisplayActivity.class, next(grid, PassDisplayActivity.class));
	}

	/** Taps a cell of a grid; what it leads to runs. */
	static void tapCell(View grid, int position) {
		AdapterView<?> cells = (AdapterView<?>) grid;
		cells.performItemClick(cells.getChildAt(position), position, position);
		FakeServer.idle();
	}

	/** The next screen the activity started, which must be of the class given. */
	static Intent next(Activity screen, Class<? extends Activity> expected) {
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Taps an option of the page whose progress tag reads tag ("第1/2题"), and waits out the short
	 * delay before the answer is taken.
	 */
	static void tapOption(View root, String tag, int option) {
		AnswerListView options = (AnswerListView) page(root, tag).findViewById(R.id.answer_list);
		FakeServer.waitFor(() -> options.getChildAt(option) != null && options.getChildAt(option).getHeight() > 0);
		View row = options.getChildAt(option);
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		options.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		options.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		FakeServer.idleFor(500);
	}

	/** The page under root whose progress tag reads tag. */
	static View page(View root, String tag) {
		FakeServer.waitFor(() -> find(root, tag) != null);
		return find(root, tag);
	}

	private static View find(View view, String tag) {
		if (view instanceof TextView && tag.equals(((TextView) view).getText().toString())) {
			// the page is the pager's child holding the tag
			View page = view;
			while (page.getParent() instanceof View
					&& !(page.getParent() instanceof android.support.v4.view.ViewPager)) {
				page = (View) page.getParent();
			}
			return page;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), tag);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
