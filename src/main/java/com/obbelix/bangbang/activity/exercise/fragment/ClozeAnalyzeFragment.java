/*
 * Read-only review of a cloze exercise: the article HTML sits in a CommHtmlView above a ViewPager.
 * The pager shows one page per blank, with its options marked right or wrong and its analysis.
 * onCreate takes the pass from loadPassInfo and registers a broadcast receiver, and onCreateView
 * then builds the views from that pass. Pages use the skin fields, so the inherited refreshData
 * must have run before any page is created. Once the HTML reports ready, a script fills the user's
 * answers into the blanks. After that, pager changes run the slide script, and scroll reports from
 * the HTML move the outer scroll view; lastPosition and scrollDown are shared by both paths to
 * track direction.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.adapter.AnswerOptionAdapter;
import com.obbelix.bangbang.skin.PageCache.SkinAttr;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.model.AnswerBean;
import com.obbelix.bangbang.model.ArticleBean;
import com.obbelix.bangbang.model.ArticleQuestBean;
import com.obbelix.bangbang.model.QuestBean;
import com.obbelix.bangbang.views.AnimationScrollView;
import com.obbelix.bangbang.views.AnswerListView;
import com.obbelix.bangbang.views.CommHtmlView;
import com.obbelix.bangbang.views.CommHtmlView.OnCommHtmlViewListener;
import com.obbelix.bangbang.views.StarView;
import com.obbelix.util.DisplayUtils;
import com.obbelix.util.StringUtils;

import java.util.List;

@SuppressLint("ValidFragment")
public class ClozeAnalyzeFragment extends BaseExerciseFragment implements OnCommHtmlViewListener
{
	private ArticleBean articleBean;

	/**
	 * The first question of the pass. It carries the article, the HTML style and the domain passed
	 * to every loadHtml and adapter, while articleQuests holds the blanks shown as pages.
	 */
	QuestBean questBean;

	private List<ArticleQuestBean> articleQuests;

	CommHtmlView contentView;

	private AnimationScrollView scrollView;

	/**
	 * Opaque white until a "content_text_color" skin item replaces it in refreshData; pages bound
	 * before that keep white.
	 */
	private int contentTextColor = 0xffffffff;

	/**
	 * Builds and binds a new page for each position, with no reuse. The page view itself is the
	 * key object, hence the identity check in isViewFromObject.
	 */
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
			// No pages until onCreate has loaded the questions.
			return articleQuests != null ? articleQuests.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			View pageView = createPageView();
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

	int flag = 0;

	/**
	 * Page to show when the view is created. A value of -1 requests none and also makes
	 * onContentScroll drop its first report. The no-argument constructor leaves it at 0.
	 */
	int initialPosition;

	/**
	 * Last page index seen and whether the move to it went forward. Both onPageChanged and
	 * onContentScroll set these, and onContentScroll reads them to choose its scroll rule.
	 */
	private int lastPosition = 0;

	private boolean scrollDown = true;

	/**
	 * Set in onContentReady; scroll reports arriving before then are ignored.
	 */
	private boolean ready = false; // 是否文章加载完毕

	/**
	 * Registered in onCreate only when a pass has loaded, and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new ClozeQuestIndexReceiver(this);

	public ClozeAnalyzeFragment()
	{
		super();
	}

	/**
	 * The framework recreates fragments through the no-argument constructor, so this position is
	 * lost on recreation.
	 */
	public ClozeAnalyzeFragment(int position)
	{
		super();
		this.initialPosition = position;
	}

	/**
	 * A position past the end of the list leaves the page unbound.
	 */
	private void bindPage(View pageView, int position)
	{
		if (position < articleQuests.size())
		{
			View container = pageView.findViewById(R.id.skin_exercise_switch_container);
			container.setBackgroundColor(commContainerBgColor);

			container = pageView.findViewById(R.id.skin_answer_container);
			container.setBackgroundColor(commContainerBgColor);
			ArticleQuestBean questBean = articleQuests.get(position);
			TextView titleView = (TextView) pageView.findViewById(R.id.skin_tag_progress);
			// Position 2 of 5 reads 第3/5题.
			titleView.setText("第" + (position + 1) + "/" + articleQuests.size() + "题");
            
			// Only an exact index match counts as right. An unanswered blank holding -1 is shown
			// in the wrong colour whenever its correct index is a real option.
			if (questBean.getUserAnswerIndex() == questBean.getCorrectAnswerIdx())
            {
                titleView.setTextColor(this.collectQuestTagColor);
            }
            else
            {
            	titleView.setTextColor(this.wrongQuestTagColor);
            }

			String analysis = questBean.getAnalysis();
			if (StringUtils.isNotEmpty(analysis))
			{
				// this.questBean is the field, not the local blank that shadows it. The article's
				// style and domain wrap each blank's analysis, which is preceded by a 解析 header.
				String fonts = this.questBean.getStyle();
				String sectionTag = String.format("<h4 class=\"section-header\">%s</h4>\n", "解析");
				CommHtmlView tv = (CommHtmlView) pageView.findViewById(R.id.skin_analyze);
				tv.setVisibility(View.VISIBLE);
				tv.loadHtml(fonts + sectionTag + analysis, this.questBean.getDomain());
			}

			AnswerListView answerList = (AnswerListView) pageView.findViewById(R.id.answer_list);
			// Sets the same skin values that the base skinOptions sets, plus contentTextColor,
			// copied at bind time.
			AnswerOptionAdapter adapter = new AnswerOptionAdapter(getAppContext(), questBean.getAnswerList(), this.questBean.getDomain(), questBean.getUserAnswerIndex(),
			        questBean.getCorrectAnswerIdx(), false);
			adapter.headDrawable = this.optionHeadBgDrawable;
			adapter.defaultTextColor = this.optionHeadDefaultColor;
			adapter.pressedTextColor = this.optionHeadSelectedColor;
			adapter.normalBackground = this.optionContainerDrawable;
			adapter.contentTextColor = this.contentTextColor;
			adapter.lineColor = this.optionHeadLineColor;
			adapter.correctBackground = this.rightContainerBgDrawable;
			adapter.correctIconBackground = this.rightIconBgDrawable;
			adapter.wrongBackground = this.wrongContainerBgDrawable;
			adapter.wrongIconBackground = this.wrongIconBgDrawable;
			answerList.setAdapter(adapter);
		}
	}

	/**
	 * Builds a JavaScript array literal with one [text, flag] pair per blank; the flag is 1 when
	 * the user index equals the correct one. Example for two blanks, the first answered correctly
	 * with option text went and the second unanswered: [["went",1],["2",0]]. The blank's 1-based
	 * number takes the place of missing text.
	 */
	private String buildAnswerJson()
	{
		int questionsCount = articleQuests.size();
		StringBuffer json = new StringBuffer("[");
		for (int i = 0; i < questionsCount; i++)
		{
			json.append("[");
			ArticleQuestBean questBean = articleQuests.get(i);
			List<AnswerBean> answers = questBean.getAnswerList();
			// When the answers are null or the user index is past their end, no text is written
			// and the pair begins with its comma.
			if (answers != null && answers.size() > questBean.getUserAnswerIndex())
			{
				AnswerBean answer = null;
				if (questBean.getUserAnswerIndex() != -1)
				{
					answer = answers.get(questBean.getUserAnswerIndex());
				}
				if (answer != null)
				{
					// escape the text so it stays inside the script's string literal
					String text = String.valueOf(answer.getText()).replace("\\", "\\\\").replace("\"", "\\\"")
					        .replace("\n", "\\n").replace("\r", "\\r");
					json.append("\"").append(text).append("\"");
				}
				else
				{
					json.append("\"").append(i + 1).append("\"");
				}
			}
			json.append(",");
			if (questBean.getUserAnswerIndex() == questBean.getCorrectAnswerIdx())
			{
				json.append("1");
			}
			else
			{
				json.append("0");
			}
			json.append("]");
			if (i < questionsCount - 1)
			{
				json.append(",");
			}
		}
		json.append("]");
		return json.toString();
	}

	private View createPageView()
	{
		// Needs fadingDownDrawable from refreshData; each page gets its own Drawable from the
		// shared state.
		View convertView = View.inflate(getAppContext(), R.layout.exercise_frame_cloze, null);
        ImageView topFadingLayout = (ImageView) convertView.findViewById(R.id.skin_transparent_bar_down);
        topFadingLayout.setImageDrawable(fadingDownDrawable.newDrawable());
		return convertView;
	}

	@Override
	public void onPageChanged(int position)
	{
		super.onPageChanged(position);
		// The script numbers blanks from 1, so page 0 slides to blank 1.
		contentView.runScript(String.format("window.obbelix.slide(%d)", position + 1));
		if (position > lastPosition)
		{
			scrollDown = true;
		}
		else
		{
			scrollDown = false;
		}
		lastPosition = position;
	}

	@Override
	public void onContentScroll(int canvasLeft, int canvasTop, int slide)
	{
		if (getActivity() == null || !ready)
		{
			return;
		}

		// With -1 no initial page was requested. The first report after ready is then dropped, and
		// later reports are handled.
		if (initialPosition == -1)
		{
			initialPosition = 0;
			return;
		}

		// A slide of -1 leaves the direction from the last page change in place.
		if (slide != -1)
		{
			if (slide > lastPosition)
			{
				scrollDown = true;
			}
			else
			{
				scrollDown = false;
			}
			lastPosition = slide;
		}

		// The content coordinates are scaled by screen density into pixels, and the height of
		// cloze_analyze_layout is added to the top value.
		float screenDensity = DisplayUtils.getScreenDensity(getActivity());
		int scrollX = (int) (canvasLeft * screenDensity);
		int scrollY = (int) (canvasTop * screenDensity);
		View pageLayout = getView().findViewById(R.id.cloze_analyze_layout);
		int pageHeight = pageLayout.getHeight();
		scrollY += pageHeight;
		int threshold;
		// Example with density 2, canvasTop 300, page height 400 and scroll view height 800:
		// scrollY becomes 1000 and the downward threshold is 200 - 800 + 1000 = 400. A current
		// scroll of 500 is already past it, so nothing moves; a current scroll of 300 scrolls to
		// 400.
		if (scrollDown)
		{
			threshold = (int) (screenDensity * 100 - scrollView.getHeight() + scrollY);
			if (threshold < scrollView.getScrollY())
			{
				return;
			}
		}
		else
		{
			// The upward rule subtracts 100 pixels without density scaling. With scrollY 1000 the
			// target is 900; a current scroll of 950 moves up to it, and one of 800 stays put.
			threshold = scrollY - 100;
			if (threshold > scrollView.getScrollY())
			{
				return;
			}
		}
		scrollView.scrollSmooth(scrollX, threshold);
	}

	@Override
	public void goToPage(int position)
	{
		viewPager.setCurrentItem(position);
	}
    /**
     * The guard keeps a request for the page already shown from reaching goToPage.
     */
    public void selectPage(int position)
    {
        int currentPosition = viewPager.getCurrentItem();
        if (currentPosition != position)
        {
            goToPage(position);
        }
    }

    /**
     * getView is used without a null check, so this must run after the view exists. getItems is
     * non-null here, because the base returns true only in that case.
     */
    @Override
    public boolean refreshData()
    {
        boolean result = super.refreshData();
        if(result)
        {
            View root  = getView();
            root.findViewById(R.id.skin_quest_container).setBackgroundColor(this.questContainerColor);
            TextView titleView = (TextView) root.findViewById(R.id.skin_tag_quest);
            titleView.setTextColor(this.collectQuestTagColor);
            ImageView topFadingLayout = (ImageView) root.findViewById(R.id.skin_transparent_bar_up);
            topFadingLayout.setImageDrawable(this.fadingUpDrawable.newDrawable());

            View dividerView = root.findViewById(R.id.skin_divider);
            dividerView.setBackgroundColor(this.dividerColor);

            List<SkinAttr> attrs = getItems();
            SkinManager session = getSession();
            // Handles two items the base class does not map. answer_container_color paints the
            // view with id container, which is the ViewPager, and content_text_color affects only
            // pages bound afterwards.
            for (SkinAttr attr:attrs)
            {
                if("answer_container_color".equals(attr.name))
                {
                    int color = session.getColor(attr.value);
                    View container = root.findViewById(R.id.container);
                    container.setBackgroundColor(color);
                }
                else if("content_text_color".equals(attr.name))
                {
                    this.contentTextColor = session.getColor(attr.value);
                }
            }

        }
        return result;
    }

    /**
     * Always false here, and onReset below changes nothing.
     */
    @Override
	public boolean isComplete()
	{
		return false;
	}

	@Override
	public void onReset()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Without a pass, the fields stay null, no receiver is registered and onCreateView returns
		// no view.
		passInfo = loadPassInfo(this.getClass());
		if (passInfo != null)
		{
			// Only the first question bean is used; it holds the article and its list of blanks.
			questBean = passInfo.questBeans.get(0);
			articleBean = questBean.getArticle();
			articleQuests = questBean.getQuestionList();
			registerObbelixReceiver();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (passInfo == null)
		{
			return null;
		}
		// -1 marks an unstarted timer. Setting it only in that case keeps the start time when the
		// view is recreated.
		if (passInfo.beginTime == -1)
		{
			passInfo.beginTime = SystemClock.elapsedRealtime();
		}

		View root = inflater.inflate(R.layout.fragment_cloze, null);
		scrollView = (AnimationScrollView) root.findViewById(R.id.cloze_question_scrollview);
		contentView = (CommHtmlView) root.findViewById(R.id.skin_content_view);
		contentView.loadHtml(articleBean.getContent(), questBean.getDomain());
		contentView.setOnCommHtmlViewListener(this);

		String analysis = articleBean.getAnalysis();
		// The article analysis fills both the expanded and the collapsed text views, and the
		// icon's ExpandToggleClickListener switches between them.
		if (StringUtils.isNotEmpty(analysis))
		{
			TextView expandTv = (TextView) root.findViewById(R.id.skin_cloze_analyze_expand);
			TextView collapseTv = (TextView) root.findViewById(R.id.skin_cloze_analyze_collapse);
			View collapseIcon = root.findViewById(R.id.skin_btn_expand_collapse_icon);
			root.findViewById(R.id.skin_tag_analyze).setVisibility(View.VISIBLE);
			root.findViewById(R.id.skin_cloze_analyze_layout).setVisibility(View.VISIBLE);
			collapseTv.setVisibility(View.VISIBLE);
			collapseIcon.setVisibility(View.VISIBLE);
			expandTv.setText(Html.fromHtml(articleBean.getAnalysis()));
			collapseTv.setText(Html.fromHtml(articleBean.getAnalysis()));
			collapseIcon.setOnClickListener(new ExpandToggleClickListener(this, collapseTv, expandTv));
		}

		// 收藏
		View collectContainer = root.findViewById(R.id.skin_collect_container);
		collectContainer.setVisibility(View.VISIBLE);
		StarView collectIcon = (StarView) root.findViewById(R.id.collect_status_icon);
		// Both branches enable the container; only the star state differs.
		collectContainer.setOnClickListener(new ClozeSubmitClickListener(this, collectContainer));
		if (isCollected(questBean.getAid()))
		{
			collectContainer.setEnabled(true);
			collectIcon.setStarred(true);
		}
		else
		{
			collectContainer.setEnabled(true);
			collectIcon.reset();
		}

		viewPager = (ViewPager) root.findViewById(R.id.container);
		viewPager.setOnPageChangeListener(new ClozePageChangeListener(this));

		ClozeAdapter adapter = new ClozeAdapter();
		viewPager.setAdapter(adapter);
		// With -1 the pager stays on its first page.
		if (initialPosition != -1)
		{
			viewPager.setCurrentItem(initialPosition);
		}
		return root;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Unregistering is skipped when the fragment is no longer attached to an activity.
		if (getActivity() != null)
		{
			getActivity().unregisterReceiver(receiver);
		}
	}

	@Override
	public int getAnsweredCount()
	{
		// Counts the blanks whose user index is not -1, the same rule countAnswered uses.
		int count = 0;
		if (articleQuests != null)
		{
			for (int i = 0; i < articleQuests.size(); ++i)
			{
				if (articleQuests.get(i).getUserAnswerIndex() != -1)
				{
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Uses getActivity, so it must run while the fragment is attached; onCreate calls it.
	 */
	public void registerObbelixReceiver()
	{
		// Matches only broadcasts with action "OBBELIX" whose data URI has scheme "migu" and host
		// "cloze", on any port.
		IntentFilter filter = new IntentFilter();
		filter.addAction("OBBELIX");
		filter.addDataScheme("migu");
		filter.addDataAuthority("cloze", null);
		getActivity().registerReceiver(receiver, filter);

	}

	@Override
	public void onContentReady()
	{
		ready = true;
		notifyListener();
		String answerJson = buildAnswerJson();
		contentView.runScript(String.format("window.obbelix.fill(%s)", answerJson));
		contentView.postDelayed(new ClozeSlideRunnable(this), 200);
	}
}
