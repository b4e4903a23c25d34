/*
 * Handles a tap on a cloze answer option. It looks up the tapped answer for the current question,
 * marks only that option as selected, and passes the answer to the fragment after a short delay.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.view.View;

import com.obbelix.bangbang.model.AnswerBean;
import com.obbelix.bangbang.views.AnswerListView;
import com.obbelix.bangbang.views.OptionContainer;

class ClozeItemClickListener implements AnswerListView.OnItemClickListener {
    final ClozeFragment fragment;

    ClozeItemClickListener(ClozeFragment clozeFragment) {
        this.fragment = clozeFragment;
    }

    public void onItemClick(AnswerListView l, View narrowView, int wrongIndex) {
        // The tapped position indexes the current question's answer list directly, so that list's
        // order must match the order of the child views.
        AnswerBean defaultBean = fragment.articleQuests.get(fragment.passInfo.questIndex).getAnswerList().get(wrongIndex);
        int count = l.getChildCount();
        // Every child must be an OptionContainer. All options but the tapped one are deselected,
        // so at most one stays selected.
        for (int i = 0; i < count; i++) {
            OptionContainer oc = (OptionContainer) l.getChildAt(i);
            if (i == wrongIndex) {
                oc.setSelected(true);
            } else {
                oc.setSelected(false);
            }
        }
        // Short delay so the selection state is visible before the answer is handled
        l.postDelayed(new ClozeSelectRunnable(this, defaultBean), 100);
    }
}
