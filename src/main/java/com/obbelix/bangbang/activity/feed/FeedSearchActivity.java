package com.obbelix.bangbang.activity.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.live.LiveActivity;
import com.obbelix.bangbang.activity.feed.view.WrapFeedSearchView;
import com.obbelix.bangbang.adapter.FeedSearchPagerAdapter;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.ClassPropertyCache;
import com.obbelix.bangbang.common.UploadUtil;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.data.FeedDetailDao;
import com.obbelix.bangbang.data.UploadTaskDao;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.FeedAnswer;
import com.obbelix.bangbang.model.FeedCollect;
import com.obbelix.bangbang.model.FeedCollectResult;
import com.obbelix.bangbang.model.FeedDetail;
import com.obbelix.bangbang.model.LiveConfigBean;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.bangbang.model.UserInfo;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.service.UploadService;
import com.obbelix.bangbang.share.BottomShareDialog;
import com.obbelix.bangbang.share.ShareDialogActivity;
import com.obbelix.bangbang.views.FeedLoadingView;
import com.obbelix.bangbang.views.FeedRedEnvelopeView;
import com.obbelix.bangbang.views.ImageTouchView;
import com.obbelix.bangbang.views.ObbelixDialog;
import com.obbelix.bangbang.views.PagerSlidingTabStrip;
import com.obbelix.bangbang.views.RedEnvelopeAnimationView;
import com.obbelix.util.BitmapUtils;
import com.obbelix.util.StringUtils;
import com.obbelix.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜题结果页：等上传的题目图片搜完（或按文字搜），一页一个答案。下拉露出题目文字，可改了再搜。
 * 标题栏右边两个按钮：问老师（直播答疑）和收藏当前答案。有红包时角落里摇红包。
 * 进入方式：feed_id（刚上传或外部带来的题目）、from_history 加 ClassPropertyCache 里的 feed_detail、
 * 或只有 feed_keywords（文字搜题）。
 */
public class FeedSearchActivity extends ShareDialogActivity implements WrapFeedSearchView.ChecklistCallback,
        View.OnClickListener {

    /** A search with no answer after this long is shown as failed. */
    private static final long SEARCH_TIMEOUT = 60000;

    WrapFeedSearchView wrapSearchView;
    View animatedView;
    FeedLoadingView loadingView;
    View loadingLayout;
    View failLayout;
    View retryLayout;
    View resultLayout;
    TextView tipText;
    EditText questionText;
    /** The question's picture in the search box; big pictures open from its place. */
    ImageView imageOptions;
    ImageTouchView feedImageView;
    final Handler handler = new FeedSearchHandler(this);
    final List<FeedSearchFragment> fragments = new ArrayList<FeedSearchFragment>();
    FeedSearchFragment currentFragment;
    final PageController pageController = new PageController();
    LiveConfigBean liveConfig;
    /** The upload this screen waits for; null when nothing is uploading. */
    String uploadTaskId;
    String currentFeedId;
    FeedDetail currentFeed;
    private String keywords;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private FeedSearchPagerAdapter pagerAdapter;
    private FeedRedEnvelopeController envelopeController;
    private final FeedSearchBroadcastReceiver feedReceiver = new FeedSearchBroadcastReceiver(this);

    /**
     * Follows the pager: a new page closes the pulled-down search box.
     */
    class PageController {
        void onPageChanged() {
            hideKeyboard();
            wrapSearchView.smoothClose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_search);
        titleBar.setMenuEnabled(false);
        titleBar.setMenu2Enabled(false);

        LayoutInflater inflater = LayoutInflater.from(this);
        View searchBox = inflater.inflate(R.layout.view_feed_search_box, null);
        View content = inflater.inflate(R.layout.view_feed_search_content, null);
        wrapSearchView = (WrapFeedSearchView) findViewById(R.id.feed_search_wrap);
        wrapSearchView.setBackContent(searchBox);
        wrapSearchView.setContent(content);
        wrapSearchView.setChecklister(this);
        wrapSearchView.setOnObbelixTouchLisenter(new SearchViewListener(this));

        questionText = (EditText) searchBox.findViewById(R.id.feed_search_question);
        imageOptions = (ImageView) searchBox.findViewById(R.id.feed_search_image);
        imageOptions.setOnClickListener(this);
        searchBox.findViewById(R.id.feed_search_button).setOnClickListener(this);

        loadingLayout = content.findViewById(R.id.feed_loading_layout);
        loadingView = (FeedLoadingView) content.findViewById(R.id.feed_loading_view);
        loadingView.setOnRetryListener(new LoadingRetryListener(this));
        failLayout = content.findViewById(R.id.feed_fail_layout);
        retryLayout = content.findViewById(R.id.feed_retry_layout);
        retryLayout.setOnClickListener(this);
        tipText = (TextView) content.findViewById(R.id.feed_tip_text);
        resultLayout = content.findViewById(R.id.feed_result_layout);
        animatedView = resultLayout;
        viewPager = (ViewPager) content.findViewById(R.id.feed_answer_pager);
        tabStrip = (PagerSlidingTabStrip) content.findViewById(R.id.feed_answer_tabs);
        pagerAdapter = new FeedSearchPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager, true, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        viewPager.setOnPageChangeListener(new FeedSearchPageChangeListener(this, tabStrip));

        feedImageView = (ImageTouchView) findViewById(R.id.feed_image_view);
        feedImageView.setOnClickListener(this);
        envelopeController = new FeedRedEnvelopeController(this,
                (FeedRedEnvelopeView) findViewById(R.id.feed_red_envelope),
                (RedEnvelopeAnimationView) findViewById(R.id.feed_red_envelope_animation), shareDialog);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obbelix.bangbang.broadcast.feed_upload_progress");
        filter.addAction("com.obbelix.bangbang.broadcast.feed_upload_success");
        filter.addAction("com.obbelix.bangbang.broadcast.feed_upload_faile");
        filter.addAction("com.obbelix.bangbang.broadcast.feed_search_success");
        filter.addAction("com.obbelix.bangbang.broadcast.feed_delete");
        registerReceiver(feedReceiver, filter);

        Intent intent = getIntent();
        keywords = intent.getStringExtra("feed_keywords");
        String feedId = intent.getStringExtra("feed_id");
        setQuestionText(keywords);
        if (intent.getBooleanExtra("from_history", false)) {
            FeedDetail detail = (FeedDetail) ClassPropertyCache.getProperties(FeedSearchActivity.class)
                    .remove("feed_detail");
            openFeed(detail, detail == null ? null : detail.getFeedId());
        } else if (feedId != null) {
            openFeed(FeedDetailDao.getInstance().findByUidAndFeedId(feedId), feedId);
        } else if (StringUtils.isNotEmpty(keywords)) {
            searchText(keywords);
        } else {
            finish();
        }
    }

    /**
     * A feed still waiting for its upload shows the waiting picture and starts the upload if it is
     * not running; a searched feed shows its answers; one known only by id is asked for.
     */
    private void openFeed(FeedDetail detail, String feedId) {
        currentFeedId = feedId;
        UploadImageTask task = feedId == null ? null : UploadTaskDao.getInstance().queryTask(feedId);
        if (task != null) {
            uploadTaskId = feedId;
            currentFeed = detail;
            if (detail != null) {
                loadCornerImage(detail.getImg());
            }
            showLoading();
            if (!UploadService.isUploading(feedId)) {
                UploadUtil.startUpload(task);
            }
        } else if (detail != null && detail.getAnswers() != null && !detail.getAnswers().isEmpty()) {
            searchSuccess(detail, false);
        } else if (feedId != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("fid", feedId);
            BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                    FeedDetail.class, new FeedDetailListener(this, feedId));
            ImageLoader.getInstance(getApplicationContext()).addRequest(request);
        } else {
            finish();
        }
    }

    /**
     * Asks the server for the answers to a typed question. The reply is kept as a local feed under
     * a new id.
     */
    private void searchText(String text) {
        keywords = text;
        String feedId = UploadUtil.generateFileName();
        currentFeedId = feedId;
        uploadTaskId = null;
        handler.post(new DelayedFeedTask(this, true));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("text", text);
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                FeedDetail.class, new FeedDetailListener(this, feedId));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    private void setQuestionText(String text) {
        questionText.setText(text == null ? "" : text);
        questionText.post(new SearchBoxResizer(this));
    }

    /**
     * The server's reply when there is one (kept for later), else what is kept for the feed.
     */
    FeedDetail getFeedDetail(FeedDetail detail, String feedId, String currentFeedId) {
        if (detail != null && detail.isSuccess()) {
            if (FeedDetailDao.getInstance().findByUidAndFeedId(feedId) == null) {
                // A typed question has no row yet: it is kept as typed, from the time it was
                // answered (in seconds), for the question history.
                if (StringUtils.isNotEmpty(keywords)) {
                    detail.setText(keywords);
                }
                detail.setCreateTime(String.valueOf(TimeUtils.currentServerTime() / 1000L));
                FeedDetailDao.getInstance().insert(detail);
            } else {
                FeedDetailDao.getInstance().upsert(feedId, detail);
            }
            return detail;
        }
        FeedDetail local = FeedDetailDao.getInstance().findByUidAndFeedId(feedId);
        if (local == null && currentFeedId != null) {
            local = FeedDetailDao.getInstance().findByUidAndFeedId(currentFeedId);
        }
        return local;
    }

    /**
     * Shows the answers of the feed, or the failure page when it has none. With animate the
     * waiting picture slides away and the answers slide in.
     */
    void searchSuccess(FeedDetail detail, boolean animate) {
        loadingView.cancelTimeout();
        uploadTaskId = null;
        currentFeed = detail;
        if (detail == null || detail.getAnswers() == null || detail.getAnswers().isEmpty()) {
            loadingView.setStaticBackground(R.drawable.respage_lose_8);
            failLayout.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            tipText.setText(detail == null || StringUtils.isEmpty(detail.getStatsText())
                    ? getString(R.string.feed_search_fail) : detail.getStatsText());
            titleBar.setTitleBarText(getString(R.string.feed_search_title));
            return;
        }
        loadCornerImage(detail.getImageUrl());
        fragments.clear();
        for (FeedAnswer answer : detail.getAnswers()) {
            fragments.add(FeedSearchFragment.newInstance(answer, detail.getDomain(), keywords));
        }
        pagerAdapter.notifyDataSetChanged();
        tabStrip.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        currentFragment = fragments.get(0);
        updateTabState(0);
        onTabChanged(0);
        titleBar.setMenuEnabled(detail.isLiveAble());
        if (currentFeedId != null) {
            envelopeController.fetchEnvelope(currentFeedId);
        }
        failLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        if (animate) {
            Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
            slideOut.setAnimationListener(new FeedSearchAnimationEnd(this));
            loadingLayout.startAnimation(slideOut);
            Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
            slideIn.setAnimationListener(new AnimationEndListener(this));
            animatedView.startAnimation(slideIn);
        } else {
            handler.post(new DelayedFeedTask(this, false));
        }
    }

    private void loadCornerImage(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http")) {
            ImageLoader.getInstance(getApplicationContext()).loadBitmap(url, new FeedImageListener(this, url));
        } else {
            Bitmap bitmap = BitmapUtils.decodeFile(url);
            if (bitmap != null) {
                setCornerImageBorder(bitmap);
            }
        }
    }

    void setCornerImageBorder(Bitmap bitmap) {
        imageOptions.setImageBitmap(bitmap);
        imageOptions.setVisibility(View.VISIBLE);
    }

    /**
     * The waiting page: the loading animation plays until the answers come or time runs out.
     */
    @Override
    public void showLoading() {
        loadingView.playAnimation(R.anim.respage_loading, null);
        loadingView.startTimeout(SEARCH_TIMEOUT, new SearchTimeoutListener());
        loadingLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        titleBar.setTitleBarText(getString(R.string.feed_searching));
    }

    void hideLoading() {
        loadingView.cancelTimeout();
        loadingLayout.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Marks the collect button for the answer on the given page.
     */
    void updateTabState(int position) {
        FeedAnswer answer = fragments.get(position).getAnswer();
        boolean collected = answer != null && FeedCollectDao.getInstance().findByAid(answer.getId()) != null;
        titleBar.setMenu2Enabled(answer != null);
        titleBar.setMenu2Selected(collected);
    }

    void onTabChanged(int position) {
        titleBar.setTitleBarText(getString(R.string.feed_answer_index, position + 1, fragments.size()));
    }

    void onSearchViewTouched() {
        envelopeController.hideEnvelopeAnimation();
    }

    @Override
    public boolean canPull() {
        return currentFragment == null || currentFragment.isAtTop();
    }

    void showProgressDialog() {
        showLoadingMessage(getString(R.string.feed_please_wait));
    }

    void dismissProgressDialog() {
        dismissLoading();
    }

    /**
     * Keeps the collect the server made, so the collections list has it without a sync.
     */
    void InsertCollect(FeedCollectResult result) {
        FeedAnswer answer = currentFragment == null ? null : currentFragment.getAnswer();
        FeedCollect collect = new FeedCollect();
        collect.setFavId(result.getFavId());
        collect.setCreateTime(result.getCreateTime());
        collect.setFid(result.getFeedId());
        collect.setType(1);
        if (answer != null) {
            collect.setAid(answer.getId());
            collect.setQuestion(answer.getQuestion());
            collect.setAnswer(answer.getAnswer());
        }
        if (currentFeed != null) {
            collect.setImg(currentFeed.getImageUrl());
            collect.setDomain(currentFeed.getDomain());
            collect.setSubject(currentFeed.getSubject());
        }
        FeedCollectDao.getInstance().insert(collect);
        Intent intent = new Intent("com.obbelix.bangbang.broadcast.feed_collect_changed");
        intent.putExtra("subject_of_new_feed", collect.getSubject());
        sendBroadcast(intent);
    }

    /**
     * Asking a teacher: a closed or banned service only says why, a hint asks first, otherwise the
     * live session starts.
     */
    void doSubmit(LiveConfigBean config) {
        if (!config.isOpen()) {
            showLiveDialog(getString(R.string.feed_live_closed), true);
        } else if (config.isBanned()) {
            showLiveDialog(getString(R.string.feed_live_banned), true);
        } else if (config.isHint()) {
            showLiveDialog(getString(R.string.feed_live_hint), false);
        } else {
            confirmSubmit(config);
        }
    }

    /**
     * Opens the live session with this question's picture.
     */
    void confirmSubmit(LiveConfigBean config) {
        if (config == null || currentFeed == null) {
            return;
        }
        Intent intent = new Intent(this, LiveActivity.class);
        intent.putExtra("src", 0);
        intent.putExtra("fid", currentFeedId);
        intent.putExtra("img_url", currentFeed.getImageUrl());
        intent.putExtra("balance", config.getAvailableBalance());
        intent.putExtra("is_first_order", config.isFirstOrder());
        startActivity(intent);
    }

    private void showLiveDialog(String message, boolean skipConfirm) {
        if (hasBeenDestroyed()) {
            return;
        }
        dismissDialog(false);
        dialog = new ObbelixDialog(this, getString(R.string.feed_ask_teacher), message, false);
        dialog.show();
        dialog.setCancelButtonVisible(!skipConfirm);
        if (!skipConfirm) {
            dialog.setCancelButtonText(getString(R.string.feed_cancel));
            dialog.setCancelButtonListener(new DismissDialogListener(this));
        }
        dialog.setConfirmButtonText(getString(R.string.feed_confirm));
        dialog.setConfirmButtonListener(new RetryDialogListener(this, skipConfirm));
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(questionText.getWindowToken(), 0);
    }

    /**
     * Ask a teacher: a user without a school picks one first.
     */
    @Override
    public void menuListener(View view) {
        UserProfile profile = UserSession.getCurrentProfile();
        if (profile != null && StringUtils.isEmpty(profile.getSchoolId())) {
            dismissDialog(false);
            dialog = new ObbelixDialog(this, getString(R.string.feed_ask_teacher),
                    getString(R.string.feed_choose_school), false);
            dialog.show();
            dialog.setCancelButtonText(getString(R.string.feed_cancel));
            dialog.setCancelButtonListener(new DismissDialogListener(this));
            dialog.setConfirmButtonText(getString(R.string.feed_confirm));
            dialog.setConfirmButtonListener(new SchoolSelectListener(this));
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fid", currentFeedId);
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                LiveConfigBean.class, new LiveConfigListener(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    /**
     * Collects the current answer, or takes it out of the collections when it is in them.
     */
    @Override
    public void menu2Listener(View view) {
        FeedAnswer answer = currentFragment == null ? null : currentFragment.getAnswer();
        if (answer == null) {
            return;
        }
        FeedCollect collect = FeedCollectDao.getInstance().findByAid(answer.getId());
        HashMap<String, String> params = new HashMap<String, String>();
        BBObjectRequest request;
        if (collect != null) {
            params.put("favId", collect.getFavId());
            request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params, BBObject.class,
                    new CollectStateListener(this, view, collect.getFavId()));
        } else {
            params.put("fid", currentFeedId);
            params.put("aid", answer.getId());
            request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params, FeedCollectResult.class,
                    new CollectListener(this, currentFeedId));
        }
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feed_search_button: {
                String text = questionText.getText().toString().trim();
                if (StringUtils.isNotEmpty(text)) {
                    hideKeyboard();
                    searchText(text);
                }
                break;
            }
            case R.id.feed_retry_layout:
                if (currentFeedId != null && UploadTaskDao.getInstance().queryTask(currentFeedId) != null) {
                    openFeed(currentFeed, currentFeedId);
                } else if (StringUtils.isNotEmpty(keywords)) {
                    searchText(keywords);
                } else if (currentFeedId != null) {
                    openFeed(currentFeed, currentFeedId);
                } else {
                    finish();
                }
                break;
            case R.id.feed_search_image:
                new ImageUpdateCallback(this).onSuccess();
                break;
            case R.id.feed_image_view:
                feedImageView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            confirmSubmit(liveConfig);
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {
            // The chosen school is saved to the profile.
            UserProfile profile = UserSession.getCurrentProfile();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("schoolId", data.getStringExtra("school_id"));
            if (profile != null) {
                profile.setSchoolId(data.getStringExtra("school_id"));
                profile.setSchoolName(data.getStringExtra("school_name"));
            }
            BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                    UserInfo.class, new UserInfoListener(this, profile));
            ImageLoader.getInstance(getApplicationContext()).addRequest(request);
        }
    }

    @Override
    public void onBackPressed() {
        if (feedImageView.getVisibility() == View.VISIBLE) {
            feedImageView.setVisibility(View.GONE);
        } else if (!envelopeController.hideEnvelopeAnimation()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        envelopeController.refreshEnvelope();
    }

    @Override
    public void onPause() {
        super.onPause();
        envelopeController.resetEnvelope();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(feedReceiver);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Waiting too long counts as a failed search that can be tried again.
     */
    private class SearchTimeoutListener implements FeedLoadingView.OnTimeoutListener {
        @Override
        public void onTimeout() {
            searchSuccess(currentFeedId == null ? null
                    : FeedDetailDao.getInstance().findByUidAndFeedId(currentFeedId), false);
        }
    }
}
