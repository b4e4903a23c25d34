/*
 * Callbacks for loading the live configuration before a submit. The no-argument a() shows a
 * progress dialog, and both the error and the response path dismiss it. A successful config is
 * stored on the activity and its numbers are recorded in AppSettings. Then, on a first order,
 * LiveIntroduceActivity is started for result 1005; otherwise doSubmit is called directly.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.activity.live.LiveIntroduceActivity;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.LiveConfigBean;
import com.obbelix.util.ToastUtil;

class LiveConfigListener implements n.a<BBObject> {
    final FeedSearchActivity activity;

    LiveConfigListener(FeedSearchActivity feedSearchActivity) {
        activity = feedSearchActivity;
    }

    @Override
    public void a() {
        activity.showProgressDialog();
    }

    @Override
    public void a(VolleyError error) {
        activity.dismissProgressDialog();
        ToastUtil.showToast(activity.getApplicationContext(),error.getMessage());
    }

    @Override
    public void a(BBObject result) {
        activity.dismissProgressDialog();
        if(result != null){
            // The result is kept in activity.liveConfig even when it is unsuccessful, and
            // RetryDialogListener later passes this field to confirmSubmit.
            activity.liveConfig =(LiveConfigBean)result;
            if(activity.liveConfig.isSuccess()){
                AppSettings.recordInt(activity.liveConfig.getScore());
                // The recorded value is a sum. For example, a balance of 10 and a monthTimeLimit
                // of 30 record 40.
                AppSettings.recordInt2(activity.liveConfig.getBalance() + activity.liveConfig.getMonthTimeLimit());
                if(activity.liveConfig.isFirstOrder()){
                    Intent intent = new Intent(activity, LiveIntroduceActivity.class);
                    // live_free is sent as 1 or 0 rather than as a boolean.
                    intent.putExtra("live_free",activity.liveConfig.isFirstFree()?1:0);
                    intent.putExtra("is_open",activity.liveConfig.isOpen());
                    intent.putExtra("is_banned",activity.liveConfig.isBanned());
                    activity.startActivityForResult(intent, 1005);
                }else activity.doSubmit(activity.liveConfig);
            }else
                ToastUtil.showToast(activity.getApplicationContext(),result.getMsg());
        }
    }
}
