/*
 * Opens the tapped item of the exercise list according to the selected tab. On the chapter tab the
 * position indexes chapterIds; on the category tab the raw position goes to openCategory.
 */
package com.obbelix.bangbang.activity.main;

import android.view.View;
import android.widget.AdapterView;

import com.obbelix.util.ToastUtil;

class ExerciseItemClickListener implements AdapterView.OnItemClickListener {

    final ExerciseFragment fragment;

    ExerciseItemClickListener(ExerciseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that ToastUtil reports as a fast double click are ignored.
        if (ToastUtil.isFastDoubleClick()) {
            return;
        }
        if (fragment.chapterTab.isSelected()) {
            fragment.openChapter(fragment.chapterIds.get(position));
        } else if (fragment.categoryTab.isSelected()) {
            fragment.openCategory(position);
        }
    }
}
