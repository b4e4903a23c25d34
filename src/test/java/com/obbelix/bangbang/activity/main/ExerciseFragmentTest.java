package com.obbelix.bangbang.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.exercise.ExercisePassActivity;
import com.obbelix.bangbang.activity.exercise.ExerciseSteps;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseFragmentTest {

	static final String SECTIONS = "{\"statusCode\":0,\"count\":2,\"sectionList\":["
			+ "{\"id\":\"s7\",\"name\":\"第1章 集合\",\"subjectId\":2,\"termId\":1,\"materialId\":\"m3\"},"
			+ "{\"id\":\"s8\",\"name\":\"第2章 函数\",\"subjectId\":2,\"termId\":1,\"materialId\":\"m3\"},"
			+ "{\"id\":\"s9\",\"name\":\"第1章 力\",\"subjectId\":9,\"termId\":1,\"materialId\":\"m5\"}]}";

	@Rule
	public FakeServer server = new FakeServer();

	@Before
	public void start() {
		ExerciseSteps.started();
	}

	@After
	public void end() {
		ExerciseSteps.close();
	}

	@Test
	public void pickAChapterAndSeeItsPasses() {
		server.always("", SECTIONS);
		ObbelixMainActivity main = ExerciseSteps.open(ObbelixMainActivity.class,
				new Intent().putExtra("tab_index", 1));
		ListView chapters = (ListView) main.findViewById(R.id.exercise_chapter_list);
		FakeServer.waitFor(() -> chapters.getChildCount() == 2);
		chapters.performItemClick(chapters.getChildAt(1), 1, 1);

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ExercisePassActivity.class.getName(), next.getComponent().getClassName());
		server.answer("1000077", "{\"statusCode\":0,\"passList\":["
				+ "{\"passId\":2,\"index\":2,\"starCount\":0},{\"passId\":1,\"index\":1,\"starCount\":3},"
				+ "{\"passId\":3,\"index\":3,\"starCount\":0}]}");
		ExercisePassActivity passes = ExerciseSteps.open(ExercisePassActivity.class, next);
		Map<String, String> form = FakeServer.form(server.take("1000077"));
		assertEquals("s8", form.get("sectionId"));
		assertEquals("m3", form.get("teachMaterialId"));
		assertEquals("2", form.get("subjectId"));

		GridView grid = (GridView) passes.findViewById(R.id.pass_list);
		FakeServer.waitFor(() -> grid.getChildCount() == 3);
		// in pass order: the first passed with three stars, the second open, the third locked
		assertEquals("1", ((TextView) grid.getChildAt(0).findViewById(R.id.skin_index)).getText().toString());
		assertEquals(true, grid.getChildAt(0).findViewById(R.id.skin_star_right).isSelected());
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.star_layout).getVisibility());
		assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.skin_lock_view).getVisibility());
	}

	@Test
	public void theCategoryTabSwitchesTheSubject() {
		server.always("", SECTIONS);
		ExerciseFragment fragment = openTab();
		View root = fragment.getView();
		ListView chapters = (ListView) root.findViewById(R.id.exercise_chapter_list);
		FakeServer.waitFor(() -> chapters.getChildCount() == 2);
		assertEquals("英语", ((TextView) root.findViewById(R.id.exercise_subject_name)).getText().toString());

		root.findViewById(R.id.exercise_tab_category).performClick();
		GridView subjects = (GridView) root.findViewById(R.id.exercise_subject_grid);
		FakeServer.waitFor(() -> subjects.getChildCount() == 2);
		subjects.performItemClick(subjects.getChildAt(1), 1, 1);
		FakeServer.waitFor(() -> chapters.getChildCount() == 1);
		assertEquals("物理", ((TextView) root.findViewById(R.id.exercise_subject_name)).getText().toString());
		assertEquals(9, AppSettings.getExerciseChosenSubject());
	}

	@Test
	public void aChapterListThatFailsOffersARetry() {
		ExerciseFragment fragment = openTab();
		View error = fragment.getView().findViewById(R.id.exercise_error);
		FakeServer.waitFor(() -> error.getVisibility() == View.VISIBLE);

		server.always("", SECTIONS);
		error.performClick();
		ListView chapters = (ListView) fragment.getView().findViewById(R.id.exercise_chapter_list);
		FakeServer.waitFor(() -> chapters.getChildCount() == 2);
		assertEquals(View.GONE, error.getVisibility());
	}

	private static ExerciseFragment openTab() {
		ObbelixMainActivity main = ExerciseSteps.open(ObbelixMainActivity.class,
				new Intent().putExtra("tab_index", 1));
		return (ExerciseFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_1");
	}
}
