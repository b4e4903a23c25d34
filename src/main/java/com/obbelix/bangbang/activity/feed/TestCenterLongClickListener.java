/*
 * Returning true for each long press marks the event as handled, so the view does not go on to
 * fire a click or show a context menu for it.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;

@SuppressWarnings("WeakerAccess")
class TestCenterLongClickListener implements View.OnLongClickListener {
    final TestCenterDetailActivity activity;

    TestCenterLongClickListener(TestCenterDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // 消费长按事件，不做其他处理
        return true;
    }
}
