package com.obbelix.bangbang.activity.feed;

import com.cmread.xueba.R;
import com.obbelix.bangbang.data.TestCenterDao;
import com.obbelix.bangbang.model.TestCenterBean;
import com.obbelix.util.ExecutorAsyncTask;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the collected test centers of one subject (0: all) from the local table off the UI
 * thread, newest first, and shows them grouped by month. With reload set it then asks the heart
 * beat service to sync them with the server.
 */
@SuppressWarnings("unchecked")
class LoadPageTask extends ExecutorAsyncTask {
    final TestCenterFragment fragment;
    private final int page;
    private final boolean reload;

    LoadPageTask(TestCenterFragment fragment, int page, boolean reload) {
        this.fragment = fragment;
        this.page = page;
        this.reload = reload;
    }

    /**
     * Newest first, the order the month groups are built in. The detail pages use the same order,
     * so a list position is also a page index.
     */
    static List<TestCenterBean> sortByTime(List<TestCenterBean> list) {
        Collections.sort(list, new Comparator<TestCenterBean>() {
            @Override
            public int compare(TestCenterBean lhs, TestCenterBean rhs) {
                if (lhs.getCreateTime() == rhs.getCreateTime()) {
                    return 0;
                }
                return lhs.getCreateTime() < rhs.getCreateTime() ? 1 : -1;
            }
        });
        return list;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return sortByTime(TestCenterDao.getInstance().listTestCenters(page));
    }

    @Override
    protected void onPostExecute(Object result) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.beans.clear();
        fragment.beans.addAll((List<TestCenterBean>) result);
        fragment.adapter.refreshData(true);
        for (int i = 0; i < fragment.adapter.getGroupCount(); i++) {
            fragment.listView.expandGroup(i);
        }
        if (fragment.beans.size() > 0) {
            fragment.loadingView.stopLoading(true);
            fragment.listView.setHeaderViewVisible(true);
        } else {
            fragment.loadingView.showEmpty(R.drawable.collection_none,
                    fragment.getString(R.string.test_center_none));
            fragment.listView.setHeaderViewVisible(false);
        }
        if (reload) {
            fragment.startHeartBeat();
        }
    }
}
