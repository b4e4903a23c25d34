package com.obbelix.bangbang.activity.exercise.fragment;

class ReadingHideAnimationRunnable implements Runnable {
    final ReadingComprehendFragment fragment;

    ReadingHideAnimationRunnable(ReadingComprehendFragment readingComprehendFragment) {
        this.fragment = readingComprehendFragment;
    }

    public void run() {
        this.fragment.pawImage.clearAnimation();
        this.fragment.pawLayout.setVisibility(8);
        this.fragment.pawImage.setVisibility(8);
        this.fragment.subjectLayout.setVisibility(8);
    }
}
