/*
 * Fills ClassActivity's class list from a class list response, replacing the entries already shown
 * and showing or hiding the empty view by whether the response carried a list. A failure or
 * network error only shows a toast and leaves the list as it was.
 */
package com.obbelix.bangbang.activity.user;

import android.view.View;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.ClassBean;
import com.obbelix.bangbang.model.ClassListBean;
import com.obbelix.util.ToastUtil;

import java.util.List;

class ClassListListener implements com.android.volley.n.a<BBObject> {

    final ClassActivity activity;

    ClassListListener(final ClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final BBObject response) {
        if (response != null) {
            if (response.isSuccess()) {
                final ClassListBean details = (ClassListBean) response;
                final List<ClassBean> nodes = details.getClassList();
                // The list is cleared before the null check, so a successful response without a
                // list still empties what was shown.
                activity.classList.clear();
                if (nodes != null) {
                    // A non-null but empty list also hides the empty view.
                    activity.emptyView.setVisibility(View.GONE);
                    activity.classList.addAll(nodes);
                } else {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
                activity.classAdapter.notifyDataSetChanged();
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
