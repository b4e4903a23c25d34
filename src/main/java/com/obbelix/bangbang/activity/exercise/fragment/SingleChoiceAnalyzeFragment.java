package com.obbelix.bangbang.activity.exercise.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.live.LiveActivity;
import com.obbelix.bangbang.adapter.AnswerOptionAdapter;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.ContentUtils;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.LiveConfigBean;
import com.obbelix.bangbang.model.QuestBean;
import com.obbelix.bangbang.model.ResolveBean;
import com.obbelix.bangbang.views.AnswerListView;
import com.obbelix.bangbang.views.CommHtmlView;
import com.obbelix.bangbang.views.ObbelixDialog;
import com.obbelix.util.StringUtils;

import java.util.HashMap;

/**
 * 选择题解析Fragment. One page per question shows the options with the correct and the chosen one
 * marked, the analysis and the collect button. The bottom bar goes back to the report or asks a
 * teacher about the current question.
 */
public class SingleChoiceAnalyzeFragment extends BaseExerciseFragment {

    LiveConfigBean liveConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        View view = inflater.inflate(R.layout.fragment_single_choice, null);
        viewPager = (ViewPager) view.findViewById(R.id.container);
        viewPager.setOnPageChangeListener(new SingleChoiceAnalyzePageListener());
        viewPager.setAdapter(new AnalyzePagerAdapter());
        viewPager.setCurrentItem(passInfo.questIndex);
        view.findViewById(R.id.subject_layout).setVisibility(View.GONE);

        view.findViewById(R.id.skin_single_choice_buttom_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.skin_btn_report).setOnClickListener(new AnalyzeReportClickListener(this));
        View askView = view.findViewById(R.id.skin_btn_ask_teacher);
        // Asking a teacher is offered only when the quest list allows it.
        if (passInfo.livable) {
            askView.setVisibility(View.VISIBLE);
            askView.setOnClickListener(new AskTeacherClickListener());
        } else {
            askView.setVisibility(View.GONE);
        }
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
        int count = 0;
        if (questBeans != null) {
            for (int i = 0; i < questBeans.size(); i++) {
                if (questBeans.get(i).getUserAnswerIndex() != -1) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 返回答题报告
     */
    void showReport() {
        if (listener != null) {
            listener.onPassInfoLoaded(passInfo);
        }
    }

    /**
     * 请求问老师的配置, answered in LiveConfigResponseListener.
     */
    private void askTeacher() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("subjectId", String.valueOf(passInfo.subjectId));
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                LiveConfigBean.class, new LiveConfigResponseListener(this));
        ImageLoader.getInstance(getAppContext()).addRequest(request);
    }

    /**
     * A closed or banned service only shows why; a hint asks first; otherwise the live session
     * starts at once.
     */
    static void handleLiveConfig(SingleChoiceAnalyzeFragment fragment, LiveConfigBean config) {
        if (!config.isOpen()) {
            fragment.showLiveDialog("老师答疑暂未开放，请稍后再试", true);
        } else if (config.isBanned()) {
            fragment.showLiveDialog("你暂时不能向老师提问", true);
        } else if (config.isHint()) {
            fragment.showLiveDialog("向老师提问将使用你的答疑时长，确定提问吗？", false);
        } else {
            handleLiveConfirmed(fragment, config);
        }
    }

    /**
     * 开始问老师: the live screen gets the current question.
     */
    static void handleLiveConfirmed(SingleChoiceAnalyzeFragment fragment, LiveConfigBean config) {
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), LiveActivity.class);
        intent.putExtra("src", 2);
        intent.putExtra("subject", fragment.passInfo.subjectId);
        intent.putExtra("question", fragment.questBeans.get(fragment.passInfo.questIndex));
        intent.putExtra("balance", config.getAvailableBalance());
        intent.putExtra("is_first_order", config.isFirstOrder());
        fragment.startActivity(intent);
    }

    /**
     * With skipConfirm only an OK button closes the dialog; otherwise OK goes on to the live session.
     */
    private void showLiveDialog(String message, boolean skipConfirm) {
        if (isDestroyed() || getActivity() == null) {
            return;
        }
        dismissDialog(false);
        dialog = new ObbelixDialog(getActivity(), "问老师", message, false);
        dialog.show();
        dialog.setAutoDismiss(false);
        dialog.setCancelButtonVisible(!skipConfirm);
        if (!skipConfirm) {
            dialog.setCancelButtonText("取消");
            dialog.setCancelButtonListener(new DismissDialogListener(this));
        }
        dialog.setConfirmButtonText("确定");
        dialog.setConfirmButtonListener(new ConfirmDialogListener(this, skipConfirm));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The introduction screen opened for a first order answers here.
        if (requestCode == 1005 && resultCode == Activity.RESULT_OK && liveConfig != null) {
            handleLiveConfirmed(this, liveConfig);
        }
    }

    private class AskTeacherClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            askTeacher();
        }
    }

    private class SingleChoiceAnalyzePageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            passInfo.questIndex = index;
            onPageChanged(index);
        }
    }

    private class AnalyzePagerAdapter extends PagerAdapter {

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
            View view = View.inflate(getAppContext(), R.layout.exercise_frame_single_choice, null);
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
     * 绑定问题和解析
     */
    private void bindQuestView(View view, int index) {
        QuestBean questBean = questBeans.get(index);
        view.findViewById(R.id.skin_quest_container).setBackgroundColor(questContainerColor);
        view.findViewById(R.id.skin_divider).setBackgroundColor(dividerColor);
        TextView tagView = (TextView) view.findViewById(R.id.skin_tag_answer);
        tagView.setText("第" + (index + 1) + "/" + questBeans.size() + "题");
        // Right answers take the collect tag colour, wrong or missing ones the wrong tag colour.
        if (questBean.getUserAnswerIndex() == questBean.getCorrectAnswerIdx()) {
            tagView.setTextColor(collectQuestTagColor);
        } else {
            tagView.setTextColor(wrongQuestTagColor);
        }

        CommHtmlView htmlView = (CommHtmlView) view.findViewById(R.id.skin_quest_view);
        htmlView.loadHtml(questBean.getQuestion(), questBean.getDomain());
        if (interactive) {
            htmlView.setOnViewSizeChangedListener(new AnalyzeViewSizeListener(this));
        } else {
            htmlView.setOnViewSizeChangedListener(null);
        }

        AnswerListView listView = (AnswerListView) view.findViewById(R.id.answer_list);
        AnswerOptionAdapter adapter = new AnswerOptionAdapter(getAppContext(), questBean.getAnswerList(),
                questBean.getDomain(), questBean.getUserAnswerIndex(), questBean.getCorrectAnswerIdx());
        skinOptions(adapter);
        listView.setAdapter(adapter);

        view.findViewById(R.id.skin_analyze_layout).setVisibility(View.VISIBLE);
        String analysis = buildAnalysis(questBean.getResolve());
        if (StringUtils.isNotEmpty(analysis)) {
            CommHtmlView analyzeView = (CommHtmlView) view.findViewById(R.id.skin_analyze);
            analyzeView.setVisibility(View.VISIBLE);
            analyzeView.loadHtml(questBean.getStyle() + analysis, questBean.getDomain());
        }

        // 收藏
        View collectContainer = showCollectButton(view, questBean.getAid());
        collectContainer.setOnClickListener(new AnalyzeItemClickListener(this, questBean, collectContainer));
    }

    /**
     * Joins the knowledge points, analysis, comment and solution, each under its own header.
     */
    private String buildAnalysis(ResolveBean resolve) {
        String html = "";
        if (resolve == null) {
            return html;
        }
        if (StringUtils.isNotEmpty(resolve.getKnowledgeNames())) {
            html += ContentUtils.insertSectionHeader(resolve.getKnowledgeNames(), "知识点");
        }
        if (StringUtils.isNotEmpty(resolve.getContent())) {
            html += ContentUtils.insertSectionHeader(resolve.getContent(), "解析");
        }
        if (StringUtils.isNotEmpty(resolve.getComment())) {
            html += ContentUtils.insertSectionHeader(resolve.getComment(), "点评");
        }
        if (StringUtils.isNotEmpty(resolve.getSolution())) {
            html += ContentUtils.insertSectionHeader(resolve.getSolution(), "解答");
        }
        return html;
    }
}
