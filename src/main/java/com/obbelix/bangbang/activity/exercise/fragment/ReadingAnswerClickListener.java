/*
 * Handles a tap on an option of the current reading question. It takes the tapped AnswerBean from
 * the article quest at passInfo.questIndex and marks only the tapped child as selected. After 100
 * ms, a posted ReadingAnswerSelectRunnable submits the answer through chooseAnswer.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.view.View;

import com.obbelix.bangbang.model.AnswerBean;
import com.obbelix.bangbang.model.ArticleQuestBean;
import com.obbelix.bangbang.views.AnswerListView;
import com.obbelix.bangbang.views.OptionContainer;

class ReadingAnswerClickListener implements AnswerListView.OnItemClickListener {
    final ReadingComprehendFragment fragment;

    ReadingAnswerClickListener(ReadingComprehendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AnswerListView listView, View view, int clickIndex) {
        ArticleQuestBean articleQuestBean = fragment.articleQuests.get(fragment.passInfo.questIndex);
        AnswerBean answerBean = articleQuestBean.getAnswerList().get(clickIndex);
        int childCount = listView.getChildCount();
        // Assumes every child is an OptionContainer and that child positions match answer list
        // indices.
        for (int itemIndex = 0; itemIndex < childCount; itemIndex++) {
            OptionContainer child = (OptionContainer) listView.getChildAt(itemIndex);
            if (itemIndex == clickIndex) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
        listView.postDelayed(new ReadingAnswerSelectRunnable(this, answerBean), 100L);
    }
}
