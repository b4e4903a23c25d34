/*
 * Shows a set of single-choice questions, one per ViewPager page, and records the chosen option on
 * each QuestBean. onCreate loads the pass info and its question list, and onCreateView builds the
 * pager and the hint views. The adapter inflates and binds each page on demand. chooseAnswer
 * stores an answer and moves to the next page, or calls isComplete on the last question. onReset
 * sends every answer, with the elapsed time, to the server.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.adapter.AnswerChoiceAdapter;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.AnswerBean;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.QuestBean;
import com.obbelix.bangbang.views.AnswerListView;
import com.obbelix.bangbang.views.CommHtmlView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择题Fragment
 */
public class SingleChoiceFragment extends BaseExerciseFragment {

    private View bottomLayout;

    /**
     * Holds the paw and toast hint images; hidePawRunnable hides the whole layout once the hint
     * has played.
     */
    LinearLayout subjectLayout;

    /**
     * Built by SingleChoicePageChangeListener on the first visit to the second page, then started
     * by startPawRunnable.
     */
    Animation pawAnimation;

    /**
     * Posted 300 ms after the paw animation ends; hides the paw, the toast and the subject layout.
     */
    Runnable hidePawRunnable = new SingleChoiceHidePawRunnable(this);

    /**
     * Posted 500 ms after the hint becomes visible, so the paw shows its default image before it
     * starts moving.
     */
    Runnable startPawRunnable = new SingleChoiceStartPawRunnable(this);

    ImageView pawImage;

    ImageView toastImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // passInfo can be null; onCreateView then returns no view, and questBeans is not set.
        passInfo = loadPassInfo(getClass());
        if (passInfo != null) {
            questBeans = passInfo.questBeans;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (passInfo == null) {
            return null;
        }
        // -1 marks an unset start time. It is set only once, so recreating the view does not
        // restart the timer that onReset uses for costTime.
        if (passInfo.beginTime == -1) {
            passInfo.beginTime = SystemClock.elapsedRealtime();
        }
        View view = inflater.inflate(R.layout.fragment_single_choice, null);
        viewPager = (ViewPager) view.findViewById(R.id.container);
        viewPager.setOnPageChangeListener(new SingleChoicePageChangeListener(this));
        viewPager.setAdapter(new QuestPagerAdapter());
        // -1 means no saved position, and the pager then opens on the first question.
        if (passInfo.questIndex != -1) {
            viewPager.setCurrentItem(passInfo.questIndex);
        }
        subjectLayout = (LinearLayout) view.findViewById(R.id.subject_layout);
        pawImage = ((ImageView) subjectLayout.findViewById(R.id.subject_hint_paw));
        toastImage = ((ImageView) subjectLayout.findViewById(R.id.subject_hint_toast));
        bottomLayout = view.findViewById(R.id.skin_single_choice_buttom_layout);
        return view;
    }

    /**
     * 跳转到指定的问题
     *
     * @param pageNumber
     */
    @Override
    public void goToPage(int pageNumber) {
        // ViewPager clamps the number to the adapter's range, and onPageSelected then updates
        // questIndex.
        viewPager.setCurrentItem(pageNumber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isComplete() {
        // Hands the final passInfo to the listener if one is set; the result is true whether or
        // not a listener exists.
        if (listener != null) {
            listener.onPassInfoLoaded(passInfo);
        }
        return true;
    }

    @Override
    public int getAnsweredCount() {
        int count = 0;
        if (questBeans != null) {
            for (int i = 0; i < questBeans.size(); i++) {
                // -1 means unanswered, and any other index counts, right or wrong; for answers -1,
                // 2 and 0 the count is 2.
                if (questBeans.get(i).getUserAnswerIndex() != -1) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 上报答题结果
     */
    @Override
    public void onReset() {
        Map<String, String> params = new HashMap<String, String>();
        JSONArray jsonArray = new JSONArray();
        // questBeans must be non-null here; each question adds one entry, answered or not.
        for (int i = 0; i < questBeans.size(); i++) {
            QuestBean questBean = questBeans.get(i);
            JSONObject item = new JSONObject();
            // A failed put is ignored, and the partly filled object is still added.
            try {
                item.put("userAnswerIdx", questBean.getUserAnswerIndex());
                item.put("correctAnswerIdx", questBean.getCorrectAnswerIdx());
                item.put("type", passInfo.type);
            } catch (Exception ignore) {
            }
            jsonArray.put(item);
        }
        // An empty question list sends nothing.
        if (jsonArray.length() == 0) {
            return;
        }
        params.put("subjectId", String.valueOf(passInfo.subjectId));
        params.put("termId", String.valueOf(passInfo.termId));
        params.put("teachMaterialId", passInfo.materialId);
        params.put("sectionId", passInfo.sectionId);
        params.put("passId", String.valueOf(passInfo.passId));
        // Elapsed milliseconds since beginTime, cut to whole seconds; for example, 95,400 ms sends
        // 95.
        params.put("costTime", String.valueOf((SystemClock.elapsedRealtime() - passInfo.beginTime) / 1000));
        params.put("answerList", jsonArray.toString());
        // The request is handed to ImageLoader's default instance, and SingleChoiceRequestListener
        // receives the outcome.
        BBObjectRequest req = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000079"),
                params, BBObject.class, new SingleChoiceRequestListener(this));
        ImageLoader.getDefault().addRequest(req);
    }

    /**
     * ViewPager适配器
     */
    private class QuestPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return questBeans != null ? questBeans.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a fresh view, built and bound for this position before it is added.
            View view = createQuestView();
            bindQuestView(view, position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View object, Object value) {
            return object == value;
        }
    }

    /**
     * 绑定问题
     */
    private void bindQuestView(View view, int index) {
        // Positions past the end of the list leave the page unbound.
        if (index >= questBeans.size()) {
            return;
        }
        final QuestBean questBean = questBeans.get(index);
        final CommHtmlView htmlView = (CommHtmlView) view.findViewById(R.id.skin_quest_view);
        htmlView.loadHtml(questBean.getQuestion(), questBean.getDomain());
        // Size changes are watched only while interactive is true; otherwise any size listener is
        // cleared.
        if (interactive) {
            htmlView.setOnViewSizeChangedListener(new SingleChoiceHeightListener(this));
        } else {
            htmlView.setOnViewSizeChangedListener(null);
        }
        ((TextView) view.findViewById(R.id.skin_tag_answer)).setText("第" + (index + 1)
                + "/" + questBeans.size() + "题");
        AnswerListView listView = (AnswerListView) view.findViewById(R.id.answer_list);
        // The saved user answer index is passed in with the options and domain, and the skin
        // colours and drawables are copied onto the adapter before it is attached.
        AnswerChoiceAdapter adapter = new AnswerChoiceAdapter(getAppContext(),
                questBean.getAnswerList(), questBean.getDomain(),
                questBean.getUserAnswerIndex());
        adapter.headDrawable = optionHeadBgDrawable;
        adapter.defaultTextColor = optionHeadDefaultColor;
        adapter.pressedTextColor = optionHeadSelectedColor;
        adapter.headBackgroundDrawable = optionContainerDrawable;
        adapter.lineColor = optionHeadLineColor;
        listView.setAdapter(adapter);
        listView.setItemClickListener(new SingleChoiceItemClickListener(this));
    }

    /**
     * 供其他类调用，提交选中的答案
     */
    static void chooseAnswer(SingleChoiceFragment fragment, AnswerBean answerBean) {
        fragment.onAnswerChosen(answerBean);
    }

    /**
     * 选中答案确定后执行的方法
     */
    private void onAnswerChosen(AnswerBean answerBean) {
        // passInfo.questIndex is kept equal to the shown page by the page-change listener.
        int index = passInfo.questIndex;

        /**
         *  用户选中的答案的索引
         */
        questBeans.get(index).setUserAnswerIndex(
                Integer.valueOf(answerBean.getIndex()));
        // Advances while a later question exists: with 5 questions, index 3 moves to index 4, and
        // index 4 calls isComplete instead.
        if (index + 1 < questBeans.size()) {
            // questIndex is incremented before setCurrentItem, so it already holds the new page
            // when the pager switches.
            viewPager.setCurrentItem(++passInfo.questIndex);
        } else {
            isComplete();
        }
    }

    /**
     * 创建单个问题的View
     */
    private View createQuestView() {
        // Colours come from the fields set for the current skin; the view is inflated without a
        // parent because the adapter adds it.
        View view = View.inflate(getAppContext(),
                R.layout.exercise_frame_single_choice, null);
        view.findViewById(R.id.skin_quest_container).setBackgroundColor(
                questContainerColor);
        ((TextView) view.findViewById(R.id.skin_tag_answer)).setTextColor(
                collectAnswerTagColor);
        view.findViewById(R.id.skin_divider).setBackgroundColor(dividerColor);
        return view;
    }
}
