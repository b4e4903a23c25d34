package com.obbelix.bangbang.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cmread.xueba.R;

/**
 * The footer row of the load-more lists: a spinner with "加载中" while a page loads, a plain
 * "已全部加载" line once everything is loaded, and an empty row otherwise.
 */
class LoadMoreFooter {
    final View view;
    private final View progressView;
    private final TextView textView;

    LoadMoreFooter(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.view_load_more_footer, null);
        progressView = view.findViewById(R.id.load_more_progress);
        textView = (TextView) view.findViewById(R.id.load_more_text);
        hide();
    }

    void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.load_more_loading);
    }

    void showAllLoaded() {
        progressView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.load_more_all_loaded);
    }

    void hide() {
        progressView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
    }
}
