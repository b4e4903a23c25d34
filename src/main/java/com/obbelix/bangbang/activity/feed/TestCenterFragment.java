/*
 * Collection page that lists test-center items in a skinned expandable list. initViews registers a
 * local receiver for test-center-changed and fav-upload broadcasts and builds the adapter over
 * beans with the PageHandler. It then applies skin colours through refreshData, styles the list
 * header with those colours, starts the loading view and posts the saved chosen-subject count as
 * message 10. Pages load through LoadPageTask via loadPage, and updateCount posts message 2 only
 * when the count differs. The receiver registered in initViews is unregistered in onDestroy.
 */
package com.obbelix.bangbang.activity.feed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseFragment;
import com.obbelix.bangbang.adapter.TestCenterAdapter;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.model.TestCenterBean;
import com.obbelix.bangbang.service.HeartBeatService;
import com.obbelix.bangbang.skin.PageCache;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.bangbang.views.FlowExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页
 */
@SuppressLint("InflateParams")
public class TestCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so every instance shares it. It holds the user's chosen-subject count from
     * AppSettings and is compared in updateCount.
     */
    public static int feedCount = 0;
    private final int headerType = 0;
    FlowExpandableListView listView;
    BeatLoadingView loadingView;
    TestCenterAdapter adapter;
    /**
     * The single list instance handed to the adapter.
     */
    List<TestCenterBean> beans = new ArrayList<TestCenterBean>();
    Handler handler = new PageHandler(this);
    private BroadcastReceiver receiver = new PageBroadcastReceiver(this);
    private View headerView;
    /**
     * Skin colours filled by refreshData and read when the header is styled; each stays 0 until a
     * skin attribute sets it.
     */
    private int titleColor = 0;
    private int groupBgColor = 0;
    private int lineColor = 0;
    /**
     * Set once the views exist; shouldLoadOnResume returns it, so resume-time loading waits for
     * initViews.
     */
    private boolean dataReady = false;

    void loadPage(int page, boolean reload) {
        // Page and reload travel through the task's constructor; the empty Integer array only
        // fills the varargs.
        LoadPageTask loadPageTask = new LoadPageTask(this, page, reload);
        loadPageTask.execute(new Integer[0]);
    }

    private void initViews(View view) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obbelix.bangbang.broadcast.test_center_changed");
        intentFilter.addAction("com.obbelix.bangbang.broadcast.fav_upload_success");
        registerLocalReceiver(receiver, intentFilter);
        // Below API 11 the root view's padding is cleared.
        if (Build.VERSION.SDK_INT < 11) {
            view.setPadding(0, 0, 0, 0);
        }

        listView = (FlowExpandableListView) view
                .findViewById(R.id.skin_feed_collection_list_view);
        listView.setDivider(getResources().getDrawable(
                R.drawable.skin_list_divider));
        adapter = new TestCenterAdapter(getActivity(), beans, handler, listView);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new GroupClickListener(this));

        // refreshData must run before the header is built, because the header reads the
        // titleColor, groupBgColor and lineColor it sets.
        dataReady = true;
        refreshData();

        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_feeds_group_item, null);
        headerView.setBackgroundColor(groupBgColor);
        TextView tv = (TextView) headerView
                .findViewById(R.id.skin_feed_group_item_month);
        tv.setTextColor(titleColor);
        // The header hides its top line and colours its bottom line with the skin line colour.
        headerView.findViewById(R.id.skin_feed_group_item_top_line)
                .setVisibility(View.GONE);
        headerView.findViewById(R.id.skin_feed_group_item_bottom_line)
                .setBackgroundColor(lineColor);
        listView.setHeaderView(headerView);
        listView.setHeaderEnabled(true);

        loadingView = (BeatLoadingView) view
                .findViewById(R.id.feed_collection_list_loading);
        loadingView.startLoading();
        // The count is read for the current user id and reaches the handler in msg.obj of message
        // 10.
        feedCount = AppSettings.getCollectionChosenSubject(UserSession
                .getUserId());
        Message msg = handler.obtainMessage(10);
        msg.obj = feedCount;
        handler.sendMessage(msg);
    }

    public void updateCount(int count) {
        // Sends nothing when the count is unchanged; for example, feedCount 3 and count 3 send no
        // message. This method does not store count into feedCount.
        if (feedCount != count) {
            Message msg = handler
                    .obtainMessage(2);
            msg.obj = count;
            handler.sendMessage(msg);
        }
    }

    @Override
    public boolean refreshData() {
        // Stops when the base class reports that refreshing did not happen.
        if (!super.refreshData()) {
            return false;
        }
        List<PageCache.SkinAttr> items = getItems();
        if (items != null) {
            SkinManager sm = SkinManager.getInstance(getAppContext());
            for (PageCache.SkinAttr attr : items) {
                // groupArrow attributes set no colour here, but every item, including those, still
                // goes to adapter.applySkin.
                if (!"groupArrow".equals(attr.name)) {
                    if ("groupTitle".equals(attr.name)) {
                        titleColor = sm.getColor(attr.value);
                    } else if ("groupBg".equals(attr.name)) {
                        groupBgColor = sm.getColor(attr.value);
                    } else if ("lineColor".equals(attr.name)) {
                        lineColor = sm.getColor(attr.value);
                    }
                }
            }
            // The adapter is null if refreshData runs before initViews has built it.
            if (adapter != null) {
                adapter.applySkin(items);
            }
        }

        return true;
    }

    @Override
    public boolean shouldLoadOnResume() {
        return dataReady;
    }

    protected void startHeartBeat() {
        // Starts HeartBeatService with task type "task_type_test_all"; getActivity() must be
        // non-null, so this only works while the fragment is attached.
        Intent intent = new Intent(getActivity(), HeartBeatService.class);
        intent.putExtra("task_type", "task_type_test_all");
        getActivity().startService(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // No view id is handled; every click falls through to default.
        switch (id) {
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed_collection,
                null);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerLocalReceiver call in initViews.
        unregisterLocalReceiver(receiver);
    }

}
