package com.obbelix.bangbang.activity.feed;

import android.os.Handler;
import android.os.Message;

/**
 * Loads the test center list for the subject in obj: what 10 on first show, which also asks the
 * heart beat service to sync the collected test centers; what 2 when the subject or the stored
 * list changed.
 */
class PageHandler extends Handler {
    final TestCenterFragment fragment;

    PageHandler(TestCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!fragment.isAdded()) {
            return;
        }
        switch (msg.what) {
            case 2:
                TestCenterFragment.feedCount = (Integer) msg.obj;
                fragment.loadPage(TestCenterFragment.feedCount, false);
                break;
            case 10:
                fragment.loadPage((Integer) msg.obj, true);
                break;
            default:
                break;
        }
    }
}
