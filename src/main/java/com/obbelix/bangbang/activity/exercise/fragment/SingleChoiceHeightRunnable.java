/*
 * Calls notifyListener on the single choice fragment that the posting height listener holds.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

class SingleChoiceHeightRunnable implements Runnable {
    final SingleChoiceHeightListener listener;

    SingleChoiceHeightRunnable(SingleChoiceHeightListener listener) {
        this.listener = listener;
    }
   public void run() {
        listener.fragment.notifyListener();
    }
}
