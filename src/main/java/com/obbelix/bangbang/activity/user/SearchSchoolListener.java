/*
 * Handles a school search reply for SearchSchoolActivity. The no-argument callback sets
 * isSearching, and an error or a reply clears it and stops the loading view. A successful reply
 * with schools is handed to the adapter and shown, an empty one hides the list, and errors and
 * failed replies show their message.
 */
package com.obbelix.bangbang.activity.user;

import android.view.View;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.SchoolList;
import com.obbelix.util.ToastUtil;

class SearchSchoolListener implements com.android.volley.n.a<BBObject> {

    public void a() {
        activity.isSearching = true;
    }


    public void a(VolleyError ve) {
        activity.loadingView.stopLoading(true);
        activity.isSearching = false;
        ToastUtil.showToast(activity.getApplicationContext(), ve.getMessage());
    }


    public void a(BBObject bbObject) {
        activity.loadingView.stopLoading(true);
        activity.isSearching = false;
        if (bbObject != null) {
            if (bbObject.isSuccess()) {
                activity.schoolList = (SchoolList) bbObject;
                if (activity.schoolList.getSchools() == null || activity.schoolList.getSchools().size() == 0) {
                    // INVISIBLE hides the old rows but keeps the list's space in the layout.
                    activity.listView.setVisibility(View.INVISIBLE);
                } else {
                    activity.listView.setVisibility(View.VISIBLE);
                    if (activity.schoolList.getSchools() != null) {
                        // The adapter takes the reply's list and is then told to redraw.
                        activity.adapter.setSchools(activity.schoolList.getSchools());
                        activity.adapter.notifyDataSetChanged();
                    }
                }
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), bbObject.getMsg());
            }
        }
    }


    final SearchSchoolActivity activity;

    SearchSchoolListener(SearchSchoolActivity activity) {
        this.activity = activity;
    }
}
