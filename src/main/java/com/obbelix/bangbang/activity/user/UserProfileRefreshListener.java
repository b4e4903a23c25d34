/*
 * Refreshes UserProfileActivity's views after a profile request. The no-argument a() shows the
 * loading indicator if the activity is still alive, a successful response repopulates the views
 * after releasing the image loader, and a network error repopulates them from the data the
 * activity already holds.
 */
package com.obbelix.bangbang.activity.user;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.util.ToastUtil;

class UserProfileRefreshListener implements com.android.volley.n.a<BBObject> {

    final UserProfileActivity activity;

    UserProfileRefreshListener(final UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        if (!activity.hasBeenDestroyed()) {
            activity.showLoading();
        }
    }

    @Override
    public void a(final BBObject response) {
        activity.dismissLoading();
        final ImageLoader loader = ImageLoader.getInstance(activity.getApplicationContext());
        // Released for every response, including null and failed ones.
        loader.release();

        if (response != null) {
            if (response.isSuccess()) {
                activity.populateViews();
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), response.getMsg());
            }
        }
    }

    @Override
    public void a(final VolleyError error) {
        activity.dismissLoading();

        //缓存数据
        activity.populateViews();
    }
}
