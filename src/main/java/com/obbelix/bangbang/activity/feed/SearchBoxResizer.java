/*
 * Runnable that fixes the question text box's height and then passes that same height to the wrap
 * search view as its content offset.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.ViewGroup;

import com.obbelix.util.ToastUtil;

class SearchBoxResizer implements Runnable {

    final FeedSearchActivity activity;

    SearchBoxResizer(FeedSearchActivity feedSearchActivity) {
        activity = feedSearchActivity;
    }

    @Override
    public void run() {
        // Starts from the measured height. For example, with more than five lines, a 40 px line
        // height and 16 dp equal to 48 px, the value becomes 48 + 200 = 248 px.
        int width = activity.questionText.getMeasuredHeight();
        // cap the text box at five lines plus padding
        if (activity.questionText.getLineCount() > 5) {
            width = ToastUtil.dip2px(activity.getApplicationContext(), 16.0F) +
                    activity.questionText.getLineHeight() * 5;
        }
        ViewGroup.LayoutParams params = activity.questionText.getLayoutParams();
        params.height = width;
        activity.questionText.setLayoutParams(params);
        activity.wrapSearchView.setContentOffset(width, true);
    }
}
