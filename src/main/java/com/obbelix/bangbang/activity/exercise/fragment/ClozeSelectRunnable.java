/*
 * Hands a chosen answer to the cloze fragment's selectAnswer once the item click listener's delay
 * has run out, reaching the fragment through that listener.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import com.obbelix.bangbang.model.AnswerBean;

class ClozeSelectRunnable implements Runnable {
    private final AnswerBean bean;
    final ClozeItemClickListener listener;

    ClozeSelectRunnable(ClozeItemClickListener listener, AnswerBean bean) {
        this.listener = listener;
        this.bean = bean;
    }

    public void run() {
        this.listener.fragment.selectAnswer(this.bean);
    }
}
