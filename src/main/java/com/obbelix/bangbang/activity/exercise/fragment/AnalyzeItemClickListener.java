/*
 * Handles a click on a question in the analysis screen: fast repeat clicks are dropped, an
 * uncollected question goes to collectQuest, and a collected one has its stored favId looked up by
 * aid and passed to fetchFavoriteDetail.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.view.View;

import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.model.QuestBean;
import com.obbelix.util.ToastUtil;

class AnalyzeItemClickListener implements View.OnClickListener {
    final SingleChoiceAnalyzeFragment fragment;
    private final QuestBean bean;
    private final View view;

    AnalyzeItemClickListener(SingleChoiceAnalyzeFragment fragment, QuestBean bean, View view) {
        this.fragment = fragment;
        this.bean = bean;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        if (!ToastUtil.isFastDoubleClick()) {
            // Both branches pass the view stored at construction, not the clicked view that
            // onClick receives.
            if (!fragment.isCollected(bean.getAid())) {
                fragment.collectQuest(bean, fragment.passInfo.subjectId, this.view);
            } else {
                String favId = FeedCollectDao.getInstance().findByAid(bean.getAid()).getFavId();
                fragment.fetchFavoriteDetail(favId, this.view);
            }
        }
    }
}
