/*
 * Shows an answer sheet for a pass before submission. loadParams takes the PassInfo and the
 * calling PassDisplayActivity from saved state or ClassPropertyCache; the grid shows each
 * question's chosen letter or a blank; and a tip counts the unanswered ones. Tapping a cell
 * returns RESULT_OK with passInfo.questIndex set. The submit button posts the answers as JSON, and
 * SubmitResultCallback opens the result screen on success. submitState keeps a grid tap and a
 * submit from overlapping. Type 1 passes read questBeans directly; other types read the question
 * list of the first QuestBean.
 */
package com.obbelix.bangbang.activity.exercise;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.ClassPropertyCache;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.ArticleQuestBean;
import com.obbelix.bangbang.model.ExerciseResultBean;
import com.obbelix.bangbang.model.PassInfo;
import com.obbelix.bangbang.model.QuestBean;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.skin.PageCache;
import com.obbelix.bangbang.views.GridViewInScrollView;
import com.obbelix.util.DisplayUtils;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitConfirmActivity extends TitleBarActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private GridViewInScrollView answersGrid;
    private TextView confirmMsg;
    private View submitButton;
    private HashMap<String, Object> paramsMap;
    PassInfo passInfo;
    private List<QuestBean> questBeans;
    private List<ArticleQuestBean> articleQuestBeans;
    private boolean commitBySubmitButton = false;
    /**
     * Side in pixels of each square grid cell, computed in onCreate before the adapter is created;
     * it is 0 until then.
     */
    private int itemSize = 0;
    /**
     * Finished by openResult, so both the pass screen and this one close once results open.
     */
    private PassDisplayActivity parentActivity;
    /**
     * These four are filled by applySkin from skin attributes. Colors stay 0 and selectors stay
     * null when the skin does not name them, and getView then skips the background.
     */
    private int answerTextColor = 0;
    private int missedCountColor = 0;
    private Drawable.ConstantState blankItemSelector = null;
    private Drawable.ConstantState answerItemSelector = null;
    private AnswerAdapter adapter;
    int submitState = 0;//0:normal, 1:checking 2:submitting

    public SubmitConfirmActivity() {
    }

    private void onRefresh() {
        // Counts unanswered questions, marked by a user answer index of -1, in the list that
        // matches the pass type.
        int missedQuestCount = 0;
        if (passInfo.type == 1) {
            for (QuestBean quest : questBeans) {
                if (quest.getUserAnswerIndex() == -1)
                    missedQuestCount++;
            }
        } else {
            for (ArticleQuestBean quest : articleQuestBeans) {
                if (quest.getUserAnswerIndex() == -1)
                    missedQuestCount++;
            }
        }
        if (missedQuestCount > 0) {
            final String MISSED_TIP = getString(R.string.exercise_submit_confirm_uncomplete);
            String strMissedCount = String.valueOf(missedQuestCount);
            // The '#' in the string resource is the placeholder for the count.
            String tip = MISSED_TIP.replace("#", strMissedCount);
            SpannableString tipSpan = new SpannableString(tip);
            // The span covers offset 3 up to 3 plus the count's length; 12 missed spans offsets 3
            // and 4. It lines up with the count only when '#' sits at offset 3 of the resource.
            tipSpan.setSpan(new ForegroundColorSpan(missedCountColor), 3, 3 + strMissedCount.length(),
                    SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            // The size 30 is in dp because the second argument is true.
            tipSpan.setSpan(new AbsoluteSizeSpan(30, true), 3, 3 + strMissedCount.length(),
                    SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            confirmMsg.setText(tipSpan);
        } else if (commitBySubmitButton) {
            final String CHECK_TIP = getString(R.string.exercise_submit_confirm_check);
            confirmMsg.setText(CHECK_TIP);
        } else {
            final String COMPLETE_TIP = getString(R.string.exercise_submit_confirm_complete);
            confirmMsg.setText(COMPLETE_TIP);
        }
    }

    @SuppressWarnings("unchecked")
    private void loadParams(Bundle savedInstanceState) {
        // Saved state is tried first. Otherwise the entries put by
        // PassDisplayActivity.onPassInfoLoaded are taken from the cache.
        if (savedInstanceState != null) {
            paramsMap = (HashMap<String, Object>) savedInstanceState.getSerializable("params_map");
        } else {
            paramsMap = ClassPropertyCache.removeProperties(this.getClass());
        }
        if (paramsMap != null) {
            parentActivity = (PassDisplayActivity) paramsMap.get("params_parent_activity");
            // The Boolean is unboxed directly, so the map must hold this key; onPassInfoLoaded
            // always puts it.
            commitBySubmitButton = (Boolean) paramsMap.get("commit_by_submit_button");
            passInfo = (PassInfo) paramsMap.get("params_pass_info");
            if (passInfo != null) {
                questBeans = passInfo.questBeans;
                // For any type other than 1, the per-question answers live in the first
                // QuestBean's question list.
                if (passInfo.type != 1
                        && questBeans != null && questBeans.get(0) != null) {
                    articleQuestBeans = questBeans.get(0).getQuestionList();
                }
            }
        }
    }

    private void submitAnswers() {
        // A grid tap in progress (state 1) blocks submission. State 2 marks the request in flight
        // until SubmitResultCallback resets it to 0.
        if (submitState == 1 || hasBeenDestroyed())
            return;
        submitState = 2;
        showLoadingMessage("正在提交答案");
        String mobileURL = "1000079";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("subjectId", String.valueOf(passInfo.subjectId));
        params.put("termId", String.valueOf(passInfo.termId));
        params.put("teachMaterialId", passInfo.materialId);
        params.put("sectionId", passInfo.sectionId);
        params.put("passId", String.valueOf(passInfo.passId));
        // Whole seconds from passInfo.beginTime, measured against elapsedRealtime and truncated,
        // so 95,500 ms gives 95.
        params.put("costTime",
                String.valueOf((SystemClock.elapsedRealtime() - passInfo.beginTime) / 1000));
        String strAnswers = "";
        if (passInfo.type == 1) {
            // Type 1 sends a flat array with one object per question, each carrying the type, e.g.
            // [{"userAnswerIdx":0,"correctAnswerIdx":2,"type":1}].
            JSONArray jsonArr = new JSONArray();

            for (int i = 0; i < questBeans.size(); i++) {
                QuestBean quest = questBeans.get(i);
                JSONObject jb = new JSONObject();
                try {
                    jb.put("userAnswerIdx", quest.getUserAnswerIndex());
                    jb.put("correctAnswerIdx", quest.getCorrectAnswerIdx());
                    jb.put("type", passInfo.type);
                } catch (Exception e) {
                }
                jsonArr.put(jb);
            }
            strAnswers = jsonArr.toString();
        } else {
            // Other types send a one-element array that wraps the type and the answer list, e.g.
            // [{"type":3,"answerList":[{"userAnswerIdx":-1,"correctAnswerIdx":1}]}]; an unanswered
            // question keeps -1.
            JSONArray jsonMapArr = new JSONArray();
            JSONArray jsonArrList = new JSONArray();
            for (int i = 0; i < articleQuestBeans.size(); i++) {
                ArticleQuestBean quest = articleQuestBeans.get(i);
                JSONObject jb = new JSONObject();
                try {
                    jb.put("userAnswerIdx", quest.getUserAnswerIndex());
                    jb.put("correctAnswerIdx", quest.getCorrectAnswerIdx());
                } catch (Exception e) {
                }
                jsonArrList.put(jb);
            }
            JSONObject jsonMap = new JSONObject();
            try {
                jsonMap.put("type", passInfo.type);
                jsonMap.put("answerList", jsonArrList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonMapArr.put(jsonMap);
            strAnswers = jsonMapArr.toString();
        }
        params.put("answerList", strAnswers);
        // The reply is parsed as ExerciseResultBean and handled by SubmitResultCallback.
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(mobileURL),
                params, ExerciseResultBean.class, new SubmitResultCallback(this));
        ImageLoader.getDefault().addRequest(request);
    }

    /**
     * Called by SubmitResultCallback after a successful submit, when passInfo already carries the
     * resultBean for the result screen.
     */
    final void openResult() {
        Intent intent = new Intent(this, ExerciseResultActivity.class);
        ClassPropertyCache.getProperties(ExerciseResultActivity.class).put("params_pass_info",
                passInfo);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        // The pass screen is finished at once, and this activity closes one second later through
        // FinishActivityRunnable.
        if (parentActivity != null)
            parentActivity.finish();
        finishDelayed();
    }

    private void finishDelayed() {
        new Handler(getMainLooper()).postDelayed(new FinishActivityRunnable(this), 1000);
    }

    /**
     * Feeds the answer grid from questBeans for type 1 and from articleQuestBeans otherwise. A
     * cell's position is also the question index that onItemClick writes to passInfo.questIndex.
     */
    private class AnswerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (passInfo.type == 1) {
                return questBeans.size();
            }
            return articleQuestBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return passInfo.type == 1 ? questBeans.get(position) : articleQuestBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView item;
            // New cells are square TextViews itemSize pixels wide. Recycled cells are reused as
            // they are, and only their text, background and color are reset.
            if (convertView == null) {
                item = new TextView(SubmitConfirmActivity.this);
                item.setGravity(Gravity.CENTER);
                item.setTextSize(17);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
                item.setLayoutParams(layoutParams);
                if (Build.VERSION.SDK_INT >= 11)
                    item.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                item = (TextView) convertView;
            }
            int answer = 0;
            if (passInfo.type == 1) {
                answer = questBeans.get(position).getUserAnswerIndex();
            } else {
                answer = articleQuestBeans.get(position).getUserAnswerIndex();
            }
            // An index of -1 means unanswered and shows a blank mark with the blank selector.
            if (answer == -1) {
                item.setText("空");
                if (blankItemSelector != null)
                    item.setBackgroundDrawable(blankItemSelector.newDrawable());
            } else {
                // Adding 65 maps index 0 to 'A', 1 to 'B' and so on, following ASCII.
                answer += 65;
                item.setText(String.valueOf((char) answer));
                if (answerItemSelector != null)
                    item.setBackgroundDrawable(answerItemSelector.newDrawable());
            }
            item.setTextColor(answerTextColor);

            return item;
        }

    }

    @Override
    public void backListener(View view) {
        // RESULT_CANCELED makes onActivityResult skip paging, so the fragment stays on its current
        // page.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public boolean applySkin() {
        // The custom attributes are read only when the base skin was applied; attribute names not
        // listed here are ignored.
        if (super.applySkin()) {
            SkinManager skinManager = SkinManager.getInstance(this.getApplicationContext());
            for (PageCache.SkinAttr attr : getSkinViews()) {
                if ("answerTextColor".equals(attr.name)) {
                    this.answerTextColor = skinManager.getColor(attr.value);
                } else if ("missedQuestCountColor".equals(attr.name)) {
                    this.missedCountColor = skinManager.getColor(attr.value);
                } else if ("blankItemSelector".equals(attr.name)) {
                    this.blankItemSelector = skinManager.getConstantState(attr.value);
                } else if ("answerItemSelector".equals(attr.name)) {
                    this.answerItemSelector = skinManager.getConstantState(attr.value);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skin_btn_submit: {
                // isFastDoubleClick drops rapid repeats so one tap sends one request.
                if (!ToastUtil.isFastDoubleClick())
                    submitAnswers();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_submit_confirm);
        answersGrid = (GridViewInScrollView) findViewById(R.id.skin_answers_grid);
        confirmMsg = (TextView) findViewById(R.id.skin_confirm_msg);
        submitButton = findViewById(R.id.skin_btn_submit);
        loadParams(savedInstanceState);

        // A null passInfo also leaves questBeans null, so the short-circuit stops before
        // passInfo.type is read. Without the needed list the grid has nothing to show, so the
        // screen closes.
        if (questBeans == null
                || (passInfo.type != 1 && articleQuestBeans == null)) {
            finish();
            return;
        }

        final int GRID_PADDING = ToastUtil.dip2px(this.getApplicationContext(), 6);
        // Five columns share the screen width minus six gaps of 6 dp. At 3x density on a 1080 px
        // screen, (1080 - 18*6) / 5 gives 194 px per cell.
        itemSize = (DisplayUtils.getScreenWidth(this) - GRID_PADDING * 6) / 5;

        adapter = new AnswerAdapter();
        answersGrid.setAdapter(adapter);

        submitButton.setOnClickListener(this);
        answersGrid.setOnItemClickListener(this);
        // Runs last, once passInfo and the lists are loaded, so the tip reflects the current
        // answers.
        onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        // Ignored while a submit is in flight. Setting state 1 blocks submitAnswers until this tap
        // either resets it to 0 or finishes the screen.
        if (submitState == 2)
            return;
        submitState = 1;
        if (ToastUtil.isFastDoubleClick()) {
            submitState = 0;
            return;
        }
        // itemIndex----questIndex
        if (passInfo.type == 1) {
            // Out-of-range positions reset the state and do nothing else.
            if (position >= questBeans.size()) {
                submitState = 0;
                return;
            }
        } else {
            if (position >= articleQuestBeans.size()) {
                submitState = 0;
                return;
            }
        }
        // The chosen index is written into the shared PassInfo, which PassDisplayActivity reads in
        // onActivityResult to page its fragment.
        passInfo.questIndex = position;
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with RESULT_CANCELED and the reverse slide animation, the
        // same as backListener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
