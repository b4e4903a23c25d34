package com.obbelix.bangbang.activity.setting;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.ScoreAndSecBean;
import com.obbelix.util.ToastUtil;

/**
 * Records score, class time, tickets and free days as the settings screen does, then redraws the
 * remaining class time; on failure the recorded values are shown.
 */
class ClassHourResponseListener implements com.android.volley.n.a<BBObject> {

    final ClassHourActivity activity;

    ClassHourResponseListener(ClassHourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError volleyError) {
        if (!activity.hasBeenDestroyed()) {
            ToastUtil.showToast(activity.getApplicationContext(), volleyError.getMessage());
            activity.refreshRemainingHours();
        }
    }

    @Override
    public void a(BBObject bbObject) {
        if (activity.hasBeenDestroyed()) {
            return;
        }
        if (bbObject != null) {
            if (bbObject.isSuccess()) {
                ScoreAndSecBean score = (ScoreAndSecBean) bbObject;
                AppSettings.recordInt(score.getScoreNum());
                AppSettings.recordInt2(score.getSecNum() + score.getMonthTimeLimit());
                AppSettings.recordInt3(score.getTicketNum());
                AppSettings.recordInt4(score.getFreeDays());
                AppSettings.setMiguMonthGoodsNo(score.getNextMonthGoodsNo());
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), bbObject.getMsg());
            }
            activity.refreshRemainingHours();
        }
    }
}
