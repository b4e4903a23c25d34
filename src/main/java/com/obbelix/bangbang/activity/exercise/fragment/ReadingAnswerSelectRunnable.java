/*
 * Delayed step posted by ReadingAnswerClickListener; when run, it submits the captured answer to
 * the listener's fragment through the static chooseAnswer.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import com.obbelix.bangbang.model.AnswerBean;

class ReadingAnswerSelectRunnable implements Runnable {
    final ReadingAnswerClickListener parent;
    private final AnswerBean answer;

    ReadingAnswerSelectRunnable(ReadingAnswerClickListener parent, AnswerBean answer) {
        this.parent = parent;
        this.answer = answer;
    }

    @Override
    public void run() {
        ReadingComprehendFragment.chooseAnswer(parent.fragment, answer);
    }
}
