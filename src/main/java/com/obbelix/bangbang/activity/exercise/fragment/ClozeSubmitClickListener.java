/*
 * Handles the favorite button for the current question in the cloze analysis fragment. Fast
 * repeated taps are ignored. A question that is already collected has its favorite detail fetched
 * using the favorite id stored locally; otherwise the question is collected under the current
 * subject.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.view.View;

import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.util.ToastUtil;

class ClozeSubmitClickListener implements View.OnClickListener {
    final ClozeAnalyzeFragment fragment;
    private final View view;

    ClozeSubmitClickListener(ClozeAnalyzeFragment clozeAnalyzeFragment, View view) {
        this.fragment = clozeAnalyzeFragment;
        this.view = view;
    }

    public void onClick(View v) {
        if (!ToastUtil.isFastDoubleClick()) {
            if (this.fragment.isCollected(this.fragment.questBean.getAid())) {
                // This relies on findByAid returning a record whenever isCollected is true. The
                // stored view is passed on so the request can update it.
                this.fragment.fetchFavoriteDetail(FeedCollectDao.getInstance().findByAid(this.fragment.questBean.getAid()).getFavId(), this.view);
            } else {
                this.fragment.collectQuest(this.fragment.questBean, this.fragment.passInfo.subjectId, this.view);
            }
        }
    }
}
