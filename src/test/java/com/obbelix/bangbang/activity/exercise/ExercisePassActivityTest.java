package com.obbelix.bangbang.activity.exercise;

import android.widget.GridView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.main.ExerciseFragment;
import com.obbelix.bangbang.common.ClassPropertyCache;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obbelix.bangbang.activity.exercise.ExerciseSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExercisePassActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Before
	public void start() {
		started();
	}

	@After
	public void end() {
		close();
	}

	@Test
	public void aLockedPassDoesNotOpen() {
		ExercisePassActivity grid = openGrid(server);
		tapCell(grid.findViewById(R.id.pass_list), 1);
		assertNull(shadowOf(grid).getNextStartedActivity());
	}

	@Test
	public void aPassListRefusedByTheServerIsTold() {
		ExerciseFragment.ChapterInfo chapter = new ExerciseFragment.ChapterInfo();
		chapter.sectionName = "第3章 数列";
		ClassPropertyCache.getProperties(ExercisePassActivity.class).put("params_chapter_info", chapter);
		server.answer("1000077", "{\"statusCode\":2,\"msg\":\"教材已下架\"}");
		ExercisePassActivity grid = open(ExercisePassActivity.class, null);
		FakeServer.waitFor(() -> "教材已下架".equals(FakeServer.lastToast()));
		assertEquals(0, ((GridView) grid.findViewById(R.id.pass_list)).getChildCount());
	}
}
