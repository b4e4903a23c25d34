/*
 * Takes a School from a message on the given looper, stores it as SchoolActivity's selection and
 * opens GradeActivity for it with request code 10001. It then clears the selection in the adapters
 * of the two other levels and leaves the current level's adapter unchanged.
 */
package com.obbelix.bangbang.activity.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obbelix.bangbang.model.School;

class SchoolSelectHandler extends Handler {


    SchoolSelectHandler(SchoolActivity activity, Looper loop) {
        super(loop);
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj must hold a School, since a null value fails at getId on the next line.
        activity.selectedSchool = (School) msg.obj;
        Intent intent = new Intent(activity, GradeActivity.class);
        intent.putExtra("school_id", activity.selectedSchool.getId());
        intent.putExtra("grade_id", "");
        intent.putExtra("class_name", "");
        activity.startActivityForResult(intent, 10001);
        // Levels follow the page mapping of 1 junior, 2 senior and 3 primary, so at level 1 the
        // primary and senior adapters are cleared.
        switch (activity.schoolLevel) {
            case 1:
                activity.primaryAdapter.clearSelection(false);
                activity.seniorAdapter.clearSelection(false);
                break;
            case 2:
                activity.primaryAdapter.clearSelection(false);
                activity.juniorAdapter.clearSelection(false);
                break;
            case 3:
                activity.juniorAdapter.clearSelection(false);
                activity.seniorAdapter.clearSelection(false);
                break;
        }
    }

    final SchoolActivity activity;

}
