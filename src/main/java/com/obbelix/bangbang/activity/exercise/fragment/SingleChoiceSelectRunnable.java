/*
 * Passes a tapped answer to the static SingleChoiceFragment.chooseAnswer once the item click
 * listener's delay has run out, with the fragment taken from that listener.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import com.obbelix.bangbang.model.AnswerBean;

class SingleChoiceSelectRunnable implements Runnable {
    private final AnswerBean bean;
    final SingleChoiceItemClickListener listener;

    SingleChoiceSelectRunnable(SingleChoiceItemClickListener listener, AnswerBean bean) {
        this.listener = listener;
        this.bean = bean;
    }

    public void run() {
        SingleChoiceFragment.chooseAnswer(listener.fragment, bean);
    }
}
