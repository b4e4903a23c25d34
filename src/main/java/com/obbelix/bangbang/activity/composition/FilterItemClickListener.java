/*
 * Applies a choice from the filter drop-down: the selected type or grade button decides which
 * filter the position updates, then the grade index is saved, the drop-down closes and the list
 * reloads from page one. Rapid repeat taps are dropped by the double-click check.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.widget.AdapterView;

import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.util.ToastUtil;

class FilterItemClickListener implements AdapterView.OnItemClickListener {

    final CompositionListActivity activity;

    FilterItemClickListener(CompositionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        if (!ToastUtil.isFastDoubleClick()) {
            // the first entry of each filter list means "no filter"
            if (activity.typeButton.isSelected()) {
                // An empty string clears the filter, while the button still shows the label at
                // position 0.
                if (position == 0)
                    activity.selectedType = "";
                else
                    activity.selectedType = activity.types[position];
                activity.typeIndex = position;
                activity.typeButton.setText(activity.types[position]);
            } else if (activity.gradeButton.isSelected()) {
                if (position == 0)
                    activity.selectedGrade = "";
                else
                    activity.selectedGrade = activity.grades[position];
                activity.gradeIndex = position;
                activity.gradeButton.setText(activity.grades[position]);
            }
            // This runs whichever button was active, so a type change also rewrites the saved
            // grade index.
            AppSettings.setCompositionChosenGrade(activity.gradeIndex);
            activity.closeFilterList();
            // Clearing the list and resetting pageNumber before requestList makes the new request
            // start at page 1 with the new filters.
            activity.clearList();
            activity.pageNumber = 1;
            activity.requestList();
            EventLogger.logUserAction(activity.getApplicationContext(), "101118", null);
        }
    }
}
