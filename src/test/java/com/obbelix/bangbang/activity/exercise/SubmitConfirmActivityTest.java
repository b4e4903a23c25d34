package com.obbelix.bangbang.activity.exercise;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.testing.FakeServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.obbelix.bangbang.activity.exercise.ExerciseSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubmitConfirmActivityTest {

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
	public void submitShowsTheScoreAndThePassGridTakesTheStars() throws Exception {
		ExercisePassActivity grid = openGrid(server);
		PassDisplayActivity pass = openPass(server, grid, SINGLE_CHOICE);
		View root = pass.fragment.getView();
		tapOption(root, "第1/2题", 1);
		tapOption(root, "第2/2题", 0);
		SubmitConfirmActivity confirm = open(SubmitConfirmActivity.class, next(pass, SubmitConfirmActivity.class));

		server.answer("1000079", "{\"statusCode\":0,\"score\":50,\"starCount\":2}");
		confirm.findViewById(R.id.skin_btn_submit).performClick();
		Map<String, String> form = FakeServer.form(server.take("1000079"));
		assertEquals("1", form.get("passId"));
		JSONArray answers = new JSONArray(form.get("answerList"));
		assertEquals(1, answers.getJSONObject(0).getInt("userAnswerIdx"));
		assertEquals(0, answers.getJSONObject(1).getInt("userAnswerIdx"));
		assertEquals(2, answers.getJSONObject(1).getInt("correctAnswerIdx"));

		FakeServer.waitFor(() -> pass.isFinishing());
		ExerciseResultActivity result = open(ExerciseResultActivity.class, next(confirm, ExerciseResultActivity.class));
		assertEquals("50", ((TextView) result.findViewById(R.id.result_score)).getText().toString());
		assertTrue(result.findViewById(R.id.result_star_middle).isSelected());

		// the pass grid behind shows the stars won and opens the next pass
		GridView cells = (GridView) grid.findViewById(R.id.pass_list);
		FakeServer.waitFor(() -> cells.getChildAt(0).findViewById(R.id.skin_star_middle).isSelected());
		assertEquals(View.GONE, cells.getChildAt(1).findViewById(R.id.skin_lock_view).getVisibility());
	}

	@Test
	public void aRefusedSubmitCanBeSentAgain() {
		PassDisplayActivity pass = openPass(server, openGrid(server), SINGLE_CHOICE);
		pass.findViewById(R.id.skin_titlebar_menu).performClick();
		SubmitConfirmActivity confirm = open(SubmitConfirmActivity.class, next(pass, SubmitConfirmActivity.class));
		server.answer("1000079", "{\"statusCode\":5,\"msg\":\"提交太频繁\"}");
		confirm.findViewById(R.id.skin_btn_submit).performClick();
		FakeServer.waitFor(() -> "提交太频繁".equals(FakeServer.lastToast()));
		assertEquals(null, shadowOf(confirm).getNextStartedActivity());

		server.answer("1000079", "{\"statusCode\":0,\"score\":0,\"starCount\":0}");
		FakeServer.idleFor(600);
		confirm.findViewById(R.id.skin_btn_submit).performClick();
		FakeServer.waitFor(() -> server.find("1000079").size() == 2);
		FakeServer.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		next(confirm, ExerciseResultActivity.class);
	}
}
