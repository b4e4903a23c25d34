/*
 * Gives feedback while a phone number is typed on ResetPasswordActivity. At exactly eleven
 * characters it sets the finished background, fades in an arrow and slides the input left. At any
 * other length, if the arrow is still showing, it restores the plain background, slides the input
 * back and fades the arrow out. The arrow's visibility is the state that tells whether the
 * finished look is on.
 */
package com.obbelix.bangbang.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cmread.xueba.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

class PhoneInputWatcher implements TextWatcher {
    PhoneInputWatcher(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The test is for exactly 11, so a 12-character entry takes the else branch and, if the
        // arrow is showing, undoes the finished look.
        if (s.length() == 11) {
            // 显示打勾
            ResetPasswordActivity.setBackground(activity, activity.phoneLayout,
                    activity.getResources().getDrawable(
                            R.drawable.input_finished));
            activity.phoneArrow.setVisibility(View.VISIBLE);
            // The input moves by half the arrow's width. With a 48-pixel arrow it slides 24 pixels
            // left over 400 ms while the arrow fades from transparent to opaque.
            int curTranslationXofEdit = activity.phoneArrow.getWidth() / 2;

            ObjectAnimator.ofFloat(activity.phoneEdit, "translationX", 0,
                    -curTranslationXofEdit).setDuration(400).start();
            ObjectAnimator
                    .ofFloat(activity.phoneArrow, "alpha", 0, 1).setDuration(
                    400).start();
            // 动画，左移动，
        } else {
            // 箭头已显示时要做动画。
            if (activity.phoneArrow.getVisibility() == View.VISIBLE) {
                // 右移动，消失箭头。
                ResetPasswordActivity.setBackground(activity,
                        activity.phoneLayout, activity.getResources().getDrawable(
                                R.drawable.register_btn_bg));
                int curTranslationXofEdit = activity.phoneArrow.getWidth() / 2;
                ObjectAnimator.ofFloat(activity.phoneEdit, "translationX",
                        -curTranslationXofEdit, 0).setDuration(400).start();
                // The arrow is set GONE only when this fade ends, so until then it still counts as
                // visible.
                ObjectAnimator animator = ObjectAnimator
                        .ofFloat(activity.phoneArrow, "alpha", 1, 0);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Setting GONE here ends the finished state that the visibility check
                        // above depends on.
                        activity.phoneArrow.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }
                });
                animator.setDuration(400).start();
            }

        }
    }

    final ResetPasswordActivity activity;
}
