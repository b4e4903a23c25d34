/*
 * Handles a tap on a search result in SearchSchoolActivity. It moves the selected highlight from
 * the previous row to the tapped one, looks up the school and opens GradeActivity for it.
 */
package com.obbelix.bangbang.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class SearchSchoolItemClickListener implements AdapterView.OnItemClickListener {

    public void onItemClick(AdapterView<?> arg0, View view, int position,
                            long arg3) {
        if (activity.selectedView != null) {
            activity.selectedView.setSelected(false);
        }
        view.setSelected(true);
        activity.selectedView = view;
        // The click position counts the list's header views, so it is shifted back. With one
        // header, position 3 picks school index 2.
        activity.selectedSchool = activity.schoolList.getSchools().get(position - activity.listView.getHeaderViewsCount());

        Intent intent = new Intent(activity, GradeActivity.class);
        intent.putExtra("school_id", activity.selectedSchool.getId());
        intent.putExtra("grade_id", "");
        intent.putExtra("class_name", "");
        activity.startActivityForResult(intent, 10001);
    }

    final SearchSchoolActivity activity;

    SearchSchoolItemClickListener(SearchSchoolActivity activity) {
        this.activity = activity;
    }
}
