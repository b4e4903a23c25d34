package com.obbelix.bangbang.activity.exercise;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static com.obbelix.bangbang.activity.exercise.ExerciseSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PassDisplayActivityTest {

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
	public void playASingleChoicePass() {
		ExercisePassActivity grid = openGrid(server);
		PassDisplayActivity pass = openPass(server, grid, SINGLE_CHOICE);
		Map<String, String> form = FakeServer.form(server.take("1000078"));
		assertEquals("1", form.get("passId"));
		assertEquals("s7", form.get("sectionId"));

		View root = pass.fragment.getView();
		tapOption(root, "第1/2题", 1);
		tapOption(root, "第2/2题", 0);

		// the last answer opens the submit screen, which shows the answers given
		assertAnswers(pass, "B", "A");
	}

	@Test
	public void playAReadingPass() {
		PassDisplayActivity pass = openPass(server, openGrid(server), article(2));
		View root = pass.fragment.getView();
		tapOption(root, "第1/2题", 0);
		tapOption(root, "第2/2题", 0);
		assertAnswers(pass, "A", "A");
	}

	@Test
	public void playAClozePassWithReadableOptions() {
		PassDisplayActivity pass = openPass(server, openGrid(server), article(3));
		View root = pass.fragment.getView();
		tapOption(root, "第1/2题", 1);
		// the chosen option stays readable on its row
		View chosen = ((ViewGroup) page(root, "第1/2题").findViewById(R.id.answer_list)).getChildAt(1);
		assertTrue(chosen.isSelected());
		int text = ((TextView) chosen.findViewById(R.id.skin_option_content)).getCurrentTextColor();
		assertEquals(0xff, Color.alpha(text));
		assertNotEquals(Color.WHITE, text);
		tapOption(root, "第2/2题", 1);
		assertAnswers(pass, "B", "B");
	}

	@Test
	public void submittingEarlyCountsTheUnansweredAndLeadsBackToThem() {
		PassDisplayActivity pass = openPass(server, openGrid(server), SINGLE_CHOICE);
		View root = pass.fragment.getView();
		tapOption(root, "第1/2题", 1);
		pass.findViewById(R.id.skin_titlebar_menu).performClick();
		SubmitConfirmActivity confirm = open(SubmitConfirmActivity.class, next(pass, SubmitConfirmActivity.class));
		assertEquals("你还有1道题没有作答，确定要提交吗？",
				((TextView) confirm.findViewById(R.id.skin_confirm_msg)).getText().toString());
		GridView answers = (GridView) confirm.findViewById(R.id.skin_answers_grid);
		FakeServer.waitFor(() -> answers.getChildCount() == 2);
		assertEquals("空", ((TextView) answers.getChildAt(1)).getText().toString());

		// the blank cell leads back to its question
		FakeServer.idleFor(600);
		tapCell(answers, 1);
		assertTrue(confirm.isFinishing());
		shadowOf(pass).receiveResult(shadowOf(pass).getNextStartedActivityForResult().intent,
				shadowOf(confirm).getResultCode(), null);
		assertEquals(1, ((ViewPager) root.findViewById(R.id.container)).getCurrentItem());
	}

	@Test
	public void leavingAfterAnsweringAsksFirstAndReportsTheAnswers() throws Exception {
		PassDisplayActivity pass = openPass(server, openGrid(server), SINGLE_CHOICE);
		tapOption(pass.fragment.getView(), "第1/2题", 2);
		pass.findViewById(R.id.skin_titlebar_back).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确认要退出吗?", ((TextView) dialog.findViewById(R.id.obbelix_dialog_title)).getText().toString());
		dialog.findViewById(R.id.obbelix_dialog_confirm).performClick();
		assertTrue(pass.isFinishing());
		JSONArray answers = new JSONArray(FakeServer.form(server.take("1000079")).get("answerList"));
		assertEquals(2, answers.getJSONObject(0).getInt("userAnswerIdx"));
		assertEquals(-1, answers.getJSONObject(1).getInt("userAnswerIdx"));
	}

	@Test
	public void leavingBeforeAnsweringClosesAtOnce() {
		PassDisplayActivity pass = openPass(server, openGrid(server), SINGLE_CHOICE);
		pass.findViewById(R.id.skin_titlebar_back).performClick();
		assertTrue(pass.isFinishing());
		assertEquals(0, server.find("1000079").size());
	}

	@Test
	public void aQuestListRefusedByTheServerClosesThePass() {
		PassDisplayActivity pass = startPass(server, openGrid(server), "{\"statusCode\":3,\"msg\":\"本关暂未开放\"}");
		FakeServer.waitFor(() -> pass.isFinishing());
		assertEquals("本关暂未开放", FakeServer.lastToast());
	}

	@Test
	public void passWithoutQuestsStopsLoading() {
		PassDisplayActivity pass = startPass(server, openGrid(server), "{\"statusCode\":0,\"questList\":[]}");
		server.take("1000078");
		FakeServer.waitFor(() -> pass.loadingView.getVisibility() == View.GONE);
	}

	/** The submit screen the pass opened shows these answers. */
	private static void assertAnswers(PassDisplayActivity pass, String... letters) {
		SubmitConfirmActivity confirm = open(SubmitConfirmActivity.class, next(pass, SubmitConfirmActivity.class));
		GridView answers = (GridView) confirm.findViewById(R.id.skin_answers_grid);
		FakeServer.waitFor(() -> answers.getChildCount() == letters.length);
		for (int i = 0; i < letters.length; i++) {
			assertEquals(letters[i], ((TextView) answers.getChildAt(i)).getText().toString());
		}
	}
}
