/*
 * Tells the cloze analysis page's script which slide to show, based on the pager's current item.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

class ClozeSlideRunnable implements Runnable {
    final ClozeAnalyzeFragment fragment;

    ClozeSlideRunnable(ClozeAnalyzeFragment clozeAnalyzeFragment) {
        this.fragment = clozeAnalyzeFragment;
    }

    public void run() {
        // Adds 1 to the 0-based pager item, so page 0 runs window.obbelix.slide(1).
        this.fragment.contentView.runScript(String.format("window.obbelix.slide(%d)", new Object[]{Integer.valueOf(this.fragment.viewPager.getCurrentItem() + 1)}));
    }
}
