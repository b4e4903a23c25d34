/*
 * Starts one-shot NineOldAndroids ObjectAnimator animations on a view, fading alpha or turning
 * rotation between two int values that are widened to float. animateAlpha also applies a start
 * delay. A listener, when not null, is attached before start so it receives the start event.
 */
package com.obbelix.bangbang.utils;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimatorHelper {
    public static void animateAlpha(int start, int end, int duration, long delay,  View view,
                                    Animator.AnimatorListener l){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", start, end);
        if(l != null) {
            objectAnimator.addListener(l);
        }
        objectAnimator.setStartDelay(delay);
        objectAnimator.setDuration(duration).start();
    }

    public static void animateRotation(int start, int end, int duration,  View view,
                                    Animator.AnimatorListener l){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", start, end);
        if(l != null) {
            objectAnimator.addListener(l);
        }
        objectAnimator.setDuration(duration).start();
    }
}
