/*
 * Shows one exercise pass. It restores a PassInfo from saved state or from ClassPropertyCache,
 * then either reuses questions already held in it or requests them, and QuestListCallback feeds
 * the reply into showQuests. showQuests picks a fragment by the first question's type and hands it
 * the same PassInfo through the cache. Submitting goes through SubmitConfirmActivity, started for
 * a result; choosing a question there returns here and pages the fragment to that index. The
 * hardware back key and the title-bar back button both go through confirmExit, which asks before
 * leaving once anything is answered.
 */
package com.obbelix.bangbang.activity.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.activity.exercise.fragment.BaseExerciseFragment;
import com.obbelix.bangbang.activity.exercise.fragment.ClozeFragment;
import com.obbelix.bangbang.activity.exercise.fragment.ReadingComprehendFragment;
import com.obbelix.bangbang.activity.exercise.fragment.SingleChoiceFragment;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.ClassPropertyCache;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.PassInfo;
import com.obbelix.bangbang.model.QuestBean;
import com.obbelix.bangbang.model.QuestListBean;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.bangbang.views.ObbelixDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassDisplayActivity extends TitleBarActivity implements BaseExerciseFragment.ExerciseListener {
    /**
     * The same object is put into the cache for the fragment and the submit screen, and
     * onActivityResult reads back the questIndex that the submit screen writes into it.
     */
    private PassInfo passInfo;
    BeatLoadingView loadingView;
    BaseExerciseFragment fragment;
    /**
     * Set only by the title-bar menu and copied then cleared in onPassInfoLoaded, so the submit
     * screen can tell a menu submit from other calls.
     */
    private boolean commitBySubmitButton = false;

    /**
     * load PassInfo
     */
    private PassInfo loadPassInfo(Bundle savedInstanceState) {
        // Saved state is checked before the cache, so a recreated activity uses the PassInfo
        // stored in onSaveInstanceState.
        if (savedInstanceState != null) {
            return (PassInfo) savedInstanceState.getSerializable("pass_info");
        } else {
            Map<String, Object> properties = ClassPropertyCache.removeProperties(PassDisplayActivity.class);
            if (properties == null) {
                return null;
            }
            Object obj = properties.get("pass_info");
            // A missing or wrongly typed entry yields null, and onCreate then finishes the
            // activity.
            return obj != null && obj instanceof PassInfo ? (PassInfo) obj : null;
        }
    }

    /**
     * display the Quests
     */
    void showQuests(List<QuestBean> quests, boolean livable) {
        // The loading view stops first, so a null or empty list does not leave it running.
        loadingView.stopLoading(true);
        if (quests == null || quests.size() == 0)
            return;
        // The list is kept on passInfo, so loadQuests can show it again without a request when
        // passInfo already holds it.
        passInfo.questBeans = quests;
        passInfo.livable = livable;

        QuestBean cur = quests.get(0);
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        BaseExerciseFragment fragment = null;
        int qType = cur.getType();
        passInfo.type = qType;
        // 1: single choice, 2: reading comprehension, 3: cloze
        if (qType == 1) {
            fragment = new SingleChoiceFragment();
            ClassPropertyCache.getProperties(SingleChoiceFragment.class).put("pass_info", passInfo);
        } else if (qType == 2) {
            fragment = new ReadingComprehendFragment();
            ClassPropertyCache.getProperties(ReadingComprehendFragment.class).put("pass_info", passInfo);
        } else if (qType == 3) {
            fragment = new ClozeFragment();
            ClassPropertyCache.getProperties(ClozeFragment.class).put("pass_info", passInfo);
        }
        // For any other type no fragment is added, but the empty transaction is still committed
        // and this.fragment becomes null, so confirmExit then finishes without asking and the menu
        // does nothing.
        if (fragment != null) {
            fragment.setListener(this);
            fragTransaction.replace(R.id.frame_container, fragment);
        }
        this.fragment = fragment;
        // commitAllowingStateLoss lets the commit go through even when the network reply arrives
        // after state has been saved.
        fragTransaction.commitAllowingStateLoss();
    }

    private void initViews() {
        loadingView = (BeatLoadingView) findViewById(R.id.collect_list_loading);
        loadingView.startLoading();

        setPassTitle(passInfo.passId);
    }

    private void setPassTitle(int passId) {
        // For example, passId 5 gives the title 第5关.
        final String title = "第" + passId + "关";
        setTitle(title);
    }

    private void loadQuests() {
        // When passInfo already carries questions, as after recreation from saved state, they are
        // shown without a network request.
        if (passInfo.questBeans != null) {
            showQuests(passInfo.questBeans, passInfo.livable);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("subjectId", String.valueOf(passInfo.subjectId));
            params.put("termId", String.valueOf(passInfo.termId));
            params.put("teachMaterialId", passInfo.materialId);
            params.put("sectionId", passInfo.sectionId);
            params.put("passId", String.valueOf(passInfo.passId));
            // The reply goes to QuestListCallback, which calls showQuests on success and finishes
            // this activity on failure.
            BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000078"), params, QuestListBean.class
                    , new QuestListCallback(this));
            ImageLoader.getDefault().addRequest(request);
        }
    }

    private void confirmExit() {
        // With no fragment, or no answer given yet, there is nothing to lose, so the activity
        // finishes without a dialog.
        if (fragment == null || fragment.getAnsweredCount() == 0) {
            finish();
            return;
        }
        // The dialog is built only while the window is alive, and dismissDialog(false) runs before
        // the inherited dialog field is replaced.
        if (!hasBeenDestroyed()) {
            dismissDialog(false);
            dialog = new ObbelixDialog(this, "确认要退出吗?", "中途退出视为挑战失败哟~", false);
            dialog.show();
            dialog.setCancelButtonVisible(true);
            // Auto-dismiss is off, so each button listener dismisses the dialog itself.
            dialog.setAutoDismiss(false);
            dialog.setCancelButtonText("取消");
            dialog.setCancelButtonListener(new CancelExitListener(this));
            dialog.setConfirmButtonText("退出");
            dialog.setConfirmButtonListener(new ConfirmExitListener(this));
        }
    }

    @Override
    public void onRefresh() {
        // Called by the fragment through ExerciseListener. It only stops the loading view.
        loadingView.stopLoading(true);
    }

    @Override
    public void onPageSelected(int index) {
    }

    @Override
    public void onPassInfoLoaded(PassInfo passInfo) {
        // Hands over this activity's own passInfo, not the argument, together with this activity,
        // so the submit screen can finish both screens after a successful submit.
        Intent intent = new Intent(this, SubmitConfirmActivity.class);
        Map<String, Object> properties = ClassPropertyCache.getProperties(SubmitConfirmActivity.class);
        properties.put("params_pass_info", this.passInfo);
        properties.put("params_parent_activity", this);
        properties.put("commit_by_submit_button", commitBySubmitButton);
        // Request code 10001 is matched in onActivityResult.
        startActivityForResult(intent, 10001);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        // The flag is cleared after being copied, so the next call that the menu did not start
        // passes false.
        commitBySubmitButton = false;
    }

    @Override
    public void backListener(View view) {
        confirmExit();
    }

    @Override
    public void menuListener(View view) {
        if (view.getId() == R.id.skin_titlebar_menu && fragment != null) {
            // The flag is set before the fragment is asked, so it is already true if the fragment
            // calls onPassInfoLoaded.
            commitBySubmitButton = true;
            fragment.isComplete();

            EventLogger.logUserAction(this.getApplicationContext(), "101178", null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // In the shown code, RESULT_OK comes only from a grid tap in SubmitConfirmActivity, which
        // stores the chosen question in passInfo.questIndex.
        if (10001 == requestCode && resultCode == RESULT_OK) {
            if (fragment != null) {
                fragment.goToPage(passInfo.questIndex);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_display);
        passInfo = loadPassInfo(savedInstanceState);
        // Without a PassInfo there is nothing to show, so the activity closes before it touches
        // any view.
        if (passInfo == null) {
            finish();
            return;
        }
        initViews();
        loadQuests();
    }

    @Override
    protected void onNewIntent(Intent intent) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that loadPassInfo reads back.
        if (passInfo != null) {
            outState.putSerializable("pass_info", passInfo);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that confirmExit alone decides whether to leave.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
