package com.obbelix.bangbang.activity.exercise.fragment;

class ClozeHideAnimationRunnable implements Runnable {
    final ClozeFragment fragment;

    ClozeHideAnimationRunnable(ClozeFragment clozeFragment) {
        this.fragment = clozeFragment;
    }

    public void run() {
        this.fragment.pawImage.clearAnimation();
        this.fragment.pawLayout.setVisibility(8);
        this.fragment.pawImage.setVisibility(8);
        this.fragment.subjectLayout.setVisibility(8);
    }
}
