/*
 * Opens a collapsed text block in the cloze analysis fragment by hiding the short view, showing
 * the full view and hiding the tapped control.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.view.View;
import android.widget.TextView;

class ExpandToggleClickListener implements View.OnClickListener {
    final ClozeAnalyzeFragment fragment;
    private final TextView collapsedView;
    private final TextView expandedView;

    ExpandToggleClickListener(ClozeAnalyzeFragment clozeAnalyzeFragment, TextView collapsedView, TextView expandedView) {
        this.fragment = clozeAnalyzeFragment;
        this.collapsedView = collapsedView;
        this.expandedView = expandedView;
    }

    public void onClick(View view) {
        this.collapsedView.setVisibility(View.GONE);
        this.expandedView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the control's space in layout, so the views around it do not shift.
        // Nothing here returns the block to its collapsed state.
        view.setVisibility(View.INVISIBLE);
    }
}
