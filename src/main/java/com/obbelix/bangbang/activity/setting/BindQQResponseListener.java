package com.obbelix.bangbang.activity.setting;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.cmread.xueba.R;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.util.ToastUtil;

/**
 * Handles the reply to a bind request; on success the number is stored in the profile and the
 * activity closes with RESULT_OK.
 */
class BindQQResponseListener implements n.a<BBObject> {
    final BindQQActivity activity;

    BindQQResponseListener(BindQQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.showLoading();
    }

    @Override
    public void a(VolleyError error) {
        activity.dismissLoading();
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
    }

    @Override
    public void a(BBObject obj) {
        activity.dismissLoading();
        if (null != obj) {
            if (obj.isSuccess()) {
                ToastUtil.showToast(activity.getApplicationContext(),
                        activity.getResources().getString(R.string.convert_bind_qq_succeed));
                UserProfile userProfile = UserSession.getCurrentProfile();
                userProfile.setQq(activity.qq);
                UserSession.setCurrentProfile(userProfile);
                activity.setResult(-1, new Intent());
                activity.finish();
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), obj.getMsg());
            }
        }
    }
}
