/*
 * Volley listener for the pass-list request of ExercisePassActivity. It drives the activity's
 * loading view. A successful reply is sorted by pass index, bound to the grid and cached as JSON
 * in AppSettings. Errors and unsuccessful replies only show a toast.
 */
package com.obbelix.bangbang.activity.exercise;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.PassList;
import com.obbelix.util.ToastUtil;

import java.util.Collections;

class PassListCallback implements n.a<BBObject> {

    final ExercisePassActivity activity;

    PassListCallback(ExercisePassActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a() {
        if (activity.loadingView != null) {
            activity.loadingView.startLoading();
        }
    }

    @Override
    public void a(VolleyError err) {
        if (activity.loadingView != null) {
            activity.loadingView.stopLoading(true);
        }
        ToastUtil.showToast(activity.getApplicationContext(), err.getMessage());
    }

    @Override
    public void a(BBObject result) {
        if (activity.loadingView != null) {
            activity.loadingView.stopLoading(true);
        }
        if (result == null)
            return;
        if (result.isSuccess()) {
            activity.passList = (PassList) result;
            if (activity.passList != null) {
                // Sorting before setPasses makes the grid show passes in ascending index order,
                // whatever order the server sent.
                Collections.sort(activity.passList.getPassList(), activity.passComparator);
                activity.adapter.setPasses(activity.passList.getPassList());
                activity.gridView.setAdapter(activity.adapter);
            }
            // A failure to serialize is only logged, and the grid is already bound, so the display
            // does not depend on the cache write.
            try {
                AppSettings.setExercisePassList(GsonHelper.getInstance().toJson(activity.passList));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast(activity.getApplicationContext(), result.getMsg());
        }
    }

}
