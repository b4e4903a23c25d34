/*
 * Finishes a share-list request for ShareActivity. It carries the request's tab type, refresh,
 * first-page and load-more flags, target and previous lists and a tab name, so a successful
 * response can be passed to handleShareList under listLock. In both result and error paths it then
 * sets the list header and pull mode from what the lists now hold. When both lists are empty after
 * a tab-1 request, it falls back to loading tab 0.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.ShareList;
import com.obbelix.util.ToastUtil;

import java.util.List;

class ShareListResponseListener
    implements com.android.volley.n.a<BBObject>
{

    ShareListResponseListener(ShareActivity shareactivity, int i, boolean flag, boolean flag1, 
            boolean flag2, List list, List list1, String s)
    {
        activity = shareactivity;
        shareType = i;
        isRefresh = flag;
        isFirstPage = flag1;
        isLoadMore = flag2;
        shareItems = list;
        lastShareItems = list1;
        tmpTabName = s;
    }

    @Override
    public void a()
    {
    }

    @Override
    public void a(VolleyError volleyerror)
    {
        // j() and k() on pullListView are checked and called first in both overloads.
        if (activity.pullListView.j())
        {
            activity.pullListView.k();
        }
        // There are three outcomes. If both lists are empty, the header is hidden and pulling
        // works only from the start. If the current tab's previous list is empty, the header shows
        // but pulling still works only from the start. Otherwise the current tab is shown and both
        // pull directions work.
        if (activity.autoShares.size() == 0 && activity.socialShares.size() == 0)
        {
            // Only a failed tab-1 request triggers the tab-0 load, so a failed tab-0 request never
            // retries itself.
            if (shareType == 1)
            {
                activity.loadShareList(0, true, false);
            }
            activity.refreshList();
            activity.listHeader.setVisibility(View.INVISIBLE);
            activity.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else
        if (shareType == activity.currentTab && lastShareItems.size() == 0)
        {
            activity.refreshList();
            activity.listHeader.setVisibility(View.VISIBLE);
            activity.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else
        {
            activity.showTab(activity.currentTab);
            activity.listHeader.setVisibility(View.VISIBLE);
            activity.pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // The toast follows the layout update on every error path.
        ToastUtil.showToast(activity.getApplicationContext(), volleyerror.getMessage());
    }

    @Override
    public void a(BBObject bbobject)
    {
        if (activity.pullListView.j())
        {
            activity.pullListView.k();
        }
        if (bbobject != null)
        {
            if (bbobject.isSuccess())
            {
                ShareList sharelist = (ShareList)bbobject;
                // handleShareList runs while holding activity.listLock, so any other block
                // synchronized on that lock waits until the lists are updated.
                synchronized (activity.listLock)
                {
                    activity.handleShareList(shareType, isRefresh, isFirstPage, isLoadMore, sharelist, shareItems, lastShareItems, tmpTabName);
                }
            } else
            {
                ToastUtil.showToast(activity.getApplicationContext(), bbobject.getMsg());
            }
        }
        // This layout step also runs for null and unsuccessful responses, using whatever the lists
        // held before.
        if (activity.autoShares.size() == 0 && activity.socialShares.size() == 0)
        {
            if (shareType == 1)
            {
                activity.loadShareList(0, true, false);
            }
            activity.refreshList();
            activity.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            activity.listHeader.setVisibility(View.INVISIBLE);
            return;
        }
        // lastShareItems is read here and in the error path, so it must not be null.
        if (shareType == activity.currentTab && lastShareItems.size() == 0)
        {
            activity.refreshList();
            activity.listHeader.setVisibility(View.VISIBLE);
            activity.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            return;
        } else
        {
            activity.listHeader.setVisibility(View.VISIBLE);
            activity.showTab(activity.currentTab);
            activity.pullListView.setMode(PullToRefreshBase.Mode.BOTH);
            return;
        }
    }

    private final int shareType;
    private final boolean isRefresh;
    private final boolean isFirstPage;
    private final boolean isLoadMore;
    /**
     * Both lists are kept only to be handed unchanged to handleShareList and for the size check.
     */
    private final List shareItems;
    private final List lastShareItems;
    private final String tmpTabName;
    final ShareActivity activity;
}
