package com.obbelix.bangbang.activity.exercise.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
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
import com.obbelix.bangbang.views.AnswerListView;
import com.obbelix.bangbang.views.CommHtmlView;
import com.obbelix.bangbang.views.SplitDrawerScrollView;

import java.util.List;


/**
 * 阅读理解Fragment. The article sits above a ViewPager with one page per question; expandState
 * splits the screen between the two.
 */
public class ReadingComprehendFragment extends BaseExerciseFragment {

    /**
     * 文章所在的题目
     */
    QuestBean questBean;

    List<ArticleQuestBean> articleQuests;

    /**
     * The pages currently held by the pager, by position.
     */
    SparseArray<View> questViews = new SparseArray<View>();

    SplitDrawerScrollView expandState;

    View subjectLayout;

    View pawLayout;

    ImageView pawImage;

    ImageView toastImage;

    Animation pawAnimation;

    Runnable hidePawRunnable = new ReadingHideAnimationRunnable(this);

    Runnable startPawRunnable = new ReadingStartAnimationRunnable(this);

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
        if (passInfo.beginTime == -1) {
            passInfo.beginTime = SystemClock.elapsedRealtime();
        }
        View view = inflater.inflate(R.layout.fragment_reading_comprehend, null);
        expandState = (SplitDrawerScrollView) view.findViewById(R.id.skin_split_drawer);
        CommHtmlView contentView = (CommHtmlView) view.findViewById(R.id.skin_content_view);
        contentView.loadHtml(questBean.getArticle().getContent(), questBean.getDomain());
        if (interactive) {
            contentView.setOnViewSizeChangedListener(new ReadingViewSizeListener(this));
        }
        viewPager = (ViewPager) view.findViewById(R.id.container);
        viewPager.setOnPageChangeListener(new ReadingPageChangeListener(this));
        viewPager.setAdapter(new QuestPagerAdapter());
        viewPager.setCurrentItem(passInfo.questIndex);
        subjectLayout = view.findViewById(R.id.subject_layout);
        pawLayout = subjectLayout.findViewById(R.id.subject_hint_layout);
        pawImage = (ImageView) subjectLayout.findViewById(R.id.subject_hint_paw);
        toastImage = (ImageView) subjectLayout.findViewById(R.id.subject_hint_toast);
        return view;
    }

    @Override
    public void goToPage(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Always returns true and tells the listener the questions are done.
     */
    @Override
    public boolean isComplete() {
        if (listener != null) {
            listener.onPassInfoLoaded(passInfo);
        }
        return true;
    }

    @Override
    public int getAnsweredCount() {
        return countAnswered(articleQuests);
    }

    /**
     * 上报答题结果, in the same form as the submit screen sends for articles.
     */
    @Override
    public void onReset() {
        submitArticleAnswers(articleQuests, new ReadingEmptyResponseListener(this));
    }

    /**
     * 供其他类调用，提交选中的答案
     */
    static void chooseAnswer(ReadingComprehendFragment fragment, AnswerBean answerBean) {
        fragment.onAnswerChosen(answerBean);
    }

    /**
     * Stores the answer on the current question, then moves on; the last one finishes the pass.
     */
    private void onAnswerChosen(AnswerBean answerBean) {
        answerArticleQuest(articleQuests, answerBean);
    }

    private class QuestPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            questViews.remove(position);
        }

        @Override
        public int getCount() {
            return articleQuests != null ? articleQuests.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(getAppContext(), R.layout.exercise_frame_reading, null);
            bindQuestView(view, position);
            container.addView(view);
            questViews.put(position, view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View object, Object value) {
            return object == value;
        }
    }

    /**
     * 绑定小题
     */
    private void bindQuestView(View view, int index) {
        ArticleQuestBean quest = articleQuests.get(index);
        view.findViewById(R.id.skin_quest_container).setBackgroundColor(questContainerColor);
        TextView tagView = (TextView) view.findViewById(R.id.skin_tag_answer);
        tagView.setTextColor(collectAnswerTagColor);
        tagView.setText("第" + (index + 1) + "/" + articleQuests.size() + "题");

        TextView expandText = (TextView) view.findViewById(R.id.skin_btn_expand_collapse);
        ImageView expandIcon = (ImageView) view.findViewById(R.id.skin_btn_expand_collapse_icon);
        expandText.setText(expandState.isExpanded() ? "收起" : "展开");
        expandIcon.setImageResource(expandState.isExpanded() ? R.drawable.skin_exer_arrow_down
                : R.drawable.skin_exer_arrow_up);
        View.OnClickListener expandListener = new ExpandClickListener(this, expandText, expandIcon);
        expandText.setOnClickListener(expandListener);
        expandIcon.setOnClickListener(expandListener);

        CommHtmlView questView = (CommHtmlView) view.findViewById(R.id.skin_quest_view);
        questView.loadHtml(quest.getQuestion(), questBean.getDomain());
        if (interactive) {
            questView.setOnViewSizeChangedListener(new ReadingFragmentHeightListener(this));
        } else {
            questView.setOnViewSizeChangedListener(null);
        }

        AnswerListView listView = (AnswerListView) view.findViewById(R.id.answer_list);
        AnswerChoiceAdapter adapter = new AnswerChoiceAdapter(getAppContext(),
                quest.getAnswerList(), questBean.getDomain(), quest.getUserAnswerIndex());
        skinOptions(adapter);
        listView.setAdapter(adapter);
        listView.setItemClickListener(new ReadingAnswerClickListener(this));
    }
}
