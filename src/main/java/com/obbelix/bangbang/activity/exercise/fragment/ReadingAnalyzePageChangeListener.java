/*
 * Keeps the reading analysis fragment in step with its pager. On each page selection it records
 * the question index and notifies the fragment. It then scrolls the new page's answer area to the
 * top and redraws that page's expand button to match the one expand state shared by all pages.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmread.xueba.R;

class ReadingAnalyzePageChangeListener implements ViewPager.OnPageChangeListener {
    final ReadingComprehendAnalyzeFragment fragment;

    ReadingAnalyzePageChangeListener(ReadingComprehendAnalyzeFragment readingComprehendAnalyzeFragment) {
        this.fragment = readingComprehendAnalyzeFragment;
    }

    public void onPageSelected(int arg0) {
        this.fragment.passInfo.questIndex = arg0;
        this.fragment.onPageChanged(arg0);
        // If pageViews holds null for this page, only the index and the notification are updated.
        View view = this.fragment.pageViews.get(arg0);
        if (view != null) {
            ((ScrollView) view.findViewById(R.id.read_comprehend_answer_layout)).scrollTo(0, 0);
            TextView btnExpandCollapse = (TextView) view.findViewById(R.id.skin_btn_expand_collapse);
            ImageView iconExpandCollapse = (ImageView) view.findViewById(R.id.skin_btn_expand_collapse_icon);
            String str = this.fragment.expandState.isExpanded() ? "" : "";
            btnExpandCollapse.setText(str);
            // newDrawable() builds a separate drawable from the shared constant state each time,
            // so pages never hold the same drawable instance.
            iconExpandCollapse.setImageDrawable(this.fragment.expandState.isExpanded() ? this.fragment.arrowDownDrawable.newDrawable() : this.fragment.arrowUpDrawable.newDrawable());
        }
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageScrollStateChanged(int arg0) {
    }
}
