/*
 * Drives a fling by polling owner.scroller every 10 ms and scrolling owner to the clamped position
 * at each step. It stops rescheduling once computeScrollOffset returns false, which happens on the
 * tick after an edge forces the scroller to finish.
 */
package com.obbelix.bangbang.views;

import android.widget.Scroller;

class FlingRunnable implements Runnable {
    final ScreenDrawView owner;

    FlingRunnable(ScreenDrawView screenDrawView) {
        owner = screenDrawView;
    }

    public void run() {
        boolean scrolling = owner.scroller.computeScrollOffset();
        if (scrolling) {
            Scroller scroller = owner.scroller;
            int maxScrollY = owner.getMaxScrollY();
            int y = scroller.getCurrY();
            // Example: with maxScrollY 500, a currY of 530 scrolls to 500 and awakens the
            // scrollbars.
            boolean outOfRange = y < 0 || y > maxScrollY;
            // clamp the position and stop the fling at either edge
            if (y < 0) {
                y = 0;
                scroller.forceFinished(true);
            } else if (y > maxScrollY) {
                y = maxScrollY;
                scroller.forceFinished(true);
            }
            owner.scrollTo(0, y);
            if (outOfRange) {
                owner.awakenScrollBars();
            }
            owner.handler.postDelayed(this, 10L);
        }
    }
}
