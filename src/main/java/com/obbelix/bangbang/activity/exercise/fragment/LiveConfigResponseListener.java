/*
 * Handles the reply to a live-config request for the analysis fragment. One callback shows the
 * loading indicator, and the other two hide it; the error callback also shows the message. A
 * successful LiveConfigBean has its score recorded, and its balance plus monthly time limit
 * recorded as one sum. Then either LiveIntroduceActivity is started with request code 1005 on a
 * first order, or handleLiveConfig runs. A failed reply shows its message.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.activity.live.LiveIntroduceActivity;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.LiveConfigBean;
import com.obbelix.util.ToastUtil;

class LiveConfigResponseListener implements com.android.volley.n.a<BBObject> {
    final SingleChoiceAnalyzeFragment fragment;

    LiveConfigResponseListener(SingleChoiceAnalyzeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.showLoading();
    }

    @Override
    public void a(VolleyError volleyError) {
        fragment.hideLoading();
        ToastUtil.showToast(fragment.getAppContext(), volleyError.getMessage());
    }

    @Override
    public void a(BBObject bbObject) {
        fragment.hideLoading();
        if (bbObject != null) {
            // The value is stored before the success check, so even a failed reply replaces the
            // fragment's liveConfig, which ConfirmDialogListener later reads.
            fragment.liveConfig = ((LiveConfigBean) bbObject);
            if (fragment.liveConfig.isSuccess()) {
                AppSettings.recordInt(fragment.liveConfig.getScore());
                AppSettings.recordInt2(fragment.liveConfig.getBalance() + fragment.liveConfig.getMonthTimeLimit());
                if (fragment.liveConfig.isFirstOrder()) {
                    Intent intent = new Intent(fragment.getActivity(), LiveIntroduceActivity.class);
                    intent.putExtra("live_free", fragment.liveConfig.isFirstFree() ? 1 : 0);
                    intent.putExtra("is_open", fragment.liveConfig.isOpen());
                    intent.putExtra("is_banned", fragment.liveConfig.isBanned());
                    fragment.startActivityForResult(intent, 1005);
                } else {
                    SingleChoiceAnalyzeFragment.handleLiveConfig(fragment, fragment.liveConfig);
                }
            } else {
                ToastUtil.showToast(fragment.getAppContext(), bbObject.getMsg());
            }
        }
    }
}
