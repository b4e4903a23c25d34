/*
 * Takes a successful profile response, makes it the current profile in UserSession and redraws
 * UserProfileActivity from it through updateProfileView. A failure or network error only shows a
 * toast, and the no-argument a() does nothing.
 */
package com.obbelix.bangbang.activity.user;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.util.ToastUtil;

class UserProfileResponseListener implements com.android.volley.n.a<BBObject> {

    final UserProfileActivity activity;

    UserProfileResponseListener(final UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final BBObject response) {
        if (response != null) {
            if (response.isSuccess()) {
                UserProfile profile = (UserProfile) response;
                // Stored in the session before the view update, so the session and the screen hold
                // the same profile.
                UserSession.setCurrentProfile(profile);
                UserProfileActivity.updateProfileView(activity, profile);
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), response.getMsg());
            }
        }
    }

    @Override
    public void a(final VolleyError error) {
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
    }

    @Override
    public void a() {

    }
}
