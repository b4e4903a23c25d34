package com.obbelix.bangbang.activity.exercise.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.adapter.AnswerOptionAdapter;
import com.obbelix.bangbang.model.ArticleQuestBean;
import com.obbelix.bangbang.model.QuestBean;
import com.obbelix.bangbang.views.AnswerListView;
import com.obbelix.bangbang.views.CommHtmlView;
import com.obbelix.bangbang.views.SplitDrawerScrollView;
import com.obbelix.util.StringUtils;

import java.util.List;

/**
 * 阅读理解解析Fragment. Like the reading fragment, with the correct and chosen options marked, the
 * analysis of each question and a collect button for the article.
 */
public class ReadingComprehendAnalyzeFragment extends BaseExerciseFragment {

    QuestBean questBean;

    private List<ArticleQuestBean> articleQuests;

    /**
     * The pages currently held by the pager, by position.
     */
    SparseArray<View> pageViews = new SparseArray<View>();

    SplitDrawerScrollView expandState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passInfo = loadPassInfo(getClass());
        if (passInfo != null) {
            questBeans = passInfo.questBeans;
            questBean = questBeans.get(0);
            articleQuests = questBean.getQuestionList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (passInfo == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_reading_comprehend, null);
        expandState = (SplitDrawerScrollView) view.findViewById(R.id.skin_split_drawer);
        CommHtmlView contentView = (CommHtmlView) view.findViewById(R.id.skin_content_view);
        contentView.loadHtml(questBean.getArticle().getContent(), questBean.getDomain());
        if (interactive) {
            contentView.setOnViewSizeChangedListener(new ReadingContentHeightListener(this));
        }
        view.findViewById(R.id.subject_layout).setVisibility(View.GONE);

        // 收藏
        View collectContainer = showCollectButton(view, questBean.getAid());
        collectContainer.setOnClickListener(new ReadingSubmitClickListener(this, collectContainer));

        viewPager = (ViewPager) view.findViewById(R.id.container);
        viewPager.setOnPageChangeListener(new ReadingAnalyzePageChangeListener(this));
        viewPager.setAdapter(new AnalyzePagerAdapter());
        viewPager.setCurrentItem(passInfo.questIndex);
        return view;
    }

    @Override
    public void goToPage(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public boolean isComplete() {
        return false;
    }

    @Override
    public void onReset() {
    }

    @Override
    public int getAnsweredCount() {
        return countAnswered(articleQuests);
    }

    private class AnalyzePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            pageViews.remove(position);
        }

        @Override
        public int getCount() {
            return articleQuests != null ? articleQuests.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(getAppContext(), R.layout.exercise_frame_reading, null);
            bindPage(view, position);
            container.addView(view);
            pageViews.put(position, view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View object, Object value) {
            return object == value;
        }
    }

    /**
     * 绑定小题和解析
     */
    private void bindPage(View view, int index) {
        ArticleQuestBean quest = articleQuests.get(index);
        view.findViewById(R.id.skin_quest_container).setBackgroundColor(questContainerColor);
        TextView tagView = (TextView) view.findViewById(R.id.skin_tag_answer);
        tagView.setText("第" + (index + 1) + "/" + articleQuests.size() + "题");
        if (quest.getUserAnswerIndex() == quest.getCorrectAnswerIdx()) {
            tagView.setTextColor(collectQuestTagColor);
        } else {
            tagView.setTextColor(wrongQuestTagColor);
        }

        TextView expandText = (TextView) view.findViewById(R.id.skin_btn_expand_collapse);
        ImageView expandIcon = (ImageView) view.findViewById(R.id.skin_btn_expand_collapse_icon);
        expandIcon.setImageResource(expandState.isExpanded() ? R.drawable.skin_exer_arrow_down
                : R.drawable.skin_exer_arrow_up);
        View.OnClickListener expandListener = new ExpandArrowClickListener(this, expandText, expandIcon);
        expandText.setOnClickListener(expandListener);
        expandIcon.setOnClickListener(expandListener);

        CommHtmlView questView = (CommHtmlView) view.findViewById(R.id.skin_quest_view);
        questView.loadHtml(quest.getQuestion(), questBean.getDomain());
        if (interactive) {
            questView.setOnViewSizeChangedListener(new ReadingHeightListener(this));
        } else {
            questView.setOnViewSizeChangedListener(null);
        }

        AnswerListView listView = (AnswerListView) view.findViewById(R.id.answer_list);
        AnswerOptionAdapter adapter = new AnswerOptionAdapter(getAppContext(), quest.getAnswerList(),
                questBean.getDomain(), quest.getUserAnswerIndex(), quest.getCorrectAnswerIdx());
        skinOptions(adapter);
        listView.setAdapter(adapter);

        String analysis = quest.getAnalysis();
        if (StringUtils.isNotEmpty(analysis)) {
            String sectionTag = String.format("<h4 class=\"section-header\">%s</h4>\n", "解析");
            CommHtmlView analyzeView = (CommHtmlView) view.findViewById(R.id.skin_analyze);
            analyzeView.setVisibility(View.VISIBLE);
            analyzeView.loadHtml(questBean.getStyle() + sectionTag + analysis, questBean.getDomain());
        }
    }
}
