package com.obbelix.bangbang.activity.exercise.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.adapter.AnswerChoiceAdapter;
import com.obbelix.bangbang.model.AnswerBean;
import com.obbelix.bangbang.model.ArticleQuestBean;
import com.obbelix.bangbang.model.QuestBean;
import com.obbelix.bangbang.views.AnimationScrollView;
import com.obbelix.bangbang.views.AnswerListView;
import com.obbelix.bangbang.views.CommHtmlView;
import com.obbelix.bangbang.views.CommHtmlView.OnCommHtmlViewListener;
import com.obbelix.util.DisplayUtils;

import java.util.List;


/**
 * 完形填空Fragment. The article runs in a CommHtmlView, and a ViewPager holds the options of one
 * blank per page. Tapping a blank in the article selects its page.
 */
public class ClozeFragment extends BaseExerciseFragment implements OnCommHtmlViewListener
{
	QuestBean questBean;

	List<ArticleQuestBean> articleQuests;

	CommHtmlView contentView;

	private AnimationScrollView scrollView;

	View subjectLayout;

	View pawLayout;

	ImageView pawImage;

	Animation pawAnimation;

	Runnable hidePawRunnable = new ClozeHideAnimationRunnable(this);

	Runnable startPawRunnable = new ClozeStartAnimationRunnable(this);

	private boolean ready = false; // 是否文章加载完毕

	private BroadcastReceiver receiver = new ClozeIndexReceiver(this);

	private class ClozeAdapter extends PagerAdapter
	{

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public int getCount()
		{
			return articleQuests != null ? articleQuests.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			View pageView = View.inflate(getAppContext(), R.layout.exercise_frame_cloze, null);
			bindPage(pageView, position);
			container.addView(pageView);
			return pageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}
	}

	private void bindPage(View pageView, int position)
	{
		pageView.findViewById(R.id.skin_exercise_switch_container).setBackgroundColor(commContainerBgColor);
		pageView.findViewById(R.id.skin_answer_container).setBackgroundColor(commContainerBgColor);
		ImageView fadingView = (ImageView) pageView.findViewById(R.id.skin_transparent_bar_down);
		fadingView.setImageDrawable(fadingDownDrawable.newDrawable());
		ArticleQuestBean quest = articleQuests.get(position);
		TextView titleView = (TextView) pageView.findViewById(R.id.skin_tag_progress);
		titleView.setText("第" + (position + 1) + "/" + articleQuests.size() + "题");
		titleView.setTextColor(collectQuestTagColor);

		AnswerListView answerList = (AnswerListView) pageView.findViewById(R.id.answer_list);
		AnswerChoiceAdapter adapter = new AnswerChoiceAdapter(getAppContext(), quest.getAnswerList(),
		        questBean.getDomain(), quest.getUserAnswerIndex(), false);
		skinOptions(adapter);
		// the option words are plain text here, in the colour of an unselected option
		adapter.contentTextColor = optionHeadDefaultColor;
		answerList.setAdapter(adapter);
		answerList.setItemClickListener(new ClozeItemClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		passInfo = loadPassInfo(getClass());
		if (passInfo != null)
		{
			questBeans = passInfo.questBeans;
			questBean = questBeans.get(0);
			articleQuests = questBean.getQuestionList();
			// Blanks tapped in the article arrive as "OBBELIX" broadcasts with a migu://cloze uri.
			IntentFilter filter = new IntentFilter();
			filter.addAction("OBBELIX");
			filter.addDataScheme("migu");
			filter.addDataAuthority("cloze", null);
			getActivity().registerReceiver(receiver, filter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (passInfo == null)
		{
			return null;
		}
		if (passInfo.beginTime == -1)
		{
			passInfo.beginTime = SystemClock.elapsedRealtime();
		}
		View root = inflater.inflate(R.layout.fragment_cloze, null);
		scrollView = (AnimationScrollView) root.findViewById(R.id.cloze_question_scrollview);
		contentView = (CommHtmlView) root.findViewById(R.id.skin_content_view);
		contentView.loadHtml(questBean.getArticle().getContent(), questBean.getDomain());
		contentView.setOnCommHtmlViewListener(this);

		viewPager = (ViewPager) root.findViewById(R.id.container);
		viewPager.setOnPageChangeListener(new ClozePawPageListener(this));
		viewPager.setAdapter(new ClozeAdapter());
		viewPager.setCurrentItem(passInfo.questIndex);

		subjectLayout = root.findViewById(R.id.subject_layout);
		pawLayout = subjectLayout.findViewById(R.id.subject_hint_toast);
		pawImage = (ImageView) subjectLayout.findViewById(R.id.subject_hint_paw);
		return root;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (passInfo != null && getActivity() != null)
		{
			getActivity().unregisterReceiver(receiver);
		}
	}

	@Override
	public void onPageChanged(int position)
	{
		super.onPageChanged(position);
		// The script's slide index is 1-based.
		contentView.runScript(String.format("window.obbelix.slide(%d)", position + 1));
	}

	@Override
	public void onContentReady()
	{
		ready = true;
		notifyListener();
		contentView.runScript(String.format("window.obbelix.slide(%d)", viewPager.getCurrentItem() + 1));
	}

	/**
	 * Scrolls the article so the current blank stays in view.
	 */
	@Override
	public void onContentScroll(int canvasLeft, int canvasTop, int slide)
	{
		if (getActivity() == null || !ready)
		{
			return;
		}
		float screenDensity = DisplayUtils.getScreenDensity(getActivity());
		int scrollX = (int) (canvasLeft * screenDensity);
		int scrollY = (int) (canvasTop * screenDensity) + getView().findViewById(R.id.cloze_analyze_layout).getHeight();
		int margin = (int) (screenDensity * 100);
		// Already visible with 100 dp to spare below it: stay put.
		if (scrollY >= scrollView.getScrollY() && scrollY <= scrollView.getScrollY() + scrollView.getHeight() - margin)
		{
			return;
		}
		scrollView.scrollSmooth(scrollX, Math.max(0, scrollY - margin));
	}

	@Override
	public void goToPage(int position)
	{
		viewPager.setCurrentItem(position);
	}

	/**
	 * Calls goToPage only when the position actually changes.
	 */
	public void selectPage(int position)
	{
		if (viewPager.getCurrentItem() != position)
		{
			goToPage(position);
		}
	}

	/**
	 * Stores the chosen option on the current blank and moves to the next one; the last blank
	 * finishes the pass.
	 */
	void selectAnswer(AnswerBean answerBean)
	{
		answerArticleQuest(articleQuests, answerBean);
	}

	@Override
	public boolean isComplete()
	{
		if (listener != null)
		{
			listener.onPassInfoLoaded(passInfo);
		}
		return true;
	}

	@Override
	public int getAnsweredCount()
	{
		return countAnswered(articleQuests);
	}

	/**
	 * 上报答题结果, in the same form as the submit screen sends for articles.
	 */
	@Override
	public void onReset()
	{
		submitArticleAnswers(articleQuests, new ClozeRequestListener(this));
	}
}
