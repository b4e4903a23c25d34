/*
 * Renders the stored HTML of one TestCenterBean as a pager page, without any network request. The
 * bean comes from the "content" argument set by the list activity for each page. onCreateView
 * inflates the layout and shows the content straight away when the bean is present. Reload
 * requests are accepted but do nothing.
 */
package com.obbelix.bangbang.activity.feed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseFragment;
import com.obbelix.bangbang.common.ContentUtils;
import com.obbelix.bangbang.model.TestCenterBean;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.bangbang.views.CommHtmlView;

import java.io.Serializable;

public class TestCenterDetailFragment extends BaseFragment implements BeatLoadingView.ReloadListener {

    private CommHtmlView webView;
    private BeatLoadingView loadingView;
    private TestCenterBean testCenter;
    private String htmlContent;

    private void initViews(View rootView) {
        loadingView = (BeatLoadingView) rootView.findViewById(R.id.feed_collection_list_loading);
        loadingView.setOnReloadListener(this);
        webView = (CommHtmlView) rootView.findViewById(R.id.feed_search_result_webview);
        webView.setOnLongClickListener(new FragmentLongClickListener(this));

        // Without arguments or a bean, the loading view and the web view are left as inflated.
        if (getArguments() != null) {
            Serializable bean = getArguments().getSerializable("content");
            if (bean != null) {
                testCenter = (TestCenterBean) bean;
            }
        }
        if (testCenter != null) {
            showContent(testCenter);
        }

    }

    private void showContent(final TestCenterBean bean) {
        webView.setVisibility(View.VISIBLE);
        loadingView.stopLoading(true);

        // Unlike the detail activity, there is no empty check here; String.valueOf turns null
        // content into the text "null".
        htmlContent = new StringBuilder(String.valueOf(bean.getContent())).toString();

        StringBuffer html = new StringBuffer();

        // Applies the same content-type path prefixing as the detail activity before loading the
        // HTML.
        html.append(ContentUtils.prefixQuestionBankPath(bean.getContentType(),
                htmlContent));
        webView.loadHtml(html.toString(), bean.getContentType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; the pager attaches the returned view itself.
        @SuppressLint("InflateParams")
        View rootView = inflater.inflate(R.layout.fragment_test_center_detail, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onReload() {

    }
}
