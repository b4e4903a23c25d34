/*
 * Volley listener for the question list of PassDisplayActivity. A successful reply goes to
 * showQuests along with its livable flag. A network error or an unsuccessful reply shows a toast
 * and closes the pass screen.
 */
package com.obbelix.bangbang.activity.exercise;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.model.QuestListBean;
import com.obbelix.util.ToastUtil;

class QuestListCallback implements n.a<QuestListBean> {
    final PassDisplayActivity activity;

    QuestListCallback(PassDisplayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError err) {
        ToastUtil.showToast(activity.getApplicationContext(), err.getMessage());
        activity.loadingView.stopLoading(true);
        activity.finish();
    }

    @Override
    public void a(QuestListBean result) {
        // A reply that arrives after the activity started finishing is dropped, so no fragment is
        // added to a closing screen.
        if (activity.isFinishing())
            return;
        if (result.isSuccess()) {
            activity.showQuests(result.getQuestBeans(), result.isLivable());
        } else {
            ToastUtil.showToast(activity.getApplicationContext(), result.getMsg());
            activity.finish();
        }
    }

}
