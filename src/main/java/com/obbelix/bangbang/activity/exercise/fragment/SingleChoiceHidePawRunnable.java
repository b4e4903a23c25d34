/*
 * Ends the paw hint after its animation: it clears the paw's animation, then hides the toast
 * image, the paw and the whole subject layout.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.view.View;

class SingleChoiceHidePawRunnable implements Runnable {
    final SingleChoiceFragment fragment;

    SingleChoiceHidePawRunnable(SingleChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pawImage.clearAnimation();
        fragment.toastImage.setVisibility(View.GONE);
        fragment.pawImage.setVisibility(View.GONE);
        fragment.subjectLayout.setVisibility(View.GONE);
    }
}
