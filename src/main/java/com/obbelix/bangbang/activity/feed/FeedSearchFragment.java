package com.obbelix.bangbang.activity.feed;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbelix.bangbang.activity.BaseFragment;
import com.obbelix.bangbang.activity.feed.view.WrapWebView;
import com.obbelix.bangbang.model.FeedAnswer;
import com.obbelix.bangbang.views.CommHtmlView;
import com.obbelix.util.StringUtils;

/**
 * One page of the answers to a question: the answer's HTML in a web view. The page is loaded the
 * first time it is shown; the question's keywords are then marked in it.
 */
public class FeedSearchFragment extends BaseFragment implements CommHtmlView.OnContentLoadedListener {
    private FeedAnswer answer;
    private String domain;
    private String keywords;
    private CommHtmlView htmlView;
    private boolean loaded = false;
    private final Handler handler = new Handler();

    public static FeedSearchFragment newInstance(FeedAnswer answer, String domain, String keywords) {
        FeedSearchFragment fragment = new FeedSearchFragment();
        fragment.answer = answer;
        fragment.domain = domain;
        fragment.keywords = keywords;
        // kept in the arguments too, for the fragment that the system makes again after a restart
        Bundle args = new Bundle();
        args.putSerializable("answer", answer);
        args.putString("domain", domain);
        args.putString("keywords", keywords);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answer = (FeedAnswer) getArguments().getSerializable("answer");
        domain = getArguments().getString("domain");
        keywords = getArguments().getString("keywords");
    }

    public FeedAnswer getAnswer() {
        return answer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WrapWebView wrapView = new WrapWebView(inflater.getContext());
        htmlView = new CommHtmlView(inflater.getContext());
        htmlView.setOnLongClickListener(new FeedLongClickListener(this));
        htmlView.setOnContentLoadedListener(this);
        wrapView.setContent(htmlView);
        loaded = false;
        if (getUserVisibleHint()) {
            onSelected();
        }
        return wrapView;
    }

    /**
     * The page became the current one: its answer is shown if it is not yet.
     */
    void onSelected() {
        if (!loaded && htmlView != null && answer != null) {
            loaded = true;
            htmlView.loadHtml(answer.getAnswer(), domain);
        }
    }

    /**
     * True when the answer is scrolled to its top, so a pull down may open the search box.
     */
    boolean isAtTop() {
        return htmlView == null || htmlView.getScrollY() == 0;
    }

    @Override
    public void onPageFinished() {
        if (StringUtils.isNotEmpty(keywords)) {
            handler.post(new FeedSearchFragmentTask(this, keywords));
        }
    }

    /**
     * Marks every place of the query in the answer.
     */
    @SuppressWarnings("deprecation")
    void handleQuery(String query) {
        if (htmlView != null) {
            htmlView.findAll(query);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        htmlView = null;
    }
}
