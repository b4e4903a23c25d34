/*
 * Handles a tap on a single choice option. It finds the tapped answer in the current question's
 * answer list, marks only that option as selected, and passes the answer on after a short delay.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.view.View;

import com.obbelix.bangbang.model.AnswerBean;
import com.obbelix.bangbang.views.AnswerListView;
import com.obbelix.bangbang.views.OptionContainer;

class SingleChoiceItemClickListener implements AnswerListView.OnItemClickListener {
    final SingleChoiceFragment fragment;

    SingleChoiceItemClickListener(SingleChoiceFragment singleChoiceFragment) {
        fragment = singleChoiceFragment;
    }

    public void onItemClick(AnswerListView l, View v, int wrongIndex) {
        // The tap position is used directly as an index into the current question's answers, so
        // the view's children must be in the same order as that list.
        AnswerBean defaultBean = fragment.questBeans.get(fragment.passInfo.questIndex).getAnswerList().get(wrongIndex);
        int count = l.getChildCount();
        // Each child is cast to OptionContainer. Only the tapped index ends up selected, so
        // repeated taps move the single selection.
        for (int i = 0; i < count; i++) {
            OptionContainer oc = (OptionContainer) l.getChildAt(i);
            if (i == wrongIndex) {
                oc.setSelected(true);
            } else {
                oc.setSelected(false);
            }
        }
        // Short delay so the selection state is visible before the answer is handled
        l.postDelayed(new SingleChoiceSelectRunnable(this, defaultBean), 100);
    }
}
