/*
 * Consumes every group header click by returning true, so ExpandableListView skips its default
 * collapse and the groups that JifenResponseListener expands stay open.
 */
package com.obbelix.bangbang.activity.setting;

import android.view.View;
import android.widget.ExpandableListView;

class NoCollapseGroupListener implements ExpandableListView.OnGroupClickListener {

    final ConvertDetailActivity activity;

    NoCollapseGroupListener(ConvertDetailActivity act){
        activity = act;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View itemView, int position, long id) {
        return true;
    }
}
