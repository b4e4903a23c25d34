package com.obbelix.bangbang.activity.feed;

import android.os.Handler;

import com.obbelix.bangbang.activity.BaseFragment;
import com.obbelix.bangbang.model.Feed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 提问记录页面里的一页列表。页面把自己的 handler 交给它：what 1 打开大图，what 2 在列表重新载入后
 * 刷新页面的菜单。
 */
public abstract class BaseFeedListFragment extends BaseFragment {

    List<Feed> feeds = new ArrayList<Feed>();

    private Handler uiHandler;

    void setUiHandler(Handler handler) {
        uiHandler = handler;
    }

    Handler getUiHandler() {
        return uiHandler;
    }

    /**
     * 按提问时间排序，新的在前
     */
    @SuppressWarnings("unchecked")
    void sortFeeds() {
        Collections.sort(feeds, new FeedTimeComparator(this));
    }

    boolean hasFeeds() {
        return feeds.size() > 0;
    }

    /**
     * 标题栏菜单：清空这一页的记录
     */
    abstract void showDeleteDialog();
}
