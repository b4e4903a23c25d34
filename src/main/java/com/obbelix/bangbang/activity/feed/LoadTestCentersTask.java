package com.obbelix.bangbang.activity.feed;

import android.os.Bundle;

import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.data.TestCenterDao;
import com.obbelix.bangbang.model.TestCenterBean;
import com.obbelix.util.ExecutorAsyncTask;

import java.util.List;

/**
 * Reads the same list the collection page shows (the chosen subject, newest first) and makes one
 * detail page per test center, then opens the page that was tapped.
 */
@SuppressWarnings("unchecked")
class LoadTestCentersTask extends ExecutorAsyncTask {
    final TestCenterDetailListActivity activity;

    LoadTestCentersTask(TestCenterDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        int subject = AppSettings.getCollectionChosenSubject(UserSession.getUserId());
        return LoadPageTask.sortByTime(TestCenterDao.getInstance().listTestCenters(subject));
    }

    @Override
    protected void onPostExecute(Object result) {
        if (activity.hasBeenDestroyed()) {
            return;
        }
        activity.testCenters.clear();
        activity.testCenters.addAll((List<TestCenterBean>) result);
        activity.fragments.clear();
        for (TestCenterBean bean : activity.testCenters) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("content", bean);
            TestCenterDetailFragment fragment = new TestCenterDetailFragment();
            fragment.setArguments(bundle);
            activity.fragments.add(fragment);
        }
        activity.pagerAdapter.notifyDataSetChanged();
        activity.dataLoaded = true;
        if (activity.testCenters.size() == 0) {
            activity.finish();
            return;
        }
        if (activity.currentPosition >= activity.testCenters.size()) {
            activity.currentPosition = activity.testCenters.size() - 1;
        }
        activity.viewPager.setCurrentItem(activity.currentPosition, false);
    }
}
