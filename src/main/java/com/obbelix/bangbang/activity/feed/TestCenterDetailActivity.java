/*
 * Shows the HTML detail of one test-center item and lets the user mark it as collected or not. The
 * TestCenterBean comes from the "content" intent extra. loadDetail queues a request with its
 * subject and pointName, answered through a TestCenterDetailListener built on this activity, and
 * onDetailLoaded renders the result and reveals the title-bar menu. Tapping the menu queues a
 * collect or uncollect request. onCollectChanged then updates the local TestCenterDao, broadcasts
 * the change and flips the menu's selected state. The loading view's reload calls loadDetail
 * again.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.ContentUtils;
import com.obbelix.bangbang.data.TestCenterDao;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.TestCenterBean;
import com.obbelix.bangbang.model.TestCenterDetailBean;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.bangbang.views.CommHtmlView;
import com.obbelix.util.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;

public class TestCenterDetailActivity extends TitleBarActivity implements BeatLoadingView.ReloadListener {

    private CommHtmlView webView;
    private BeatLoadingView loadingView;
    /**
     * The item being shown; when it is null, initViews finishes the activity.
     */
    private TestCenterBean testCenter;
    /**
     * Raw HTML of the last loaded detail, kept before path prefixing is applied for display.
     */
    private String htmlContent;

    private void initViews() {
        loadingView = (BeatLoadingView) findViewById(R.id.feed_collection_list_loading);
        loadingView.setOnReloadListener(this);

        webView = (CommHtmlView) findViewById(R.id.feed_search_result_webview);
        webView.setOnLongClickListener(new TestCenterLongClickListener(this));

        // A missing "content" extra leaves testCenter null, and the activity finishes before any
        // request is sent.
        if (getIntent() != null) {
            Serializable bean = getIntent().getSerializableExtra("content");
            if (bean != null) {
                testCenter = (TestCenterBean) bean;
            }
        }
        if (testCenter == null) {
            finish();
            return;
        }

        // The collect menu stays hidden until a detail has loaded and its collected state has been
        // read.
        titleBar.setMenuVisible(View.INVISIBLE);

        loadDetail();
    }

    @Override
    public void menuListener(View v) {
        // The menu's selected state is not changed here; it flips only in onCollectChanged once
        // the server answers.
        showLoading();
        toggleCollect();
    }

    private void updateCollectMenu() {
        // The collected state comes from the local TestCenterDao, keyed by subject and point name,
        // not from the server.
        boolean hasCollect = TestCenterDao
                .getInstance().hasTestCenter(testCenter.getSubject(),
                        testCenter.getPointName());
        titleBar.setMenuSelected(hasCollect);
    }

    /**
     * 加载详情
     */
    private void loadDetail() {
        loadingView.startLoading();
        // The item's subject and pointName are sent as request parameters. The request goes onto
        // the queue held by ImageLoader and is answered later.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("subject", testCenter.getSubject());
        params.put("pointName", testCenter.getPointName());
        BBObjectRequest bbObjectRequest = new BBObjectRequest(
                ServerUrlHelper.getServerUrl(""),
                params, TestCenterDetailBean.class, new TestCenterDetailListener(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(bbObjectRequest);
    }

    private void toggleCollect() {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("subject", testCenter.getSubject());
        params.put("pointName", testCenter.getPointName());
        // modifiedAs is the opposite of the current menu state: "0" (uncollect) when the menu is
        // selected, "1" (collect) when it is not.
        if (titleBar.isMenuSelected()) {
            params.put("modifiedAs", "0");
        } else {
            params.put("modifiedAs", "1");
        }
        BBObjectRequest bbObjectRequest = new BBObjectRequest(
                ServerUrlHelper.getServerUrl(""),
                params, TestCenterBean.class, new TestCenterListener(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(bbObjectRequest);
    }

    protected void onCollectChanged(TestCenterBean bean) {
        // The menu still holds its pre-toggle state here, because each branch flips it only as its
        // last step.
        if (titleBar.isMenuSelected()) {
            ToastUtil.showToast(getApplicationContext(),
                    "");
            // Uncollecting deletes the local row, and the broadcast lets other screens reload
            // their lists.
            TestCenterDao.getInstance().deleteTestCenter(
                    testCenter.getSubject(), testCenter.getPointName());
            sendBroadcast(new Intent(
                    "com.obbelix.bangbang.broadcast.test_center_changed"));
            titleBar.setMenuSelected(false);
        } else {
            ToastUtil.showToast(getApplicationContext(),
                    "");
            // Collecting copies the server timestamp onto the item before inserting it, so the
            // local row carries the server's time.
            testCenter.setTimestamp(bean.getTimestamp());
            TestCenterDao.getInstance().insertTestCenter(testCenter);
            sendBroadcast(new Intent(
                    "com.obbelix.bangbang.broadcast.test_center_changed"));
            titleBar.setMenuSelected(true);
        }
    }

    protected void onDetailLoaded(TestCenterDetailBean bean) {
        // Empty content counts as a failed load, which hides the web view and the menu.
        if (TextUtils.isEmpty(bean.getContent())) {
            showLoadFailed();
        } else {
            webView.setVisibility(View.VISIBLE);
            loadingView.stopLoading(true);
            titleBar.setMenuVisible(View.VISIBLE);
            updateCollectMenu();
            // Timestamp, content and content type are copied onto testCenter, so a later collect
            // inserts the full item locally.
            testCenter.setTimestamp(bean.getTimestamp());

            htmlContent = new StringBuilder(String.valueOf(bean.getContent())).toString();
            testCenter.setContent(htmlContent);
            testCenter.setContentType(bean.getContentType());
            StringBuffer html = new StringBuffer();

            // The content goes through prefixQuestionBankPath for its content type, and loadHtml
            // receives the same type.
            html.append(ContentUtils.prefixQuestionBankPath(bean.getContentType(),
                    htmlContent));
            webView.loadHtml(html.toString(), bean.getContentType());
        }


    }

    @Override
    public void onReload() {
        loadDetail();
    }

    protected void showLoadFailed() {
        // The failed state also hides the menu, so an item that did not load cannot be collected.
        titleBar.setMenuVisible(View.INVISIBLE);
        webView.setVisibility(View.GONE);
        loadingView.showError(R.drawable.location_fail, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks its views up by id.
        setContentView(R.layout.activity_test_center);
        initViews();
    }
}
