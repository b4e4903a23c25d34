/*
 * Handles the reply to a profile request made by ShareRewardActivity. A successful UserProfile
 * becomes the session's current profile and its phone number is shown on screen. A network error
 * or a refused reply shows a toast.
 */
package com.obbelix.bangbang.share;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.util.ToastUtil;

class RewardProfileListener implements com.android.volley.n.a<BBObject> {
    final ShareRewardActivity activity;

    RewardProfileListener(ShareRewardActivity act) {
        activity = act;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError err) {
        ToastUtil.showToast(activity.getApplicationContext(), err.getMessage());
    }

    @Override
    public void a(BBObject obj) {
        // A null reply is ignored without a message; a non-success reply toasts the server's
        // message instead.
        if (obj != null)
            if (obj.isSuccess()) {
                // The cast assumes that a successful reply is a UserProfile, and it throws for any
                // other type.
                UserProfile profile = (UserProfile) obj;
                UserSession.setCurrentProfile(profile);
                activity.phoneNumber = profile.getPhoneNo();
                activity.updatePhoneDisplay();
            } else
                ToastUtil.showToast(activity.getApplicationContext(), obj.getMsg());
    }
}
