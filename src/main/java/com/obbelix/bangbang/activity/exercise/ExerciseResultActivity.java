package com.obbelix.bangbang.activity.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.activity.exercise.fragment.BaseExerciseFragment;
import com.obbelix.bangbang.activity.exercise.fragment.ClozeAnalyzeFragment;
import com.obbelix.bangbang.activity.exercise.fragment.ReadingComprehendAnalyzeFragment;
import com.obbelix.bangbang.activity.exercise.fragment.SingleChoiceAnalyzeFragment;
import com.obbelix.bangbang.common.ClassPropertyCache;
import com.obbelix.bangbang.model.ArticleQuestBean;
import com.obbelix.bangbang.model.PassInfo;
import com.obbelix.bangbang.model.QuestBean;
import com.obbelix.bangbang.views.GridViewInScrollView;
import com.obbelix.util.DisplayUtils;
import com.obbelix.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Shows the score and stars of a submitted pass and one cell per question, wrong ones first.
 * Tapping a cell opens the analysis of that question in place of the report. Opening this screen
 * tells the pass grid about the new star count.
 */
public class ExerciseResultActivity extends TitleBarActivity implements AdapterView.OnItemClickListener,
        BaseExerciseFragment.ExerciseListener {

    /**
     * One question of the report; score is 1 when it was answered right, otherwise 0.
     */
    static class ResultItem {
        int index;
        int score;
    }

    private PassInfo passInfo;

    private List<ResultItem> resultItems = new ArrayList<ResultItem>();

    private View scrollView;

    private View frameContainer;

    private int itemSize = 0;

    private PassInfo loadPassInfo(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return (PassInfo) savedInstanceState.getSerializable("params_pass_info");
        }
        Map<String, Object> properties = ClassPropertyCache.removeProperties(ExerciseResultActivity.class);
        if (properties == null) {
            return null;
        }
        Object obj = properties.get("params_pass_info");
        return obj instanceof PassInfo ? (PassInfo) obj : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_result);
        passInfo = loadPassInfo(savedInstanceState);
        if (passInfo == null || passInfo.resultBean == null) {
            finish();
            return;
        }
        setTitle("第" + passInfo.passId + "关");
        scrollView = findViewById(R.id.scrollview);
        frameContainer = findViewById(R.id.frame_container);

        int score = passInfo.resultBean.getScore();
        int starCount = passInfo.resultBean.getStarCount();
        ((TextView) findViewById(R.id.result_score)).setText(String.valueOf(score));
        findViewById(R.id.result_star_left).setSelected(starCount >= 1);
        findViewById(R.id.result_star_middle).setSelected(starCount >= 2);
        findViewById(R.id.result_star_right).setSelected(starCount >= 3);
        ((TextView) findViewById(R.id.result_message)).setText(starCount > 0 ? "恭喜过关！" : "没有过关，再接再厉哦~");

        buildResultItems();
        Collections.sort(resultItems, new ResultScoreComparator(this));

        final int GRID_PADDING = ToastUtil.dip2px(getApplicationContext(), 6);
        itemSize = (DisplayUtils.getScreenWidth(this) - GRID_PADDING * 6) / 5;
        GridViewInScrollView grid = (GridViewInScrollView) findViewById(R.id.result_grid);
        grid.setAdapter(new ResultAdapter());
        grid.setOnItemClickListener(this);
        // The grid takes the focus and scrolls the report down; bring it back to the top.
        scrollView.post(new ScrollToTopRunnable(this));

        // The pass grid raises the stars of this pass (1-based index).
        if (savedInstanceState == null) {
            Intent intent = new Intent("com.obbelix.bangbang.broadcast.checkpoints_updated");
            intent.putExtra("updated_checkpoint_index", passInfo.passId);
            intent.putExtra("updated_checkpoint_star_count", starCount);
            sendBroadcast(intent);
        }
    }

    /**
     * Type 1 passes are scored per quest, other types per question of the first quest.
     */
    private void buildResultItems() {
        if (passInfo.type == 1) {
            for (int i = 0; i < passInfo.questBeans.size(); i++) {
                QuestBean quest = passInfo.questBeans.get(i);
                addResultItem(i, quest.getUserAnswerIndex() == quest.getCorrectAnswerIdx());
            }
        } else {
            List<ArticleQuestBean> quests = passInfo.questBeans.get(0).getQuestionList();
            for (int i = 0; i < quests.size(); i++) {
                ArticleQuestBean quest = quests.get(i);
                addResultItem(i, quest.getUserAnswerIndex() == quest.getCorrectAnswerIdx());
            }
        }
    }

    private void addResultItem(int index, boolean right) {
        ResultItem item = new ResultItem();
        item.index = index;
        item.score = right ? 1 : 0;
        resultItems.add(item);
    }

    /**
     * 查看第index题的解析
     */
    private void showAnalysis(int index) {
        passInfo.questIndex = index;
        BaseExerciseFragment fragment;
        if (passInfo.type == 1) {
            fragment = new SingleChoiceAnalyzeFragment();
            ClassPropertyCache.getProperties(SingleChoiceAnalyzeFragment.class).put("pass_info", passInfo);
        } else if (passInfo.type == 2) {
            fragment = new ReadingComprehendAnalyzeFragment();
            ClassPropertyCache.getProperties(ReadingComprehendAnalyzeFragment.class).put("pass_info", passInfo);
        } else {
            fragment = new ClozeAnalyzeFragment(index);
            ClassPropertyCache.getProperties(ClozeAnalyzeFragment.class).put("pass_info", passInfo);
        }
        fragment.setListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment)
                .commitAllowingStateLoss();
        scrollView.setVisibility(View.GONE);
        frameContainer.setVisibility(View.VISIBLE);
        setTitle("答案解析");
    }

    /**
     * 返回答题报告
     */
    private void showReport() {
        BaseExerciseFragment fragment = (BaseExerciseFragment) getSupportFragmentManager()
                .findFragmentById(R.id.frame_container);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        frameContainer.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        setTitle("第" + passInfo.passId + "关");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ToastUtil.isFastDoubleClick()) {
            showAnalysis(resultItems.get(position).index);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPassInfoLoaded(PassInfo passInfo) {
        showReport();
    }

    @Override
    public void backListener(View view) {
        onBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back leaves the analysis first, then the screen.
     */
    private void onBack() {
        if (frameContainer != null && frameContainer.getVisibility() == View.VISIBLE) {
            showReport();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (passInfo != null) {
            outState.putSerializable("params_pass_info", passInfo);
        }
    }

    private class ResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return resultItems.size();
        }

        @Override
        public Object getItem(int position) {
            return resultItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView item;
            if (convertView == null) {
                item = new TextView(ExerciseResultActivity.this);
                item.setGravity(Gravity.CENTER);
                item.setTextSize(17);
                item.setTextColor(0xffffffff);
                item.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            } else {
                item = (TextView) convertView;
            }
            ResultItem resultItem = resultItems.get(position);
            item.setText(String.valueOf(resultItem.index + 1));
            item.setBackgroundResource(resultItem.score > 0 ? R.drawable.exercise_result_item_right
                    : R.drawable.exercise_result_item_wrong);
            return item;
        }
    }
}
