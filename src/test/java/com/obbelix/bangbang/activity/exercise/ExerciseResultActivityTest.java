package com.obbelix.bangbang.activity.exercise;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.CoverActivityTest;
import com.obbelix.bangbang.common.ClassPropertyCache;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.ExerciseResultBean;
import com.obbelix.bangbang.model.FeedCollect;
import com.obbelix.bangbang.model.PassInfo;
import com.obbelix.bangbang.model.QuestBean;
import com.obbelix.bangbang.model.QuestListBean;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obbelix.bangbang.activity.exercise.ExerciseSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseResultActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Before
	public void start() {
		started();
		CoverActivityTest.logIn("u1");
	}

	@After
	public void end() {
		close();
		UserSession.logout();
	}

	/** The result screen as a submitted pass opens it, the answers given being these option indexes. */
	private static ExerciseResultActivity openResult(String quests, int... answers) {
		QuestListBean list = GsonHelper.getInstance().fromJson(quests, QuestListBean.class);
		PassInfo passInfo = new PassInfo();
		passInfo.subjectId = 2;
		passInfo.passId = 1;
		passInfo.questBeans = list.getQuestBeans();
		passInfo.type = passInfo.questBeans.get(0).getType();
		passInfo.livable = list.isLivable();
		for (int i = 0; i < answers.length; i++) {
			QuestBean quest = passInfo.questBeans.get(passInfo.type == 1 ? i : 0);
			if (passInfo.type == 1) {
				quest.setUserAnswerIndex(answers[i]);
			} else {
				quest.getQuestionList().get(i).setUserAnswerIndex(answers[i]);
			}
		}
		passInfo.resultBean = GsonHelper.getInstance().fromJson("{\"statusCode\":0,\"score\":50,\"starCount\":1}",
				ExerciseResultBean.class);
		ClassPropertyCache.getProperties(ExerciseResultActivity.class).put("params_pass_info", passInfo);
		return open(ExerciseResultActivity.class, null);
	}

	@Test
	public void readTheAnalysisOfEachQuestionAndCollectOne() {
		ExerciseResultActivity result = openResult(SINGLE_CHOICE, 1, 0);
		// the wrong answer comes first
		GridView cells = (GridView) result.findViewById(R.id.result_grid);
		FakeServer.waitFor(() -> cells.getChildCount() == 2);
		assertEquals("2", ((TextView) cells.getChildAt(0)).getText().toString());
		tapCell(cells, 1);

		View analysis = result.findViewById(R.id.frame_container);
		assertEquals(View.VISIBLE, analysis.getVisibility());
		View first = page(analysis, "第1/2题");
		String html = shadowOf((WebView) first.findViewById(R.id.skin_analyze)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("一加一等于二"));
		// the right option is marked on its row; the second question marks the wrong choice too
		View right = ((ViewGroup) first.findViewById(R.id.answer_list)).getChildAt(1);
		assertEquals(View.VISIBLE, right.findViewById(R.id.skin_option_icon).getVisibility());
		View wrong = ((ViewGroup) page(analysis, "第2/2题").findViewById(R.id.answer_list)).getChildAt(0);
		assertEquals(View.VISIBLE, wrong.findViewById(R.id.skin_option_icon).getVisibility());

		server.answer("1000080", "{\"statusCode\":0,\"favId\":\"f9\"}");
		FakeServer.idleFor(600);
		first.findViewById(R.id.skin_collect_container).performClick();
		assertEquals("q1", FakeServer.form(server.take("1000080")).get("aid"));
		FakeServer.waitFor(() -> "收藏成功".equals(FakeServer.lastToast()));
		assertTrue(first.findViewById(R.id.collect_status_icon).isSelected());
		assertEquals("f9", FeedCollectDao.getInstance().findByAid("q1").getFavId());

		// the report button goes back to the score
		FakeServer.idleFor(600);
		analysis.findViewById(R.id.skin_btn_report).performClick();
		assertEquals(View.VISIBLE, result.findViewById(R.id.scrollview).getVisibility());
	}

	@Test
	public void aCollectedQuestionIsUncollectedOnTap() {
		FeedCollect collected = new FeedCollect();
		collected.setFavId("f9");
		collected.setAid("q1");
		FeedCollectDao.getInstance().insert(collected);
		ExerciseResultActivity result = openResult(SINGLE_CHOICE, 1, 2);
		tapCell(result.findViewById(R.id.result_grid), 0);
		View first = page(result.findViewById(R.id.frame_container), "第1/2题");
		assertTrue(first.findViewById(R.id.collect_status_icon).isSelected());

		server.answer("1000043", "{\"statusCode\":0}");
		FakeServer.idleFor(600);
		first.findViewById(R.id.skin_collect_container).performClick();
		assertEquals("f9", FakeServer.form(server.take("1000043")).get("favId"));
		FakeServer.waitFor(() -> !first.findViewById(R.id.collect_status_icon).isSelected());
		assertNull(FeedCollectDao.getInstance().findByAid("q1"));
	}

	@Test
	public void readingAnalysisShowsEachQuestionsExplanation() {
		ExerciseResultActivity result = openResult(article(2), 0, 0);
		tapCell(result.findViewById(R.id.result_grid), 1);
		View first = page(result.findViewById(R.id.frame_container), "第1/2题");
		String html = shadowOf((WebView) first.findViewById(R.id.skin_analyze)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("主语单数"));
		View right = ((ViewGroup) first.findViewById(R.id.answer_list)).getChildAt(0);
		assertEquals(View.VISIBLE, right.findViewById(R.id.skin_option_icon).getVisibility());
	}

	@Test
	public void clozeAnalysisMarksTheAnswersReadably() {
		ExerciseResultActivity result = openResult(article(3), 1, 1);
		GridView cells = (GridView) result.findViewById(R.id.result_grid);
		FakeServer.waitFor(() -> cells.getChildCount() == 2);
		tapCell(cells, 0);

		View first = page(result.findViewById(R.id.frame_container), "第1/2题");
		ViewGroup options = (ViewGroup) first.findViewById(R.id.answer_list);
		// the right option on its green row and the wrong choice on its red one keep dark words
		for (int i = 0; i < 2; i++) {
			assertEquals(View.VISIBLE, options.getChildAt(i).findViewById(R.id.skin_option_icon).getVisibility());
			int text = ((TextView) options.getChildAt(i).findViewById(R.id.skin_option_content)).getCurrentTextColor();
			assertEquals(0xff, Color.alpha(text));
			assertNotEquals(Color.WHITE, text);
		}
	}
}
