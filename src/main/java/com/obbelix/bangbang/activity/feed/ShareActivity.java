package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.activity.camera.CameraRotateActivity;
import com.obbelix.bangbang.activity.setting.InviteActivity;
import com.obbelix.bangbang.adapter.ShareExpandableAdapter;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.ContentUtils;
import com.obbelix.bangbang.data.ShareDao;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.ClassMember;
import com.obbelix.bangbang.model.CommentCountList;
import com.obbelix.bangbang.model.LikeCountList;
import com.obbelix.bangbang.model.Share;
import com.obbelix.bangbang.model.ShareList;
import com.obbelix.bangbang.pullviews.PullToRefreshFlowExpandableListView;
import com.obbelix.bangbang.views.ClassAvatarGroupViews;
import com.obbelix.bangbang.views.FlowExpandableListView;
import com.obbelix.bangbang.views.PointsView;
import com.obbelix.bangbang.views.SubjectDock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 班级分享：第0页是同学的求助（类型0、2），第1页是同学分享的答案（类型1、3），按天分组，下拉刷新，
 * 上拉加载更早的。班级不满十人时显示邀请页。按住右下角的学科按钮向上滑，在学科坞里选学科筛选。
 * 标题栏菜单打开“拍照求助”。
 */
public class ShareActivity extends TitleBarActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2, Animation.AnimationListener {

    /**
     * 求助（0）和答案（1）两个列表，以及当前页按学科筛出来显示的
     */
    List<Share> socialShares = new ArrayList<Share>();
    List<Share> autoShares = new ArrayList<Share>();
    private List<Share> shownShares = new ArrayList<Share>();
    final Object listLock = new Object();
    int currentTab = 0;
    int currentSubject = 0;
    boolean socialListLoaded;
    boolean autoListLoaded;
    /**
     * 从邀请页回来时置上：班级人数够了就重新读两个列表
     */
    boolean reloadPending;

    Handler handler = new ShareDetailHandler(this, Looper.getMainLooper());
    PullToRefreshFlowExpandableListView pullListView;
    private ShareExpandableAdapter adapter;
    View listHeader;
    View listLayout;
    private TextView socialTab;
    private TextView autoTab;

    View inviteLayout;
    ClassAvatarGroupViews memberAvatarsView;
    TextView memberCountText;
    PointsView pointsView;

    /**
     * 学科按钮的使用提示
     */
    View tipLayout;
    ImageView tipImage;
    Animation tipPressAnimation;
    Animation tipFadeAnimation;
    Runnable tipPressRunnable = new StartAnimationRunnable(this);
    Runnable hideTipRunnable = new HideTipRunnable(this);
    boolean tipShown;

    /**
     * 学科坞
     */
    SubjectDock subjectDock;
    View dockMask;
    Animation dockMaskAnimation;
    View snapshotView;
    GestureDetector gestureDetector;
    boolean dockTouching;
    boolean dockShowing;
    float touchDownY;
    private TextView subjectButton;

    /**
     * 标题栏菜单打开的“拍照求助”面板
     */
    View shareView;
    boolean keepVisible;
    boolean animating;

    private ShareActivityReceiver receiver = new ShareActivityReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        listLayout = findViewById(R.id.share_list_layout);
        listHeader = findViewById(R.id.share_list_header);
        socialTab = (TextView) findViewById(R.id.share_tab_social);
        autoTab = (TextView) findViewById(R.id.share_tab_auto);
        socialTab.setOnClickListener(this);
        autoTab.setOnClickListener(this);
        pullListView = (PullToRefreshFlowExpandableListView) findViewById(R.id.share_list_view);
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(this);
        pullListView.setEmptyView(findViewById(R.id.share_list_empty));
        FlowExpandableListView listView = (FlowExpandableListView) pullListView.getRefreshableView();
        adapter = new ShareExpandableAdapter(this, shownShares, listView, handler);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        listView.setHeaderView(getLayoutInflater().inflate(R.layout.view_share_group_item, null));
        listView.setHeaderEnabled(true);

        inviteLayout = findViewById(R.id.share_invite_layout);
        memberAvatarsView = (ClassAvatarGroupViews) findViewById(R.id.share_member_avatars);
        memberCountText = (TextView) findViewById(R.id.share_member_count);
        pointsView = (PointsView) findViewById(R.id.share_points);
        findViewById(R.id.share_invite_button).setOnClickListener(this);

        tipLayout = findViewById(R.id.share_tip_layout);
        tipImage = (ImageView) findViewById(R.id.share_tip_image);
        tipPressAnimation = new ScaleAnimation(1.0F, 0.8F, 1.0F, 0.8F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        tipPressAnimation.setDuration(400);
        tipPressAnimation.setRepeatCount(1);
        tipPressAnimation.setRepeatMode(Animation.REVERSE);
        tipPressAnimation.setAnimationListener(new TipAnimationListener(this));
        tipFadeAnimation = new AlphaAnimation(1.0F, 0.0F);
        tipFadeAnimation.setDuration(1500);
        tipFadeAnimation.setAnimationListener(new TipVisibilityAnimationListener(this));

        subjectDock = (SubjectDock) findViewById(R.id.share_subject_dock);
        subjectDock.setOnSubjectSelectListener(new SubjectDockListener(this));
        dockMask = findViewById(R.id.share_dock_mask);
        dockMaskAnimation = new AlphaAnimation(1.0F, 0.0F);
        dockMaskAnimation.setDuration(300);
        dockMaskAnimation.setAnimationListener(this);
        snapshotView = listLayout;
        gestureDetector = new GestureDetector(this, new ShareActivityGestureListener(this));
        subjectButton = (TextView) findViewById(R.id.share_subject_button);
        subjectButton.setOnTouchListener(new TouchDownListener(this));
        findViewById(R.id.subject_view).setOnTouchListener(new ScrollTouchListener(this));

        shareView = findViewById(R.id.share_panel);
        findViewById(R.id.share_take_photo).setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obbelix.bangbang.broadcast.social_upload_success");
        filter.addAction("com.obbelix.bangbang.broadcast.share_list_reload");
        filter.addAction("com.obbelix.bangbang.broadcast.share_changed");
        registerReceiver(receiver, filter);
        // 看过分享了，去掉“更多”里的红点
        sendBroadcast(new Intent("com.obbelix.bangbang.broadcast.cancel_share_tip"));

        showTab(currentTab);
        requestClassMembers();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (inviteLayout.getVisibility() == View.VISIBLE) {
            reloadPending = true;
            requestClassMembers();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        pointsView.stopPointAnimation();
    }

    /**
     * 班级人数决定显示邀请页还是分享列表
     */
    private void requestClassMembers() {
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""),
                new HashMap<String, String>(), ClassMember.class, new ClassMemberResponseListener(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    private static String idOf(Share share, int type) {
        return type == 1 ? share.getAid() : share.getSid();
    }

    private static boolean contains(List<Share> items, Share share, int type) {
        String id = idOf(share, type);
        for (Share item : items) {
            if (id != null && id.equals(idOf(item, type))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 读一页分享
     *
     * @param type     0 求助，1 答案
     * @param refresh  换掉整个列表；否则只把新的加在前面
     * @param loadMore 接在列表后面读更早的
     */
    void loadShareList(int type, boolean refresh, boolean loadMore) {
        List<Share> shareItems = type == 1 ? autoShares : socialShares;
        String anchorId = null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        if (loadMore && !shareItems.isEmpty()) {
            anchorId = idOf(shareItems.get(shareItems.size() - 1), type);
            params.put(type == 1 ? "aid" : "sid", anchorId);
        }
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                ShareList.class, new ShareListResponseListener(this, type, refresh, !loadMore,
                loadMore, shareItems, new ArrayList<Share>(), anchorId));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    /**
     * 把收到的一页放进列表并存到本地，新来的记进 lastShareItems，再去读它们的评论数或喜欢数
     */
    @SuppressWarnings("unchecked")
    void handleShareList(int shareType, boolean isRefresh, boolean isFirstPage, boolean isLoadMore,
                         ShareList shareList, List shareItems, List lastShareItems, String anchorId) {
        List<Share> items = (List<Share>) shareItems;
        List<Share> received = shareList.getList() == null ? new ArrayList<Share>() : shareList.getList();
        ShareDao dao = ShareDao.getInstance();
        int startIndex = 0;
        if (isLoadMore) {
            // 请求期间列表变过，这一页接不上了
            if (items.isEmpty() || anchorId == null
                    || !anchorId.equals(idOf(items.get(items.size() - 1), shareType))) {
                return;
            }
            startIndex = items.size();
            for (Share share : received) {
                if (!contains(items, share, shareType)) {
                    items.add(share);
                    lastShareItems.add(share);
                }
            }
        } else if (isRefresh) {
            items.clear();
            items.addAll(received);
            lastShareItems.addAll(received);
            if (shareType == 1) {
                dao.deleteTypeOneThreeShares();
            } else {
                dao.deleteTypeZeroTwoShares();
            }
        } else if (isFirstPage) {
            List<Share> fresh = new ArrayList<Share>();
            for (Share share : received) {
                if (!contains(items, share, shareType)) {
                    fresh.add(share);
                }
            }
            items.addAll(0, fresh);
            lastShareItems.addAll(fresh);
        }
        for (Object share : lastShareItems) {
            dao.insertShare((Share) share);
        }
        if (!lastShareItems.isEmpty()) {
            requestCounts(shareType, startIndex, lastShareItems);
        }
        refreshList();
    }

    private void requestCounts(int shareType, int startIndex, List<Share> shares) {
        StringBuilder ids = new StringBuilder();
        for (Share share : shares) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(idOf(share, shareType));
        }
        HashMap<String, String> params = new HashMap<String, String>();
        BBObjectRequest request;
        if (shareType == 1) {
            params.put("aids", ids.toString());
            request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                    LikeCountList.class, new LikeCountResponseListener(this, startIndex));
        } else {
            params.put("sids", ids.toString());
            request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                    CommentCountList.class, new CommentCountResponseListener(this, startIndex));
        }
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    /**
     * 按当前页和学科重新显示
     */
    void refreshList() {
        List<Share> source = currentTab == 1 ? autoShares : socialShares;
        shownShares.clear();
        String subject = String.valueOf(currentSubject);
        for (Share share : source) {
            if (currentSubject == 0 || subject.equals(share.getSubject())) {
                shownShares.add(share);
            }
        }
        adapter.refresh(true);
        selectSubject(currentSubject);
    }

    /**
     * 学科按钮显示当前学科
     */
    void selectSubject(int subject) {
        subjectButton.setText(ContentUtils.getSubjectName(String.valueOf(subject), true));
        subjectDock.setCheckedSubject(String.valueOf(subject));
    }

    void showTab(int tab) {
        socialTab.setSelected(tab == 0);
        autoTab.setSelected(tab == 1);
        // 答案页显示题目和喜欢数，求助页显示图片和评论数
        adapter.setDisplayMode(tab == 1 ? 1 : 0);
        refreshList();
    }

    void switchTab(int tab) {
        currentTab = tab;
        if (tab == 1 && !autoListLoaded) {
            autoListLoaded = true;
            loadShareList(1, true, false);
        } else if (tab == 0 && !socialListLoaded) {
            socialListLoaded = true;
            loadShareList(0, true, false);
        }
        showTab(tab);
    }

    void reloadLists() {
        socialListLoaded = true;
        autoListLoaded = true;
        loadShareList(0, true, false);
        loadShareList(1, true, false);
    }

    void hideInviteLayout() {
        Animation collapse = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
        collapse.setAnimationListener(new PointsCollapseAnimationListener(this));
        inviteLayout.startAnimation(collapse);
        Animation reveal = AnimationUtils.loadAnimation(this, R.anim.activity_fade_in);
        reveal.setAnimationListener(new RevealAnimationListener(this));
        listLayout.startAnimation(reveal);
    }

    /**
     * 手指按着学科按钮时，列表从缓存的画面上画，学科坞在它上面打开
     */
    void prepareDock() {
        if (!dockShowing) {
            snapshotView.buildDrawingCache();
        }
    }

    void showSubjectDock() {
        if (dockShowing) {
            return;
        }
        dockShowing = true;
        tipShown = true;
        handler.removeCallbacks(tipPressRunnable);
        subjectDock.setVisibility(View.VISIBLE);
        dockMask.clearAnimation();
        dockMask.setVisibility(View.VISIBLE);
    }

    /**
     * 没打开学科坞就松手了：不再需要缓存的画面
     */
    void finishDockTouch() {
        if (subjectDock.getVisibility() != View.VISIBLE) {
            snapshotView.destroyDrawingCache();
        }
    }

    @Override
    public void menuListener(View v) {
        if (animating) {
            return;
        }
        keepVisible = shareView.getVisibility() != View.VISIBLE;
        Animation animation = AnimationUtils.loadAnimation(this,
                keepVisible ? R.anim.slide_in_from_top : R.anim.slide_out_to_top);
        animation.setAnimationListener(new ShareViewAnimationListener(this));
        shareView.setVisibility(View.VISIBLE);
        shareView.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_tab_social:
                switchTab(0);
                break;
            case R.id.share_tab_auto:
                switchTab(1);
                break;
            case R.id.share_invite_button:
                startActivity(new Intent(this, InviteActivity.class));
                break;
            case R.id.share_take_photo:
                menuListener(v);
                Intent intent = new Intent(this, CameraRotateActivity.class);
                // 3: 班级求助
                intent.putExtra("take_carema_from", 3);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadShareList(currentTab, true, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadShareList(currentTab, false, true);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * 学科坞的遮罩淡出后隐藏
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        dockMask.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
