/*
 * Turns a fetched ActivityEntry into a visible entry on HomeFragment. A successful entry with a
 * non-empty H5 URL first has the theme id appended by UrlHelper, and is then passed to
 * showActivityEntryLayout. An unsuccessful entry is dropped silently, a VolleyError is shown as a
 * toast, and the no-argument overload does nothing.
 */
package com.obbelix.bangbang.activity.main;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.common.UrlHelper;
import com.obbelix.bangbang.model.ActivityEntry;
import com.obbelix.util.ToastUtil;

class ActivityEntryCallback implements com.android.volley.n.a<ActivityEntry> {

    final HomeFragment fragment;

    ActivityEntryCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(ActivityEntry activityEntry) {
        if (activityEntry.isSuccess()) {
            if (!TextUtils.isEmpty(activityEntry.getH5Url())) {
                activityEntry.setH5Url(UrlHelper.appendThemeId(fragment.getAppContext(), activityEntry.getH5Url()));
            }

            fragment.showActivityEntryLayout(activityEntry);
        }
    }

    @Override
    public void a(VolleyError volleyError) {
        ToastUtil.showToast(fragment.getAppContext(), volleyError.getMessage());
    }

    @Override
    public void a() {
    }
}
