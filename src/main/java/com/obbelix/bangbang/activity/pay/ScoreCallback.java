/*
 * Stores the user's score, seconds, tickets, free days and next monthly goods number in
 * AppSettings from a successful reply, then refreshes the hint on BuyClassPayResultActivity's
 * haveCountBar. A failed reply is toasted, and a network error is ignored.
 */
package com.obbelix.bangbang.activity.pay;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.ScoreAndSecBean;
import com.obbelix.util.ToastUtil;

class ScoreCallback implements com.android.volley.n.a<BBObject> {

    final BuyClassPayResultActivity activity;

    ScoreCallback(BuyClassPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(VolleyError volleyError) {

    }

    @Override
    public void a(BBObject bbObject) {
        if (bbObject != null) {
            if (bbObject.isSuccess()) {
                ScoreAndSecBean score = (ScoreAndSecBean)bbObject;
                if(score != null){
                    AppSettings.recordInt(score.getScoreNum());
                    // Monthly time is stored together with the seconds as one sum: 30 seconds and
                    // a limit of 600 are recorded as 630.
                    AppSettings.recordInt2(score.getSecNum() + score.getMonthTimeLimit());
                    AppSettings.recordInt3(score.getTicketNum());
                    AppSettings.recordInt4(score.getFreeDays());
                    AppSettings.setMiguMonthGoodsNo(score.getNextMonthGoodsNo());
                }

                // The hint reads the stored value back through AppSettings instead of taking it
                // from the reply.
                activity.haveCountBar.setTvHintMessage(activity.formatDuration(AppSettings.getRecordedIntOrZero()));
            } else {
                ToastUtil.showToast(activity.getApplicationContext(),bbObject.getMsg());
            }

        }
    }
}
