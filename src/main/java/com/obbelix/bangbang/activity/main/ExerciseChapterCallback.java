/*
 * Loads the exercise chapter list into ExerciseFragment. The no-argument overload shows loading,
 * and a response hides it. A successful response stores the SectionList on the fragment, caches it
 * as JSON in "common_prefs" and calls showSectionList. An unsuccessful response toasts its
 * message, and a VolleyError toasts, hides loading and reveals errorView.
 */
package com.obbelix.bangbang.activity.main;

import android.view.View;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.SectionList;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.util.ToastUtil;

class ExerciseChapterCallback implements com.android.volley.n.a<BBObject> {

    final ExerciseFragment fragment;

    ExerciseChapterCallback(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(BBObject bbObject) {
        // A response arriving after the fragment is detached is dropped whole, so loading is not
        // hidden and nothing is cached.
        if (!fragment.isDetached()) {
            fragment.hideLoading();
            if (bbObject != null) {
                if (!bbObject.isSuccess()) {
                    ToastUtil.showToast(fragment.getAppContext(), bbObject.getMsg());
                } else {
                    SectionList sectionList = (SectionList) bbObject;
                    if (sectionList != null) {
                        // sectionList is assigned before showSectionList runs, and a failed cache
                        // write is only printed, so the list is still shown.
                        fragment.sectionList = sectionList;
                        try {
                            SharedPrefs.putString("common_prefs",
                                    "exercise_chapter_list",
                                    GsonHelper.getInstance().toJson(sectionList));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        fragment.showSectionList();
                    }
                }
            }
        }
    }

    @Override
    public void a(VolleyError volleyError) {
        ToastUtil.showToast(fragment.getAppContext(), volleyError.getMessage());
        fragment.hideLoading();
        fragment.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void a() {
        fragment.showLoading();
    }
}
