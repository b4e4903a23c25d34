/*
 * Makes the loading view's reload action call ConvertDetailActivity.loadData() again.
 */
package com.obbelix.bangbang.activity.setting;

import com.obbelix.bangbang.views.BeatLoadingView;

class DetailLoadListener implements BeatLoadingView.ReloadListener{

    final ConvertDetailActivity activity;

    DetailLoadListener(ConvertDetailActivity act){
        activity = act;
    }

    @Override
    public void onReload() {
        activity.loadData();
    }
}
