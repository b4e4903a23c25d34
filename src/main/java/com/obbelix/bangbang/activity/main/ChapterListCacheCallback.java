/*
 * Caches a fetched SectionList as JSON under "exercise_chapter_list" in "common_prefs", the same
 * key ExerciseChapterCallback writes, but only when the list's count is above minCount.
 * VolleyErrors become toasts, and unsuccessful or null responses leave the cache as it was.
 */
package com.obbelix.bangbang.activity.main;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.SectionList;
import com.obbelix.util.ToastUtil;

class ChapterListCacheCallback implements com.android.volley.n.a<BBObject> {

    final ObbelixMainActivity activity;

    private final int minCount;

    ChapterListCacheCallback(ObbelixMainActivity activity, int minCount) {
        this.activity = activity;
        this.minCount = minCount;
    }

    @Override
    public void a(BBObject bbObject) {
        if (bbObject != null && bbObject.isSuccess()) {
            SectionList sectionList = (SectionList) bbObject;
            // Cache the list only when its count exceeds the given one
            if (sectionList != null && sectionList.getCount() > minCount) {
                // A serialization or storage failure is only printed, so nothing is thrown from
                // here and the old cache stays.
                try {
                    SharedPrefs.putString("common_prefs",
                            "exercise_chapter_list",
                            GsonHelper.getInstance().toJson(sectionList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void a(VolleyError volleyError) {
        ToastUtil.showToast(activity.getApplicationContext(), volleyError.getMessage());
    }

    @Override
    public void a() {
    }
}
