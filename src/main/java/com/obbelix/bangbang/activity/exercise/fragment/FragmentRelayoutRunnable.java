/*
 * Deferred step for ReadingFragmentHeightListener; when run, it calls notifyListener on that
 * listener's fragment.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

class FragmentRelayoutRunnable implements Runnable {
    final ReadingFragmentHeightListener host;

    FragmentRelayoutRunnable(ReadingFragmentHeightListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.fragment.notifyListener();
    }
}
