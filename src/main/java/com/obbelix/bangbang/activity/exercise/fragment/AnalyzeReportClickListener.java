/*
 * On click, opens the fragment's report view and then logs a user-action event through EventLogger
 * with one parameter, v1, set to the string "2".
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.view.View;

import com.obbelix.bangbang.common.EventLogger;

import java.util.HashMap;
import java.util.Map;

class AnalyzeReportClickListener implements View.OnClickListener {
    final SingleChoiceAnalyzeFragment fragment;

    AnalyzeReportClickListener(SingleChoiceAnalyzeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showReport();
        Map<String, String> map = new HashMap<String, String>();
        // The map holds only strings, so the number is converted before it is stored.
        map.put("v1", String.valueOf(2));
        EventLogger.logUserAction(fragment.getAppContext(), "101196", map);
    }
}
