/*
 * When the single choice fragment's HTML view changes size, clears the fragment's interactive flag
 * and posts a runnable that notifies it.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import com.obbelix.bangbang.views.CommHtmlView;

class SingleChoiceHeightListener implements CommHtmlView.OnViewSizeChangedListener {
    final SingleChoiceFragment fragment;

    SingleChoiceHeightListener(SingleChoiceFragment singleChoiceFragment) {
        fragment = singleChoiceFragment;
    }

    public void onViewSizeChanged(CommHtmlView v, float newHeight) {
        fragment.interactive = false;
        // Posting defers the notice until after this size callback returns.
        v.post(new SingleChoiceHeightRunnable(this));
    }
}
