/*
 * Keeps the reading fragment in step with its pager. On each page selection it stores the index,
 * calls onPageChanged, and resets the new page's answer scroll and expand controls. On the second
 * page it also shows a paw hint once per shared-preference flag. The animation itself is run by
 * startPawRunnable and PawAnimationListener on the fragment.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.SharedPrefs;

class ReadingPageChangeListener implements ViewPager.OnPageChangeListener {
    final ReadingComprehendFragment fragment;

    ReadingPageChangeListener(ReadingComprehendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // Set first because ReadingAnswerClickListener reads questIndex to find the current
        // question.
        fragment.passInfo.questIndex = index;
        fragment.onPageChanged(index);
        View view = fragment.questViews.get(index);
        // When questViews has no view for this index, only the index and onPageChanged are
        // updated, and the paw hint is skipped as well.
        if (view != null) {
            ((ScrollView) view.findViewById(R.id.read_comprehend_answer_layout)).scrollTo(0, 0);
            TextView textView = (TextView) view.findViewById(R.id.skin_btn_expand_collapse);
            ImageView imageView = (ImageView) view.findViewById(R.id.skin_btn_expand_collapse_icon);
            textView.setText(fragment.expandState.isExpanded() ? "收起" : "展开");
            // Each page gets a new drawable from the shared constant state, so no single drawable
            // instance is shared between pages.
            imageView.setImageDrawable(fragment.expandState.isExpanded() ? fragment.arrowDownDrawable.newDrawable() : fragment.arrowUpDrawable.newDrawable());
            boolean pawAnimShown = SharedPrefs.getBoolean2("user_prefs", "exercise_show_paw_anim", false);
            if (index == 1) {
                if (!pawAnimShown) {
                    fragment.pawAnimation = new TranslateAnimation(0F, -200F, 0F, 0F);
                    fragment.pawAnimation.setDuration(3000L);
                    fragment.pawAnimation.setFillAfter(true);
                    fragment.pawAnimation.setAnimationListener(new PawAnimationListener(this));
                    fragment.pawImage.setVisibility(View.VISIBLE);
                    fragment.toastImage.setVisibility(View.VISIBLE);
                    fragment.pawImage.setImageResource(R.drawable.collect_feedlist_introductory_default_2);
                    Handler handler = new Handler();
                    handler.postDelayed(fragment.startPawRunnable, 500L);
                    SharedPrefs.putBoolean("user_prefs", "exercise_show_paw_anim", true);
                }
            }
        }
    }
}
