/*
 * Handles clicks on SchoolActivity's item views, hiding search first in both cases. A view with no
 * tag opens SearchSchoolActivity with the trimmed keyword and the current region. A view tagged
 * with a School stores that school as the selection and opens GradeActivity for it.
 */
package com.obbelix.bangbang.activity.user;

import android.content.Intent;
import android.view.View;

import com.obbelix.bangbang.model.School;

class SchoolItemClickListener implements View.OnClickListener {

    public void onClick(View v) {
        if (v.getTag() == null) {
            Intent search = new Intent(activity, SearchSchoolActivity.class);
            search.putExtra("search_key_word", activity.searchEdit.getText().toString().trim());
            search.putExtra("province", activity.province);
            search.putExtra("city", activity.city);
            search.putExtra("area", activity.area);
            activity.hideSearch();
            activity.startActivityForResult(search, 10002);
        } else {
            activity.hideSearch();
            activity.selectedSchool = (School) v.getTag();
            Intent intent = new Intent(activity, GradeActivity.class);
            intent.putExtra("school_id", activity.selectedSchool.getId());
            // Grade and class are sent empty, so only the school id carries a value.
            intent.putExtra("grade_id", "");
            intent.putExtra("class_name", "");
            activity.startActivityForResult(intent, 10001);
        }
    }


    final SchoolActivity activity;

    SchoolItemClickListener(SchoolActivity activity) {
        this.activity = activity;
    }


}
