/*
 * Toggles refund reasons in ClassRefundActivity's list. The last reason also opens or closes the
 * free text input, and every change makes reasonAdapter redraw.
 */
package com.obbelix.bangbang.activity.pay;

import android.view.View;
import android.widget.AdapterView;

class ReasonItemClickListener implements AdapterView.OnItemClickListener {

    final ClassRefundActivity activity;

    ReasonItemClickListener(ClassRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Clicks on rows beyond the list are ignored. With four reasons, position 3 toggles the
        // text input, positions 0 to 2 flip their own check, and position 4 or more does nothing.
        if (position < activity.refundReasons.size()) {
            // the last item toggles the free text input
            if (position == activity.refundReasons.size() - 1) {
                // The submitting flag records whether the last reason is selected, and its checked
                // state is kept in step with it.
                activity.submitting = !activity.submitting;
                if (activity.submitting) {
                    activity.refundReasons.get(position).haschecked = true;
                    activity.lineTopFooter.setVisibility(View.GONE);
                    activity.editLayout.setVisibility(View.VISIBLE);
                    activity.reasonAdapter.notifyDataSetChanged();
                } else {
                    activity.refundReasons.get(position).haschecked = false;
                    activity.lineTopFooter.setVisibility(View.VISIBLE);
                    activity.editLayout.setVisibility(View.GONE);
                    activity.reasonAdapter.notifyDataSetChanged();
                }
            } else {
                boolean select = activity.refundReasons.get(position).haschecked;
                activity.refundReasons.get(position).haschecked = !select;
                activity.reasonAdapter.notifyDataSetChanged();
            }
        }
    }
}
