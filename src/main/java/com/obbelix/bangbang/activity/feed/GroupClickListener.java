package com.obbelix.bangbang.activity.feed;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Consumes every group click: the month groups of the test center list always stay expanded.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final TestCenterFragment fragment;

    GroupClickListener(TestCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
