/*
 * Makes group headers of the purchase record list ignore taps.
 */
package com.obbelix.bangbang.activity.pay;

import android.view.View;
import android.widget.ExpandableListView;

/**重写onGroupClick用来去除分类跳转事件*/
class PurchaseGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final PurchaseRecordActivity activity;

    PurchaseGroupClickListener(PurchaseRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        // Returning true marks the click as handled, so ExpandableListView skips its own expand or
        // collapse and the groups stay as PurchaseRecordCallback expanded them.
        return true;
    }
}
