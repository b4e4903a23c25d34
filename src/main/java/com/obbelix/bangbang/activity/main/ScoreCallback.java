/*
 * Fills SettingFragment's score, seconds and ticket views from a ScoreAndSecBean and saves the
 * values in AppSettings. When the request fails or returns unsuccessful, the views are filled from
 * the values already in AppSettings instead. A successful load also sets scoreLoaded, which
 * SettingTitleBarListener checks before opening BuyClassActivity.
 */
package com.obbelix.bangbang.activity.main;

import android.widget.TextView;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.ScoreAndSecBean;
import com.obbelix.util.ToastUtil;

class ScoreCallback implements com.android.volley.n.a<BBObject> {

    final SettingFragment fragment;

    private final TextView nameView;

    private final TextView scoreView;

    ScoreCallback(SettingFragment fragment, TextView nameView, TextView scoreView) {
        this.fragment = fragment;
        this.nameView = nameView;
        this.scoreView = scoreView;
    }

    @Override
    public void a(BBObject bbObject) {
        if (fragment.isActivityGone()) {
            return;
        }
        if (null != bbObject) {
            if (bbObject.isSuccess()) {
                ScoreAndSecBean bean = (ScoreAndSecBean) bbObject;
                if (bean != null) {
                    // The old score is read before recordInt overwrites it, so the comparison
                    // below can detect a change; -1 is treated as no earlier score.
                    int previousScore = AppSettings.getRecordedIntOrMinusOne();
                    AppSettings.recordInt(bean.getScoreNum());
                    // The stored second count is the sum of two bean fields; e.g. 30 seconds plus
                    // a month limit of 60 records 90. The shown value is then read back from
                    // AppSettings rather than from the bean.
                    AppSettings.recordInt2(bean.getSecNum() + bean.getMonthTimeLimit());
                    AppSettings.recordInt3(bean.getTicketNum());
                    AppSettings.recordInt4(bean.getFreeDays());
                    AppSettings.setMiguMonthGoodsNo(bean.getNextMonthGoodsNo());
                    fragment.showScore(bean.getScoreNum(), nameView);
                    fragment.showSecNum(AppSettings.getRecordedIntOrZero(), scoreView);
                    fragment.showTicketNum(bean.getTicketNum(), fragment.ticketView);
                    // A score change sets the red-point flag, e.g. old 120 and new 150. An old
                    // value of -1 or an unchanged score leaves the flag as it was.
                    if (previousScore != -1 &&
                            bean.getScoreNum() != previousScore) {
                        AppSettings.setScoreRedPointFlag(true);
                    }
                    fragment.refreshScoreRedPoint();
                    fragment.scoreLoaded = true;
                }
            } else {
                ToastUtil.showToast(fragment.getAppContext(), bbObject.getMsg());
                fragment.showScore(AppSettings.getRecordedIntOrMinusOne(), nameView);
                fragment.showSecNum(AppSettings.getRecordedIntOrZero(), scoreView);
                fragment.showTicketNum(AppSettings.getRecordedCount(), fragment.ticketView);
            }
        }
    }

    @Override
    public void a(VolleyError volleyError) {
        if (!fragment.isDestroyed()) {
            ToastUtil.showToast(fragment.getAppContext(), volleyError.getMessage());
            fragment.showScore(AppSettings.getRecordedIntOrMinusOne(), nameView);
            fragment.showSecNum(AppSettings.getRecordedIntOrZero(), scoreView);
            fragment.showTicketNum(AppSettings.getRecordedCount(), fragment.ticketView);
        }
    }

    @Override
    public void a() {
    }
}
