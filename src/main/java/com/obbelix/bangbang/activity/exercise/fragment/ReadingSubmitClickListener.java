/*
 * Handles the favorite button for the current question in the reading analysis fragment. Fast
 * double taps are dropped. A collected question has its favorite detail fetched by the favorite id
 * looked up locally by question id, and an uncollected one is collected under the current subject.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.view.View;

import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.util.ToastUtil;

class ReadingSubmitClickListener implements View.OnClickListener {
    final ReadingComprehendAnalyzeFragment fragment;
    private final View view;

    ReadingSubmitClickListener(ReadingComprehendAnalyzeFragment readingComprehendAnalyzeFragment, View view) {
        this.fragment = readingComprehendAnalyzeFragment;
        this.view = view;
    }

    public void onClick(View view) {
        if (!ToastUtil.isFastDoubleClick()) {
            if (this.fragment.isCollected(this.fragment.questBean.getAid())) {
                // This relies on findByAid finding a record whenever isCollected is true. The view
                // given at construction is the one passed on to the request.
                this.fragment.fetchFavoriteDetail(FeedCollectDao.getInstance().findByAid(this.fragment.questBean.getAid()).getFavId(), this.view);
            } else {
                this.fragment.collectQuest(this.fragment.questBean, this.fragment.passInfo.subjectId, this.view);
            }
        }
    }
}
