/*
 * Refreshes owner through updateState, then asks for a redraw with postInvalidate, which can be
 * called off the UI thread.
 */
package com.obbelix.bangbang.views;

class InvalidateRunnable implements Runnable {
    final ScreenDrawView owner;

    InvalidateRunnable(ScreenDrawView view) {
        owner = view;
    }

    public void run() {
        owner.updateState();
        owner.postInvalidate();
    }
}
