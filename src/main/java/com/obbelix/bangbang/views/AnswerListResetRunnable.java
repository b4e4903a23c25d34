/*
 * Deferred reset for a pressed row in AnswerListView: it clears the row's pressed state and
 * empties the list's pendingRunnable slot.
 */
package com.obbelix.bangbang.views;

import android.view.View;

class AnswerListResetRunnable implements Runnable {
    AnswerListResetRunnable(AnswerListView listView, View view) {
	this.listView = listView;
	pressedView = view;
    }

    public void run() {
	pressedView.setPressed(false);
	listView.pendingRunnable = null;
    }

    final AnswerListView listView;
    private final View pressedView;
}
