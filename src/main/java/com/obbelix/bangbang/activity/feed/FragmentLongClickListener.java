package com.obbelix.bangbang.activity.feed;

import android.view.View;

class FragmentLongClickListener implements View.OnLongClickListener {
    final TestCenterDetailFragment fragment;

    FragmentLongClickListener(TestCenterDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // 消费长按事件，不做其他处理
        return true;
    }
}
