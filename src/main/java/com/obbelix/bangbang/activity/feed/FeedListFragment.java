package com.obbelix.bangbang.activity.feed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmread.xueba.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obbelix.bangbang.adapter.FeedListAdapter;
import com.obbelix.bangbang.data.FeedDetailDao;
import com.obbelix.bangbang.model.Feed;
import com.obbelix.bangbang.model.FeedDetail;
import com.obbelix.bangbang.pullviews.PullToRefreshFlowExpandableListView;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.bangbang.views.FlowExpandableListView;
import com.obbelix.bangbang.views.ObbelixDialog;

/**
 * 提问记录：本地保存的提问按天分组，上拉加载更早的。点一条在答案页打开，长按删除一条，
 * 标题栏菜单清空全部。
 */
@SuppressLint("InflateParams")
public class FeedListFragment extends BaseFeedListFragment implements
        PullToRefreshBase.OnRefreshListener, DialogInterface.OnClickListener {

    /**
     * 一页的条数；记录比这多时列表底部提示上拉加载
     */
    final int footerThreshold = 20;

    FeedListAdapter adapter;
    PullToRefreshFlowExpandableListView refreshView;
    FlowExpandableListView listView;
    View footerView;
    /**
     * 加载中、没有记录时显示
     */
    BeatLoadingView loadingView;
    Handler handler = new FeedHandler(this);
    private FeedBroadcastReceiver receiver = new FeedBroadcastReceiver(this);
    /**
     * 长按菜单对应的那条提问
     */
    private Feed menuFeed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_feed_list, container, false);
        loadingView = (BeatLoadingView) rootView.findViewById(R.id.feed_list_loading);
        refreshView = (PullToRefreshFlowExpandableListView) rootView.findViewById(R.id.feed_list_refresh_view);
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshView.setOnRefreshListener(this);
        listView = (FlowExpandableListView) refreshView.getRefreshableView();
        footerView = inflater.inflate(R.layout.view_feed_list_footer, null);
        listView.addFooterView(footerView, null, false);
        adapter = new FeedListAdapter(getActivity(), feeds, listView, handler);
        listView.setAdapter(adapter);
        listView.setHeaderView(inflater.inflate(R.layout.view_feeds_group_item, null));
        listView.setHeaderEnabled(true);
        listView.setOnChildClickListener(new FeedChildClickListener(this));
        listView.setOnItemLongClickListener(new FeedItemLongClickListener(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obbelix.bangbang.broadcast.feed_upload_success");
        filter.addAction("com.obbelix.bangbang.broadcast.feed_search_success");
        filter.addAction("com.obbelix.bangbang.broadcast.feed_show_status_changed");
        filter.addAction("com.obbelix.bangbang.broadcast.feed_upload_ing");
        filter.addAction("com.obbelix.bangbang.broadcast.feed_upload_faile");
        filter.addAction("com.obbelix.bangbang.broadcast.feed_delete");
        registerLocalReceiver(receiver, filter);

        loadingView.startLoading();
        reloadFeeds();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterLocalReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 重新读第一页
     */
    void reloadFeeds() {
        new FeedListLoader(this).executeCompat(new Void[0]);
    }

    /**
     * 上拉：读下一页
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        new FeedListMoreLoader(this).executeCompat(new Void[0]);
    }

    /**
     * 一条提问的状态变了（上传中、上传失败、已出答案）：从本地重新读它，放回列表
     */
    void onFeedChanged(String feedId) {
        if (feedId == null || !isAdded()) {
            return;
        }
        FeedDetail detail = FeedDetailDao.getInstance().findByUidAndFeedId(feedId);
        if (detail == null) {
            return;
        }
        detail.setAnswers(null);
        for (int i = 0; i < feeds.size(); i++) {
            if (feedId.equals(feeds.get(i).getFeedId())) {
                feeds.remove(i);
                break;
            }
        }
        feeds.add(detail);
        sortFeeds();
        listView.setVisibility(View.VISIBLE);
        adapter.refresh(true);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        loadingView.stopLoading(true);
        if (getUiHandler() != null) {
            getUiHandler().sendEmptyMessage(2);
        }
    }

    void showFeedMenu(View view, Feed feed) {
        menuFeed = feed;
        dialog = new ObbelixDialog(getActivity(), null, getString(R.string.feed_delete_one), true);
        dialog.setConfirmButtonListener(this);
        dialog.show();
    }

    /**
     * 删除长按的那条：列表由 feed_delete 广播更新
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (menuFeed != null) {
            FeedDetailDao.getInstance().deleteByFeedId(menuFeed.getFeedId());
            Intent intent = new Intent("com.obbelix.bangbang.broadcast.feed_delete");
            intent.putExtra("feed_id", menuFeed.getFeedId());
            sendLocalBroadcast(intent);
            menuFeed = null;
        }
    }

    @Override
    void showDeleteDialog() {
        dialog = new ObbelixDialog(getActivity(), null, getString(R.string.feed_delete_all), true);
        dialog.setConfirmButtonListener(new FeedDeleteDialogListener(this));
        dialog.show();
    }
}
