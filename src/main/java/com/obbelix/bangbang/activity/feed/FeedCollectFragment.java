package com.obbelix.bangbang.activity.feed;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseFragment;
import com.obbelix.bangbang.adapter.CollectionListAdapter;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.model.FeedCollect;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.bangbang.views.FlowExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的题目：本地保存的收藏按月分组，只显示选中的学科（0 为全部）。打开时让后台同步全部收藏。
 */
@SuppressLint("InflateParams")
public class FeedCollectFragment extends BaseFragment {

    /**
     * 选中的学科
     */
    static int collectCount = 0;

    List<FeedCollect> collects = new ArrayList<FeedCollect>();
    CollectionListAdapter adapter;
    FlowExpandableListView listView;
    BeatLoadingView emptyView;
    Handler handler = new CollectFragmentHandler(this);
    private CollectChangeReceiver receiver = new CollectChangeReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_feed_collection, container, false);
        listView = (FlowExpandableListView) rootView.findViewById(R.id.skin_feed_collection_list_view);
        listView.setDivider(getResources().getDrawable(R.drawable.skin_list_divider));
        adapter = new CollectionListAdapter(getActivity(), collects, listView);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new NoGroupClickListener(this));
        View headerView = inflater.inflate(R.layout.view_feeds_group_item, null);
        headerView.findViewById(R.id.skin_feed_group_item_arrow).setVisibility(View.GONE);
        listView.setHeaderView(headerView);
        listView.setHeaderEnabled(true);
        emptyView = (BeatLoadingView) rootView.findViewById(R.id.feed_collection_list_loading);
        emptyView.startLoading();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obbelix.bangbang.broadcast.feed_collect_changed");
        filter.addAction("com.obbelix.bangbang.broadcast.fav_upload_success");
        registerLocalReceiver(receiver, filter);

        collectCount = AppSettings.getCollectionChosenSubject(UserSession.getUserId());
        Message msg = handler.obtainMessage(2);
        msg.obj = collectCount;
        msg.arg1 = 1;
        handler.sendMessage(msg);
        // 同步全部收藏
        handler.sendEmptyMessage(5);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterLocalReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        adapter.dismissPopup();
    }

    /**
     * 读出这个学科的收藏
     */
    void refreshCount(int subject) {
        new CollectLoadTask(this, subject).executeCompat(new Integer[0]);
    }
}
